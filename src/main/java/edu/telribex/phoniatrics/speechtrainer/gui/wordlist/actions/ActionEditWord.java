/*
 * Opens the word selected in the panel's list in an editor and writes the confirmed result back at
 * the same position. setList must be called first. With no selection the method returns before any
 * dialog appears. An empty spelling is replaced by a placeholder, then the panel is marked
 * modified and listeners are notified.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions;

import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordEditor;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListModel;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListPanel;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Action for editing a word in the word list
 */
public class ActionEditWord extends AbstractAction {

    private static final long serialVersionUID = 0L;
    private WordListPanel list;

      /**
     * Constructor
     */
    public ActionEditWord() {
        super(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("EDIT/RECORD WORD"), new ImageIcon(ActionEditWord.class.getResource("Edit16.gif")));
        putValue(Action.SHORT_DESCRIPTION, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("EDIT/RECORD SELECTED WORD"));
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
    public void actionPerformed(ActionEvent e) {
        list.getPopup().setVisible(false);
        WordEditor we = new WordEditor();
        int index = list.getWordList().getSelectedIndex();
        // getSelectedIndex gives -1 when nothing is selected; the editor created above then goes
        // unused.
        if (index < 0) {
            return;
        }
        WordListModel model = (WordListModel) list.getWordList().getModel();
        // The editor starts from the word currently stored at the selected row.
        we.setWord(model.getWordAt(index));
        if (we.showDialog() == JOptionPane.OK_OPTION) {
            Word w = we.getWord();
            // For example, confirming a word whose orthography is "" stores it as "---".
            if (w.getOrthography().equals("")) {
                w.setOrthography("---");
            }
            // Replaces the entry at the same index, so the edited word keeps its place in the
            // list.
            model.setWordAt(index, w);
            list.setModified(true);
            firePropertyChange("actionWordEdited", false, true);
        }
    }
}
