/*
 * Builds a titled panel with the target canvas in the center and a fixed toolbar above it, holding
 * a toggle that shows or hides target labels, a screenshot action bound to the canvas, and four
 * colored legend labels pushed to the right. Each child is created lazily by its getter on first
 * call and cached, so initialize wires the same instances that later calls return. The canvas
 * starts with a freshly computed Word, is redrawn through update, and has its editability switched
 * by lockLines and unlockLines, while showLabels keeps the toggle button and the label action in
 * step.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.graph;

import edu.telribex.phoniatrics.gui.TitledBorder;
import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.gui.MainWindow;
import edu.telribex.phoniatrics.speechtrainer.gui.graph.actions.ActionShowTargetLabels;
import edu.telribex.phoniatrics.util.action.ActionTakeScreenshot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * A JPanel that contains the target graph with its toolbar
 *
 */
public class GraphPanel extends JPanel {
	/**
	 * Legend colors used as the backgrounds of the matching toolbar labels; being public and
	 * static, they can also be read from outside this panel.
	 */
	public static Color KE_COLOR = new Color(255,231,124);
	public static Color LE_COLOR = new Color(186,255,28);
	public static Color RE_COLOR = new Color(255,120,255);
	public static Color VE_COLOR = new Color(200,210,255);

	
	private static final long serialVersionUID = 1L;
	private TargetCanvas targetCanvas=null;
	private ActionShowTargetLabels actionShowLabels=null;
	private JToolBar toolbar=null;
	private JLabel veColorLabel=null;
	private JLabel leColorLabel=null;
	private JLabel keColorLabel=null;
	private JLabel reColorLabel=null;
	private JToggleButton showLabelsButton=null;


	/**
	 * This is the default constructor
	 */
	public GraphPanel() {
		super();
		initialize();
	}

