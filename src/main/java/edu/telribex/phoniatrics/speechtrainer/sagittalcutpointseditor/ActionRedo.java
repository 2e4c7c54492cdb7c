package edu.telribex.phoniatrics.speechtrainer.sagittalcutpointseditor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

/**
 * Action to redo an action
 *
 */
public class ActionRedo extends AbstractAction {

    private SagittalCutPointsEditor mainwindow;
    private UndoManager undoManager;

    /**
     * Construct a Redo Action
     */
    public ActionRedo(SagittalCutPointsEditor mainwindow, UndoManager undoManager) {
        this.mainwindow = mainwindow;
        this.undoManager = undoManager;
        putValue(NAME, "Redo");
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        undoManager.redo();
        mainwindow.updateUndoRedoUI();
        mainwindow.getCanvas().refresh();
    }
}
