/*
 * Swing action that turns the canvas's aspiration display on or off to match the toggle button
 * that fires it. The label and tooltip come from the gui resource bundle.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.actions;

import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutCanvas;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class ActionDrawNoisePoints extends AbstractAction{
        
        static final long serialVersionUID = 0L;

        public ActionDrawNoisePoints(SagittalCutCanvas cutCanvas){
            // The name and icon are loaded when the action is built, so a missing bundle key or
            // icon resource fails here and not on first click.
            super(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("ASPIRATION"),new ImageIcon(ActionDrawNoisePoints.class.getResource("Stop16_yellow.gif")));
            this.putValue(SHORT_DESCRIPTION, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SHOW NOISE POINTS"));


            canvas=cutCanvas;
        }

        private SagittalCutCanvas canvas;

        @Override
        public void actionPerformed(ActionEvent e) {
            // The event source must be a JToggleButton, because its selection state after the
            // click is passed straight to the canvas. Any other source throws ClassCastException.
            canvas.setShowAspiration(((JToggleButton)e.getSource()).isSelected());
        }

    }
