/*
 * Lets the user create a word in an editor dialog opened from the word list's popup, then appends
 * the confirmed word to the list's model. setList must be called before the action runs. An
 * optional preset word seeds the editor; otherwise a new Word is used.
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
 * Action for adding a new word to the word list
 *
 */
public class ActionAddWord extends AbstractAction {

    private static final long serialVersionUID = 0L;
    /**
     * Panel that supplies the popup, the list component and the modified flag; it is null until
     * setList is called.
     */
    private WordListPanel list;
    /**
     * Optional starting word for the editor. It is not cleared after a run, so later runs start
     * from the same object.
     */
    private Word word;

    /**
     * Constructor
     */
    public ActionAddWord() {
        super(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("ADD WORD"), new ImageIcon(ActionAddWord.class.getResource("Add16.gif")));
        putValue(Action.SHORT_DESCRIPTION, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("ADD NEW WORD TO LIST"));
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
     * @param list the WordListPanel
     */
    public void setList(WordListPanel list) {
        this.list = list;
    }

    /**
     *
     * @return the word that will be added to the list
     */
    public Word getWord() {
        return word;
    }

    /**
     * @param word the word that will be added
     */
    public void setWord(Word word) {
        this.word = word;
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
        // Hides the popup first so it does not stay open while the editor is shown.
        list.getPopup().setVisible(false);
        WordEditor we = new WordEditor();
        we.setWord(word == null ? new Word() : word);
        // Only OK adds the word; any other dialog result leaves the list and the modified flag
        // unchanged.
        if (we.showDialog() == JOptionPane.OK_OPTION) {

            WordListModel model = (WordListModel) list.getWordList().getModel();
            model.addWord(we.getWord());
            list.setModified(true);
            // The old and new values differ, so listeners are notified on every confirmed add.
            firePropertyChange("actionWordAdded", false, true);
        }
    }
}
