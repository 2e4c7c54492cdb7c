/*
 * Removes the word selected in the panel's list when the action is triggered from its popup.
 * setList must be called first. The chosen position is kept in the public index field. After a
 * removal the panel is marked modified and listeners get a property change.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions;

import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListModel;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListPanel;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Action to delete a word in the selected position from the word list
 *
 */
public class ActionDeleteWord extends AbstractAction {
    /**
     * Selection read on the most recent run, or -1 if nothing was selected then.
     */
    public int index;
    
    private static final long serialVersionUID = 0L;
    private WordListPanel list;

    /**
     * Constructor
     */
    public ActionDeleteWord() {
        super(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("DELETE WORD"), new ImageIcon(ActionDeleteWord.class.getResource("Delete16.gif")));
        putValue(Action.SHORT_DESCRIPTION, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("DELETE SELECTED WORD"));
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
        index = list.getWordList().getSelectedIndex();
        // JList reports -1 when no row is selected, so an empty selection deletes nothing and
        // fires no event.
        if (index != -1) {
            ((WordListModel)list.getWordList().getModel()).getElementAt(index).setSound(null);
            ((WordListModel)list.getWordList().getModel()).removeElementAt(index);
            list.setModified(true);
            firePropertyChange("actionListWordDeleted", false, true);
        }
    }
}
