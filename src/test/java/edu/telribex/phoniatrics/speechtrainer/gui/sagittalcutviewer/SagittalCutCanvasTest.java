package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatorPositions;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Phoneme;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;

import org.junit.jupiter.api.Test;

/** The shape files drawn through the calculator and plotter, as the screenshot shows them. */
public class SagittalCutCanvasTest {

    @Test
    void vowelsLeaveTheTractOpenAndClosuresCloseIt() {
        // The rest position and the vowels leave an air path. Closures block it, while s keeps a
        // channel with noise but no phonation.
        assertTrue(open(draw(new ArticulatoryParameters())), "rest");
        assertTrue(open(draw(new ArticulatoryParameters(Phoneme.a))), "a");
        assertTrue(open(draw(new ArticulatoryParameters(Phoneme.i))), "i");
        assertFalse(open(draw(new ArticulatoryParameters(Phoneme.p))), "bilabial closure");
        assertFalse(open(draw(new ArticulatoryParameters(Phoneme.n))), "alveolar closure");
        assertFalse(open(draw(new ArticulatoryParameters(Phoneme.k))), "velar closure");
        BufferedImage s = draw(new ArticulatoryParameters(Phoneme.s));
        assertTrue(open(s), "the fricative keeps a narrow channel");
        assertTrue(count(s, Color.YELLOW) > 0, "noise point of s");
        assertEquals(0, count(s, Color.RED), "s is voiceless");
    }

    @Test
    void velarReleaseShowsNoiseAndVoicingUntilTheClosure() {
        ArticulatoryParameters g = new ArticulatoryParameters(Phoneme.g);
        // At 800 the velar is released, with noise and phonation. At 1000 it is closed, with
        // neither.
        g.setArticulatorPosAt(ArticulatorPositions.TC, 800);
        BufferedImage release = draw(g);
        assertTrue(count(release, Color.YELLOW) > 0, "release noise");
        assertTrue(count(release, Color.RED) > 0, "phonation");
        g.setArticulatorPosAt(ArticulatorPositions.TC, 1000);
        BufferedImage closure = draw(g);
        assertEquals(0, count(closure, Color.YELLOW));
        assertEquals(0, count(closure, Color.RED));
    }

    @Test
    void builderKeepsLateralPointsAndItsCloneAllValues() {
        SagittalCutPointsBuilder b = new SagittalCutPointsBuilder(SagittalCutPointsConstants.AA);
        b.getLateral().add(new Point2D.Double(0.3, 0.4));
        b.setLateral(true);
        b.getNoise().setLocation(0.5, 0.6);
        b.setWithPulmonalPressure(true);
        // A round trip through toSagittalCutPoints keeps everything toString shows plus
        // fricativeTTC. The clone also keeps the lateral flag and the pulmonal pressure.
        SagittalCutPointsBuilder fromPoints = new SagittalCutPointsBuilder(b.toSagittalCutPoints());
        assertEquals(b.toString(), fromPoints.toString());
        assertEquals(b.getFricativeTTC(), fromPoints.getFricativeTTC());
        SagittalCutPointsBuilder clone = b.clone();
        assertEquals(b.toString(), clone.toString());
        assertTrue(clone.toSagittalCutPoints().chkLateral() && clone.getWithPulmonalPressure());
    }

    private static BufferedImage draw(ArticulatoryParameters p) {
        SagittalCutCanvas canvas = new SagittalCutCanvas();
        canvas.setData(p);
        return canvas.getScreenshot();
    }

    /**
     * Counts exact ARGB matches, alpha included, unlike the RGB-only check in TargetCanvasTest.
     */
    public static int count(BufferedImage im, Color c) {
        int n = 0;
        for (int x = 0; x < im.getWidth(); x++) {
            for (int y = 0; y < im.getHeight(); y++) {
                n += im.getRGB(x, y) == c.getRGB() ? 1 : 0;
            }
        }
        return n;
    }

    // screenshot coordinates of a shape point (x, y in 0..1): area 516 x 600 at x = 142
    private static int px(double x) {
        // Must match the canvas's own mapping, or the probes miss the drawing. For example,
        // px(0.5) = 142 + (int) (245.1 + 25.8) = 412.
        return 142 + (int) (x * 0.95 * 516 + 0.05 * 516);
    }

    private static int py(double y) {
        // For example, py(0.5) = (int) (306 - 12) + 10 = 304.
        return (int) (y * 1.02 * 600 - 0.02 * 600) + 10;
    }

    /** whether air (background colour) connects the pharynx with the space in front of the face */
    private static boolean open(BufferedImage im) {
        // The air colour is taken at the far left. The fill starts at (0.6, 0.62) inside the
        // drawing.
        int air = im.getRGB(px(0.01), py(0.6));
        int x0 = px(0.6), y0 = py(0.62);
        boolean[][] seen = new boolean[im.getWidth()][im.getHeight()];
        ArrayDeque<int[]> todo = new ArrayDeque<>();
        todo.add(new int[]{x0, y0});
        // A breadth-first fill over four neighbours, so an opening that touches only diagonally
        // counts as closed. A point is marked when taken out, so it may be queued more than once.
        while (!todo.isEmpty()) {
            int[] p = todo.poll();
            if (p[0] < 0 || p[1] < 0 || p[0] >= im.getWidth() || p[1] >= im.getHeight()
                    || seen[p[0]][p[1]] || im.getRGB(p[0], p[1]) != air) {
                continue;
            }
            // Reaching the reference column counts as open.
            if (p[0] <= px(0.01)) {
                return true;
            }
            seen[p[0]][p[1]] = true;
            todo.add(new int[]{p[0] + 1, p[1]});
            todo.add(new int[]{p[0] - 1, p[1]});
            todo.add(new int[]{p[0], p[1] + 1});
            todo.add(new int[]{p[0], p[1] - 1});
        }
        return false;
    }
}
