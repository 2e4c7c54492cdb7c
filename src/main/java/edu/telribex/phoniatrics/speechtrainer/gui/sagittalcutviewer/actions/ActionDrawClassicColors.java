/*
 * Sets up a Swing toggle action whose name, large icon and tooltip come from a properties resource
 * stored beside this class. Each click passes the toggle button's selected state to the canvas,
 * which switches classic-colour drawing on or off.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.actions;

import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutCanvas;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class ActionDrawClassicColors extends AbstractAction {

    static final long serialVersionUID = 0L;

    public ActionDrawClassicColors(SagittalCutCanvas model) {
        Properties p = new Properties();
        try (InputStream in = getClass().getResourceAsStream("ActionDrawClassicColors.properties")) {
            p.load(in);
        } catch (IOException ex) {
            Logger.getLogger(ActionDrawClassicColors.class.getName()).log(Level.SEVERE, null, ex);
        }
        putValue(NAME, p.getProperty("Name"));
        putValue(LARGE_ICON_KEY, new ImageIcon(getClass().getResource(p.getProperty("SwingLargeIconKey"))));
        putValue(SHORT_DESCRIPTION, p.getProperty("ShortDescription"));
        canvas = model;
    }
    /**
     * This canvas receives the toggle state on every click.
     */
    private SagittalCutCanvas canvas;
    public void actionPerformed(ActionEvent e) {
        // The action expects to be attached to a JToggleButton, because the event source is cast
        // to one. Selecting the button turns classic colours on, and deselecting it turns them
        // off.
        canvas.setUseClassicColor(((JToggleButton)e.getSource()).isSelected());
    }

}
