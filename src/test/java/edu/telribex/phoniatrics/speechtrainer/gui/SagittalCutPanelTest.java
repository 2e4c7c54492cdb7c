package edu.telribex.phoniatrics.speechtrainer.gui;

import static edu.telribex.phoniatrics.speechtrainer.gui.MainWindowTest.find;
import static edu.telribex.phoniatrics.speechtrainer.gui.MainWindowTest.onEdt;
import static edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutCanvasTest.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Phoneme;
import edu.telribex.phoniatrics.speechtrainer.gui.articulatorycontrol.ArticulatoryParametersModel;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutCanvas;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;

class SagittalCutPanelTest {

    @Test
    void parametersReachTheViewAndTheToggleButtonsChangeTheDrawing() throws Exception {
        // The panel is built and shown on the event thread. The 420 x 520 frame gives the canvas a
        // real size, which the screenshots need.
        SagittalCutPanel panel = onEdt(() -> {
            SagittalCutPanel p = new SagittalCutPanel(null);
            p.init();
            JFrame f = new JFrame();
            f.add(p);
            f.setSize(420, 520);
            f.setVisible(true);
            return p;
        });
        ArticulatoryParametersModel model = new ArticulatoryParametersModel();
        // The panel is the model's listener, so setParams must reach the canvas with the same
        // object.
        model.addPropertyChangeListener(panel);
        SagittalCutCanvas canvas = panel.getCanvas();
        // classic colours, noise points, phonation points
        List<JToggleButton> toggles = find(panel, JToggleButton.class);
        assertEquals(3, toggles.size());

        ArticulatoryParameters s = new ArticulatoryParameters(Phoneme.s);
        onEdt(() -> { model.setParams(s); return null; });
        assertSame(s, canvas.getData());
        BufferedImage classic = shot(canvas);
        assertTrue(count(classic, Color.YELLOW) > 0 && count(classic, new Color(128, 64, 0)) > 0);

        // Index 1 hides the yellow noise points, and index 0 swaps the classic brown for the
        // modern tissue colour. Both must change for the next checks to hold.
        onEdt(() -> { toggles.get(1).doClick(); toggles.get(0).doClick(); return null; });
        BufferedImage plain = shot(canvas);
        assertEquals(0, count(plain, Color.YELLOW));
        assertEquals(0, count(plain, new Color(128, 64, 0)));
        assertTrue(count(plain, new Color(255, 214, 193)) > 0, "modern tissue colour");

        // a shows red phonation points until toggle 2 hides them.
        onEdt(() -> { model.setParams(new ArticulatoryParameters(Phoneme.a)); return null; });
        assertTrue(count(shot(canvas), Color.RED) > 0);
        onEdt(() -> { toggles.get(2).doClick(); return null; });
        assertEquals(0, count(shot(canvas), Color.RED));
    }

    /**
     * Paints the canvas into an image the size of the canvas.
     */
    private static BufferedImage shot(SagittalCutCanvas canvas) throws Exception {
        return onEdt(() -> {
            BufferedImage im = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
            canvas.paint(im.getGraphics()); // makes the on-screen buffer
            // The redraw comes after the buffer exists. The second paint then copies the current
            // drawing instead of a stale one.
            canvas.refresh();
            canvas.paint(im.getGraphics());
            return im;
        });
    }
}
