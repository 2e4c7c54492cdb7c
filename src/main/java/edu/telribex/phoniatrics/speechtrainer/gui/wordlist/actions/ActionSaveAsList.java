/*
 * Writes the list of a WordListPanel to a file the user picks, always through a save dialog. The
 * chooser subclass adds the list extension before checking whether the target exists, and it asks
 * before overwriting. actionPerformed adds the same extension before calling writeListToFile. The
 * start file is lastSavedFilename, replaced by the Settings entry "FILE_OPENED_LIST" when that
 * file exists. Only a successful write clears the modified flag, records the name and fires
 * "actionListSaved".
 */
package edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions;

import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListIO;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListPanel;
import edu.telribex.phoniatrics.util.settings.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Action to save a list to a selected file.
 */
public class ActionSaveAsList extends AbstractAction {

    private static final long serialVersionUID = 0L;
    private WordListPanel list;
    /**
     * Path chosen in the last successful save, kept as typed before the extension is added; it
     * lives as long as this action instance.
     */
    private String lastSavedFilename;

    /**
     * Constructor
     */
    public ActionSaveAsList() {
        super(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SAVE LIST "), new ImageIcon(ActionSaveAsList.class.getResource("SaveAs16.gif")));
        putValue(Action.SHORT_DESCRIPTION, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SAVE LIST TO NEW FILE"));
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_D);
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
        JFileChooser jfc = new JFileChooser() {

            @Override
            public void approveSelection() {
                // Builds the same extension-completed path that actionPerformed will write, so the
                // existence check looks at the real target; for example, a typed "notes" is
                // checked as "notes." plus FILE_EXTENSION.
                String name = getSelectedFile().getAbsolutePath();
                File f = new File(name.endsWith("." + WordListIO.FILE_EXTENSION) ? name : name + "." + WordListIO.FILE_EXTENSION);
                // Only save dialogs prompt; open dialogs and names with no existing file are
                // approved at once.
                if (f.exists() && getDialogType() == SAVE_DIALOG) {
                    int result = JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("THE FILE EXISTS, OVERWRITE?"), ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("EXISTING FILE"), JOptionPane.YES_NO_CANCEL_OPTION);
                    switch (result) {
                        case JOptionPane.YES_OPTION:
                            super.approveSelection();
                            return;
                        // Answering No or closing the prompt returns without approving, so the
                        // chooser stays open for another name.
                        case JOptionPane.NO_OPTION:
                        case JOptionPane.CLOSED_OPTION:
                            return;
                        // Cancel closes the chooser, so showSaveDialog does not return
                        // APPROVE_OPTION and nothing is written.
                        case JOptionPane.CANCEL_OPTION:
                            cancelSelection();
                            return;
                    }
                }
                super.approveSelection();
            }
        };
        jfc.setSelectedFile(new File(lastSavedFilename));
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfc.addChoosableFileFilter(new FileNameExtensionFilter(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SPEECHTRAINER FILE"), WordListIO.FILE_EXTENSION));
        // This runs after the lastSavedFilename preselection, so an existing last-opened file
        // takes precedence as the suggested target.
        String filename = Settings.getString("FILE_OPENED_LIST");
        if (!filename.equals("KEY_NOT_FOUND")) {
            File f = new File(filename);
            if (f.exists()) {
                jfc.setSelectedFile(f);
            }
        }
        if (JFileChooser.APPROVE_OPTION == jfc.showSaveDialog(list)) {
            String extention = "." + WordListIO.FILE_EXTENSION;
            String name = jfc.getSelectedFile().getAbsolutePath();
            File file = (name.endsWith(extention) ? jfc.getSelectedFile() : new File(name + extention));
            // On a failed write the method returns with the modified flag and lastSavedFilename
            // unchanged and fires no event.
            if (!list.writeListToFile(file)) {
                return;
            }
            list.setModified(false);
            lastSavedFilename = name;
            firePropertyChange("actionListSaved", false, true);
        }
    }
}
