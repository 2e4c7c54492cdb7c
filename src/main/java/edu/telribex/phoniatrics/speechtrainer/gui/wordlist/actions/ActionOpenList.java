/*
 * Replaces the contents of a WordListPanel with a list read from a chosen file. A modified panel
 * first asks for confirmation. The file chooser then opens preselected on the last opened file
 * stored in Settings under "FILE_OPENED_LIST". A successful read updates that setting, clears the
 * modified flag and fires "actionListOpened". An IOException is logged and returns early, so the
 * setting, the flag and the event all stay as they were. setList must be called before the action
 * runs.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions;

import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListIO;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListPanel;
import edu.telribex.phoniatrics.util.settings.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Action for opening a list file. After checking whether the current list has been modified, 
 * the selected list is loaded.
 */
public class ActionOpenList extends AbstractAction {

    private static final long serialVersionUID = 0L;
    private WordListPanel list;

    /**
     * Constructor
     */
    public ActionOpenList() {
        super(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("OPEN LIST"), new ImageIcon(ActionOpenList.class.getResource("Open16.gif")));
        putValue(Action.SHORT_DESCRIPTION, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("OPEN LIST FROM FILE"));
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_O);
    }

    /**
     *
     * @return the WordListPanel of this
     */
    public WordListPanel getList() {
        return list;
    }

    /**
     *
     * @param list the WordListPanel of this
     */
    public void setList(WordListPanel list) {
        this.list = list;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        list.getPopup().setVisible(false);
        // Declining keeps the unsaved list and opens no chooser.
        if (list.isModified()) {
            if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(JOptionPane.getRootFrame(),
                    ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("THE LIST WAS MODIFIED AND NOT SAVED. DO YOU WANT TO CONTINUE TO OPEN A NEW LIST?"),
                    ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LIST NOT SAVED!"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)) {
                return;
            }
        }
        JFileChooser jfc = new JFileChooser();
        FileFilter filter = new FileNameExtensionFilter(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SPEECHTRAINER FILE"), WordListIO.FILE_EXTENSION);
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfc.addChoosableFileFilter(filter);
        jfc.setFileFilter(filter);
        // The comparison treats "KEY_NOT_FOUND" as no stored path, and only a file that still
        // exists is preselected, so a moved or deleted list leaves the chooser at its default
        // location.
        String filename = Settings.getString("FILE_OPENED_LIST");
        if (!filename.equals("KEY_NOT_FOUND")) {
            File f = new File(filename);
            if (f.exists()) {
                jfc.setSelectedFile(f);
            }
        }
        if (JFileChooser.APPROVE_OPTION == jfc.showOpenDialog(list)) {
            try {
                File file = jfc.getSelectedFile();
                // False loads the file in place of the current entries, unlike the append action,
                // which passes true.
                list.readListFromFile(file, false);
                // The path is stored only after the read succeeds, so a file that failed to load
                // is never offered as the next default; the absolute form keeps it valid whatever
                // the working directory.
                Settings.put("FILE_OPENED_LIST", file.getAbsolutePath());
            } catch (IOException e) {
                Logger.getLogger(ActionOpenList.class.getName()).log(Level.SEVERE, null, e);
                return;
            }
            // A freshly loaded list matches its file, so it counts as unmodified.
            list.setModified(false);
            firePropertyChange("actionListOpened", false, true);
        }
    }
}
