/*
 * Saves the list of a WordListPanel. It writes straight to the panel's opened file or, for an
 * untitled list, asks for a target file first. Both paths append the list extension when it is
 * missing and call writeListToFile. Only on success do they clear the modified flag and fire
 * "actionListSaved". The event goes through the panel's firePropertyChange, so it reaches the
 * listeners of the panel, not of this action.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions;

import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListIO;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Action to save a list file. If the list editor has a current file the file is
 * written. Otherwise a file chooser is shown to select a filename.
 */
public class ActionSaveList extends AbstractAction {

    private static final long serialVersionUID = 0L;
    private WordListPanel list;
    /**
     * Package-visible; holds the last path chosen in this action's save dialog and is the
     * chooser's start location the next time an untitled list is saved.
     */
    String lastSavedFilename;

    /**
     * Constructor
     */
    public ActionSaveList() {
        super(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SAVE LIST"), new ImageIcon(ActionSaveList.class.getResource("Save16.gif")));
        putValue(Action.SHORT_DESCRIPTION, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SAVE LIST TO FILE"));
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_S);
        if (lastSavedFilename == null) {
            lastSavedFilename = "";
        }
    }

    /**
     *
     * @return the WordListPanel involved
     */
    public WordListPanel getList() {
        return list;
    }

    /**
     *
     * @param list the WordListPanel involved
     */
    public void setList(WordListPanel list) {
        this.list = list;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        list.getPopup().setVisible(false);
        String filename = list.getOpenedFileName();
        // A panel still named UNTITLED_LIST has no file behind it, so the user must pick a target.
        if (filename.equals(WordListPanel.UNTITLED_LIST)) {
            JFileChooser jfc = new JFileChooser(lastSavedFilename);
            jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            jfc.addChoosableFileFilter(new FileNameExtensionFilter(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SPEECHTRAINER FILE"), WordListIO.FILE_EXTENSION));
            if (JFileChooser.APPROVE_OPTION == jfc.showSaveDialog(list)) {
                String extention = "." + WordListIO.FILE_EXTENSION;
                String name = jfc.getSelectedFile().getAbsolutePath();
                // Completes the extension; a typed "notes" is written to "notes." plus
                // FILE_EXTENSION, while a name already ending in it is kept as chosen.
                File file = (name.endsWith(extention) ? jfc.getSelectedFile() : new File(name + extention));
                if (!list.writeListToFile(file)) {
                    return;
                }
                // Records the chooser's path as typed, which may lack the extension added for the
                // write.
                lastSavedFilename = jfc.getSelectedFile().getAbsolutePath();
                list.setModified(false);
                list.firePropertyChange("actionListSaved", false, true);
            }
        } else {
            // A named list is overwritten without any prompt, at the path the panel reports.
            if (!list.writeListToFile(new File(filename))) {
                return;
            }
            list.setModified(false);
            list.firePropertyChange("actionListSaved", false, true);
        }
    }
}
