/*
 * Sets up a Swing toggle action whose label and tooltip come from the GUI resource bundle and
 * whose icon is the image beside this class. Each click passes the button's selected state to the
 * canvas to show or hide phonation points.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.actions;

import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutCanvas;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class ActionDrawPhonationPoints extends AbstractAction{

        static final long serialVersionUID = 0L;

        public ActionDrawPhonationPoints(SagittalCutCanvas cutCanvas){
            super(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("PHONATION"),new ImageIcon(ActionDrawPhonationPoints.class.getResource("Stop16.gif")));
            this.putValue(SHORT_DESCRIPTION, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SHOW PHONATION POINTS"));
            canvas=cutCanvas;
        }

        private SagittalCutCanvas canvas;

        @Override
        public void actionPerformed(ActionEvent e) {
            // The event source must be a JToggleButton for this cast to succeed. Its selected
            // state becomes the canvas's show-phonation flag.
            canvas.setShowPhonation(((JToggleButton)e.getSource()).isSelected());
        }

    }
