package edu.telribex.phoniatrics.speechtrainer.sagittalcutpointseditor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Action to undo an action
 *
 */
public class ActionUndo extends AbstractAction {

    private final SagittalCutPointsEditor mainwindow;
    private final UndoManager undoManager;

    /**
     * Construct an undo Action
     */
    public ActionUndo(SagittalCutPointsEditor mainwindow, UndoManager undoManager) {
        this.mainwindow = mainwindow;
        this.undoManager = undoManager;
        putValue(NAME, "Undo");
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            undoManager.undo();
            mainwindow.updateUndoRedoUI();
        } catch (CannotUndoException ex) {
            /*ignore*/
        }
    }

}
