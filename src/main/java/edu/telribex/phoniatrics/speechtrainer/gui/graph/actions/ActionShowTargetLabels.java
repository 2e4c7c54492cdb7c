/*
 * Swing action for a toggle button that shows or hides the target labels on the graph panel's
 * target canvas. The constructor takes the button text and tooltip from the gui resource bundle
 * and loads the icon relative to this class. setGraphPanel has to be called before the action
 * fires, because actionPerformed uses the panel without checking for null.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.graph.actions;

import edu.telribex.phoniatrics.speechtrainer.gui.graph.GraphPanel;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class ActionShowTargetLabels extends AbstractAction{

    private static final long serialVersionUID = 0;
    
    private GraphPanel graphPanel;

    public ActionShowTargetLabels()
    {
        super(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").
                getString("SHOW LABELS"),
                new ImageIcon(ActionShowTargetLabels.class.getResource("Replace16.gif"))
                );
        putValue(SHORT_DESCRIPTION, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SHOW TARGET LABELS"));
        
    }

    public void setGraphPanel( GraphPanel gp )
    {
        graphPanel = gp;
    }

    public void actionPerformed( ActionEvent e )
    {
        // The cast means the action may only be attached to a JToggleButton or a subclass; its
        // selected state after the click decides whether labels are shown.
        JToggleButton tb = (JToggleButton)e.getSource();
        graphPanel.getTargetCanvas().showTargetLabels( tb.isSelected() );
        
        // The whole panel is refreshed after the canvas setting changes, so the labels appear or
        // disappear without waiting for another repaint.
        graphPanel.updateUI();
    }


}
