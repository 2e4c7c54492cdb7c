/*
 * Appends the entries of a chosen list file to the list already shown in a WordListPanel. The
 * panel is injected through setList and must be set before actionPerformed runs, since every step
 * goes through it. When the user approves a file, it is read into the panel, the panel is marked
 * modified and an "actionListAppended" property change reaches the listeners of this action. A
 * read failure is logged and returns early, leaving the flag and the event untouched.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions;

import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListIO;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Action to append a list from a file to the current list. The word list is constructed 
 * from this and the opened list.
 */
public class ActionAppendList extends AbstractAction {

    private static final long serialVersionUID = 0L;
    /**
     * Target panel; it stays null until setList is called, and actionPerformed dereferences it on
     * its first line.
     */
    private WordListPanel list;

    /**
     * Constructor
     */
    public ActionAppendList() {
        super(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("APPEND LIST"), new ImageIcon(ActionAppendList.class.getResource("Copy16.gif")));
        putValue(Action.SHORT_DESCRIPTION, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("APPEND LIST TO EXISTING LIST"));
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_A);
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
        // The panel's opened file path is the start location; for a file path the chooser starts
        // in that file's folder.
        JFileChooser jfc = new JFileChooser(list.getOpenedFileName());
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfc.addChoosableFileFilter(new FileNameExtensionFilter(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SPEECHTRAINER FILE"), WordListIO.FILE_EXTENSION));
        if (JFileChooser.APPROVE_OPTION == jfc.showOpenDialog(list)) {
            try {
                // Passes true, where ActionOpenList passes false for a plain load, so the read
                // adds to the existing entries instead of replacing them.
                list.readListFromFile(jfc.getSelectedFile(), true);
            } catch (IOException e) {
                Logger.getLogger(ActionAppendList.class.getName()).log(Level.SEVERE, null, e);
                return;
            }
            // The merged list no longer matches any saved file, so it counts as modified.
            list.setModified(true);
            // Old value false and new value true always differ, so AbstractAction delivers the
            // event on every successful append.
            firePropertyChange("actionListAppended", false, true);
        }
    }
}
