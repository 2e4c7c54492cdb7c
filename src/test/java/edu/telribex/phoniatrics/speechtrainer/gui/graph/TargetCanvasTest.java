package edu.telribex.phoniatrics.speechtrainer.gui.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatorPositions;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Target;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TargetCanvasTest {

    @Test
    void paintsAWordsTargetsAndLetsTheWordEditorDragThem() throws Exception {
        // Everything runs on the event thread. A failed assertion there still fails the test,
        // wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(TargetCanvasTest::paintAndDrag); // the canvas lives on the EDT
    }

    private static void paintAndDrag() {
        Word word = new Word("Mama");
        TargetCanvas canvas = new TargetCanvas();
        // There is no frame; setSize alone gives the screenshot its 800 x 600 area. xFor and yFor
        // below take the same width and height.
        canvas.setSize(800, 600);
        canvas.setData(word);

        BufferedImage image = canvas.getScreenshot();
        assertTrue(contains(image, GraphPanel.VE_COLOR), "the lip closure of m");
        assertTrue(contains(image, Color.BLUE), "the trajectories");

        // the word editor's canvas: drag the lip closure target of the first m down
        canvas.setEditable(true);
        List<String> events = new ArrayList<>();
        canvas.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
        int lc = ArticulatorPositions.LC;
        Target target = null;
        // The first target with full lip pertinence and value 1000 is the lip closure of the first
        // m. The null check keeps the first match.
        for (Target t : word.getTranscription().getTargets()) {
            if (target == null && t.getTargetValue().getPertinenceAt(lc) == 1
                    && t.getTargetValue().getParameterAt(lc) == 1000) {
                target = t;
            }
        }
        List<Double> before = lcTrajectory(word);
        // Pixel of that target, mapped with the same 800 x 600 as the canvas.
        int x = canvas.xFor(target.getTime(), 800), y = canvas.yFor(lc, 1000, 600);
        mouse(canvas, MouseEvent.MOUSE_PRESSED, x, y);
        // Dragging 20 pixels down must lower the value below 1000.
        mouse(canvas, MouseEvent.MOUSE_DRAGGED, x, y + 20);
        mouse(canvas, MouseEvent.MOUSE_RELEASED, x, y + 20);

        assertTrue(target.getTargetValue().getParameterAt(lc) < 1000);
        assertNotEquals(before, lcTrajectory(word), "the movements follow the target");
        // Exactly these two property changes, in this order. Any further event from the drag fails
        // the test.
        assertEquals(List.of("ref_Oscillogram", "TargetsModified"), events);
    }

    private static List<Double> lcTrajectory(Word word) {
        List<Double> values = new ArrayList<>();
        word.getTranscription().getParameters().forEach(p -> values.add(p.getArticulatorPos().getParameterAt(ArticulatorPositions.LC)));
        return values;
    }

    private static void mouse(TargetCanvas c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Compares RGB only, ignoring alpha.
     */
    private static boolean contains(BufferedImage image, Color color) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff)) {
                    return true;
                }
            }
        }
        return false;
    }
}
