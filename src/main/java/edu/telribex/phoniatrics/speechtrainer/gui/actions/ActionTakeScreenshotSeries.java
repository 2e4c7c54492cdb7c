package edu.telribex.phoniatrics.speechtrainer.gui.actions;

import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutanimator.SagittalCutViewAnimator;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutCanvas;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * Implements the action used by the user to save a series of images of the animation. 
 */
public class ActionTakeScreenshotSeries extends AbstractAction {

	/** java serial version uid */
	final static long serialVersionUID = 100;

	private SagittalCutViewAnimator animator;
	private SagittalCutCanvas canvas;
	/**
	 * Holds the directory chosen last, so the chooser reopens there.
	 */
	private String lastSavedFilename;
	
	public ActionTakeScreenshotSeries (SagittalCutViewAnimator animator, SagittalCutCanvas canvas) {
		super();
		// Initialize the action with meaningfull defaults
		this.putValue (NAME, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("RECORD"));
		this.putValue (SMALL_ICON, new ImageIcon (this.getClass().getResource("Movie16.gif")));
		this.putValue (SHORT_DESCRIPTION, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("TAKE IMAGE SERIES OF CURRENT ANIMATION"));
		this.animator=animator;
		this.canvas=canvas;
		lastSavedFilename="";
	}
	
	// This method is called when the action is invoked. 
	public void actionPerformed (ActionEvent e) {
		JFileChooser jfc = new JFileChooser(lastSavedFilename);
		// The chosen path is a directory, and the whole image series is written into it.
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Cancelling leaves lastSavedFilename and the disc untouched.
		if(jfc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
		try {
			// The directory is remembered before writing, so it is kept even if the write fails.
			lastSavedFilename=jfc.getSelectedFile().getAbsolutePath();
			animator.writeAnimationToDisc(lastSavedFilename, canvas);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
