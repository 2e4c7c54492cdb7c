package edu.telribex.phoniatrics.speechtrainer.sagittalcutpointseditor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * Action to quit the application.
 */
public class ActionQuit extends AbstractAction {

    private static final long serialVersionUID = 0L;

    public ActionQuit() {
        super("Quit");
        putValue(SHORT_DESCRIPTION, "Quit Sagittalcut Editor");
        putValue(MNEMONIC_KEY, KeyEvent.VK_Q);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        System.exit(0);
    }
}