	public GraphPanel(MainWindow mainWindow) {
		super();
		
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 */
	private void initialize() {
        this.setSize(300, 200);
        this.setLayout(new BorderLayout());
        // The title text comes from the gui resource bundle under the key GRAPH; getString throws
        // MissingResourceException if that key is absent.
        this.setBorder(new TitledBorder(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("GRAPH")));
        this.add(getTargetCanvas(), BorderLayout.CENTER);
        this.add(getToolBar(), BorderLayout.NORTH);
			
	}

	/**
	 * This method initializes toolbar
	 *
	 * @return javax.swing.JToolBar
	 */
	private JToolBar getToolBar() {
		if (toolbar == null) {
			toolbar = new JToolBar();
			toolbar.setFloatable(false);
			toolbar.add(getShowLabelsButton());
			toolbar.addSeparator();
			// The screenshot action captures the canvas returned by getTargetCanvas, the same
			// instance placed in the center.
			toolbar.add(new ActionTakeScreenshot(getTargetCanvas()));
			// The glue takes up the free width, so the legend labels added after it sit at the
			// right end of the toolbar, in VE, KE, LE, RE order.
			toolbar.add(Box.createHorizontalGlue());
			toolbar.add(getVeColorLabel());	
			toolbar.add(getKeColorLabel());
			toolbar.add(getLeColorLabel());
			toolbar.add(getReColorLabel());
			
		}
		return toolbar;
	}

	/**
	 * This method initializes showLabelsButton
	 *
	 * @return javax.swing.JToggleButton
	 */
	private JToggleButton getShowLabelsButton() {
		if (showLabelsButton == null) {
			showLabelsButton = new JToggleButton();
			// Clicking the button runs the shared show-labels action; setHideActionText keeps the
			// action's name off the button face, and the button starts selected.
			showLabelsButton.setAction(this.getActionShowLabels());
			showLabelsButton.setHideActionText(true);
			showLabelsButton.setSelected(true);
		}
		return showLabelsButton;
	}

	/**
	 * This method initializes targetCanvas
	 *
	 * @return TargetCanvas
	 */
	public TargetCanvas getTargetCanvas() {
		if (targetCanvas == null) {
			
			// The Word is computed with calculateAll before being handed to setData, so the canvas
			// starts with computed data rather than none.
			Word w = new Word();
			w.calculateAll();

			targetCanvas = new TargetCanvas();
			targetCanvas.setData(w);
			
			
		}
		return targetCanvas;
	}

	/**
	 * This method initializes veColorLabel
	 *
	 * @return javax.swing.JLabel
	 */
	private JLabel getVeColorLabel() {
		if (veColorLabel  == null) {
			veColorLabel = new JLabel(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VE"));

			// The label is at least 20 by 20 pixels and prefers that size, while the very large
			// maximum lets the toolbar's layout stretch it.
			veColorLabel.setMinimumSize(new Dimension(20, 20));
			veColorLabel.setMaximumSize(new Dimension(Short.MAX_VALUE,
					Short.MAX_VALUE));
			veColorLabel.setPreferredSize(veColorLabel.getMinimumSize());
			veColorLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			veColorLabel.setHorizontalAlignment(SwingConstants.CENTER);

			veColorLabel.setBackground(VE_COLOR);
			// A JLabel is not opaque by default and does not paint its background, so without this
			// line the legend color would not show.
			veColorLabel.setOpaque(true);
		}
		return veColorLabel;
	}

	/**
	 * This method initializes keColorLabel		
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getKeColorLabel() {
		if (keColorLabel  == null) {
			keColorLabel = new JLabel(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("KE"));

			keColorLabel.setMinimumSize(new Dimension(20, 20));
			keColorLabel.setMaximumSize(new Dimension(Short.MAX_VALUE,
					Short.MAX_VALUE));
			keColorLabel.setPreferredSize(keColorLabel.getMinimumSize());
			keColorLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			keColorLabel.setHorizontalAlignment(SwingConstants.CENTER);

			keColorLabel.setBackground(KE_COLOR);
			keColorLabel.setOpaque(true);
		}
		return keColorLabel;


	}

	/**
	 * This method initializes leColorLabel		
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getLeColorLabel() {
		if (leColorLabel  == null) {
			leColorLabel = new JLabel(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LE"));
			leColorLabel.setMinimumSize(new Dimension(20, 20));
			leColorLabel.setMaximumSize(new Dimension(Short.MAX_VALUE,
					Short.MAX_VALUE));
			leColorLabel.setPreferredSize(leColorLabel.getMinimumSize());
			leColorLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			leColorLabel.setHorizontalAlignment(SwingConstants.CENTER);

			leColorLabel.setBackground(LE_COLOR);
			leColorLabel.setOpaque(true);
		}
		return leColorLabel;


	}

	
	/**
	 * This method initializes reColorLabel		
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getReColorLabel() {
		if ( reColorLabel == null) {
			reColorLabel = new JLabel(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("RE"));
			
			reColorLabel.setMinimumSize(new Dimension(20, 20));
			reColorLabel.setMaximumSize(new Dimension(Short.MAX_VALUE,
					Short.MAX_VALUE));
			reColorLabel.setPreferredSize(reColorLabel.getMinimumSize());
			reColorLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			reColorLabel.setHorizontalAlignment(SwingConstants.CENTER);

			reColorLabel.setBackground(RE_COLOR);
			reColorLabel.setOpaque(true);
		}
		return reColorLabel;
	}
	

	/**
	 * This method initializes actionShowLabels	
	 * 	
	 * @return ActionShowTargetLabels	
	 */
	private ActionShowTargetLabels getActionShowLabels() {
		if (actionShowLabels == null) {
			actionShowLabels = new ActionShowTargetLabels();
			// The action is created once, given a reference to this panel, and shared by the
			// toggle button and showLabels.
			actionShowLabels.setGraphPanel(this);
		}
		return actionShowLabels;
	}

	public void showLabels( boolean show){
		// The selection is set before the action runs, so the action, invoked directly with an
		// event whose source is this button, finds the button already in the requested state;
		// setSelected by itself does not fire the button's action.
		getShowLabelsButton().setSelected(show);
		getActionShowLabels().actionPerformed(new ActionEvent(getShowLabelsButton(),0,"nada"));
	}

	public void update() {
		getTargetCanvas().refresh();
	}

	public void lockLines() {
		// Uses the field directly; it is non-null here because both constructors run initialize,
		// which creates the canvas.
		this.targetCanvas.setEditable(false);
	}

	public void unlockLines() {
		// Re-enables editing on the same canvas instance that lockLines disabled.
		this.targetCanvas.setEditable(true);
	}

}
