/*
 * Swing action that reads its label, large icon and tooltip from a properties resource beside this
 * class and, when fired, queues the animator's animate call on the event thread. setAnimator must
 * be called before the action fires, because actionPerformed rejects a missing animator.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutanimator.actions;

import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutanimator.SagittalCutViewAnimator;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class ActionPlayAnimation extends AbstractAction {
private static final long serialVersionUID = 0;
    private SagittalCutViewAnimator animator;

    /**
     * default constructor.
     */
    public ActionPlayAnimation(){
        Properties p = new Properties();
        try (InputStream in = getClass().getResourceAsStream("ActionPlayAnimation.properties")) {
            p.load(in);
        } catch (IOException ex) {
            Logger.getLogger(ActionPlayAnimation.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The keys in the properties file are the Action key constants themselves, so each value
        // is looked up under the same key it is stored under.
        putValue(NAME, p.getProperty(NAME));
        // The LARGE_ICON_KEY value is a resource path, resolved relative to this class's package.
        putValue(LARGE_ICON_KEY, new ImageIcon(getClass().getResource(p.getProperty(LARGE_ICON_KEY))));
        putValue(SHORT_DESCRIPTION, p.getProperty(SHORT_DESCRIPTION));
    }

    /**
     * set the animator instance.
     * @param animator a SagittalCutViewAnimator
     */
    public void setAnimator(SagittalCutViewAnimator animator) {
        this.animator = animator;
    }

    /**
     * play the animation.
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Fails at once when no animator was set, instead of failing later inside the queued task.
        if(animator==null){
            throw new IllegalStateException("animator not defined");
        }
        // invokeLater lets the current event finish first; animate then runs on the event thread
        // and keeps pumping events itself while the animation plays.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                animator.animate();
            }
        });
    }
}
