/*
 * Clears the list in a WordListPanel, first asking for confirmation when the panel reports unsaved
 * changes. setList must be called before the action runs. After clearList, an "actionListCleared"
 * property change is fired to the listeners of this action. Declining the warning leaves the list
 * untouched and fires nothing.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions;

import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Action to create a new list, the current list is cleared.
 */
public class ActionNewList extends AbstractAction {

    private static final long serialVersionUID = 0L;
    /**
     * Panel to clear; it must be set before the action is used.
     */
    private WordListPanel list;

    /**
     * Constructor
     */
    public ActionNewList() {
        super(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("NEW LIST"), new ImageIcon(ActionNewList.class.getResource("New16.gif")));
        putValue(Action.SHORT_DESCRIPTION, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("CREATE NEW LIST"));
        putValue(Action.MNEMONIC_KEY, KeyEvent.VK_N);
    }

    /**
     *
     * @param list the involved WordListPanel
     */
    public void setList(WordListPanel list) {
        this.list = list;
    }

    /**
     *
     * @return the involved WordListPanel
     */
    public WordListPanel getList() {
        return list;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        list.getPopup().setVisible(false);
        // Only a modified list prompts, and any answer but Yes, including closing the dialog,
        // returns before anything is cleared.
        if (list.isModified())
            if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(JOptionPane.getRootFrame(), 
                    ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("THE LIST WAS MODIFIED AND NOT SAVED. DO YOU WANT TO CONTINUE TO CREATE A NEW LIST?"),
                    ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LIST NOT SAVED!"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)) {
                return;
            }
        list.clearList();
        // False to true always counts as a change, so listeners are notified on every clear.
        firePropertyChange("actionListCleared", false, true);
    }
}
