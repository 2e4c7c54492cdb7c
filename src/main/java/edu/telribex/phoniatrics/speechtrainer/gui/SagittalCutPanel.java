package edu.telribex.phoniatrics.speechtrainer.gui;

import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.gui.actions.ActionTakeScreenshotSeries;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutanimator.SagittalCutViewAnimator;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutCanvas;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.actions.ActionDrawClassicColors;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.actions.ActionDrawNoisePoints;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.actions.ActionDrawPhonationPoints;
import edu.telribex.phoniatrics.util.action.ActionTakeScreenshot;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Shows the sagittal cut of the vocal tract for the current articulatory
 * parameters, with a toolbar of the view's options.
 */
public class SagittalCutPanel extends JPanel implements PropertyChangeListener {

    static final long serialVersionUID = 0L;

    private SagittalCutCanvas canvas;
    private SagittalCutViewAnimator animator;

    public SagittalCutPanel(MainWindow mainWindow) {
    }

    /**
     * Creates the canvas, its animator and the toolbar.
     */
    public void init() {
        canvas = new SagittalCutCanvas();
        animator = new SagittalCutViewAnimator(canvas);

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.add(toggle(new ActionDrawClassicColors(canvas), canvas.isUseClassicColor()));
        toolbar.add(toggle(new ActionDrawNoisePoints(canvas), canvas.isShowNoise()));
        toolbar.add(toggle(new ActionDrawPhonationPoints(canvas), canvas.isShowPhonation()));
        toolbar.addSeparator();
        toolbar.add(new ActionTakeScreenshot(canvas));
        toolbar.add(new ActionTakeScreenshotSeries(animator, canvas));

        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(canvas, BorderLayout.CENTER);
    }

    private JToggleButton toggle(Action action, boolean selected) {
        JToggleButton button = new JToggleButton(action);
        button.setHideActionText(true);
        button.setSelected(selected);
        return button;
    }

    public SagittalCutCanvas getCanvas() {
        return canvas;
    }

    public SagittalCutViewAnimator getAnimator() {
        return animator;
    }

    public void showImage(ArticulatoryParameters p) {
        canvas.setData(p);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("params".equals(evt.getPropertyName())) {
            showImage((ArticulatoryParameters) evt.getNewValue());
        }
    }
}
