package edu.telribex.phoniatrics.gui.panels;

import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.telribex.phoniatrics.gui.CanvasPanel;
import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.signal.SignalUtilities;
import edu.telribex.phoniatrics.signal.analysis.SignalAnalysis;
import edu.telribex.phoniatrics.util.Range;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Each panel is painted off-screen into a W x H image, and the checks count coloured pixels rather
 * than testing exact ones.
 */
class PanelsTest {

    private static final int W = 400, H = 200;

    @Test
    void panelsDrawTheirData() throws Exception {
        Signal tone = SignalUtilities.createSineSignal(1000, 16000, 0.05);

        BufferedImage spectrum = paint(new FilterBankSpectrumPanel(),
                SignalAnalysis.filterBankSpectrum(SignalUtilities.createSineSignal(1000, 16000, 0.1), 512));
        // the red line is highest over the band of 1000 Hz (900..1200 Hz of 0..8000 Hz)
        int top = H, topX = -1;
        // The inner loop stops at the current top, so topX ends as the leftmost column that
        // reaches the highest red pixel.
        for (int x = 0; x < W; x++) {
            for (int y = 0; y < top; y++) {
                if (isRed(spectrum.getRGB(x, y))) {
                    top = y;
                    topX = x;
                }
            }
        }
        // With 400 pixels for 0..8000 Hz, the band 900..1200 Hz lies at x 45..60.
        assertTrue(topX >= W * 900 / 8000 && topX <= W * 1200 / 8000, "peak at x " + topX);

        OscillogramPanel oscillogramPanel = new OscillogramPanel();
        BufferedImage oscillogram = paint(oscillogramPanel, tone);
        // More red pixels than columns means the waveform is drawn across the width.
        assertTrue(count(oscillogram, 0, W, 0, H, PanelsTest::isRed) > W, "red waveform");
        // Setting null data must remove the whole drawing.
        SwingUtilities.invokeAndWait(() -> oscillogramPanel.setData(null));
        assertTrue(count(snapshot(oscillogramPanel), 0, W, 0, H, PanelsTest::isRed) == 0, "cleared");

        SelectableOscillogramPanel selectable = new SelectableOscillogramPanel();
        BufferedImage plain = paint(selectable, tone);
        SwingUtilities.invokeAndWait(() -> selectable.setSelectedTimeRange(new Range(0.02, 0.03)));
        BufferedImage selected = snapshot(selectable);
        assertTrue(count(plain, 0, W, 40, H, rgb -> gray(rgb) < 128) > W, "waveform");
        // At 400 pixels for 0.05 s, the selection 0.02..0.03 s is x 160..240. The check keeps
        // clear of the edges and needs more than 50 of its 60 columns shaded from top to bottom.
        assertTrue(count(selected, 170, 230, 0, H, PanelsTest::isBlueish) > 50 * H, "selection shaded");
        assertTrue(count(selected, 0, 150, 0, H, PanelsTest::isBlueish) == 0, "rest not shaded");
    }

    /**
     * The panel is laid out in a sized, visible frame before it gets data, and both steps run on
     * the event thread.
     */
    private static <T> BufferedImage paint(CanvasPanel<T> panel, T data) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            frame.setUndecorated(true);
            frame.add(panel);
            frame.setSize(W, H);
            frame.setVisible(true);
        });
        SwingUtilities.invokeAndWait(() -> panel.setData(data));
        return snapshot(panel);
    }

    /**
     * refresh runs before paint so the image shows the current data. TYPE_INT_RGB has no alpha, so
     * unpainted pixels stay black.
     */
    private static BufferedImage snapshot(CanvasPanel<?> panel) throws Exception {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            panel.refresh();
            panel.paint(image.getGraphics());
        });
        return image;
    }

    private static int count(BufferedImage image, int x0, int x1, int y0, int y1,
            java.util.function.IntPredicate p) {
        int n = 0;
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                n += p.test(image.getRGB(x, y)) ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Loose thresholds, so shades of red near the line colour still count.
     */
    private static boolean isRed(int rgb) {
        Color c = new Color(rgb);
        return c.getRed() > 200 && c.getGreen() < 80 && c.getBlue() < 80;
    }

    private static boolean isBlueish(int rgb) {
        Color c = new Color(rgb);
        return c.getBlue() > c.getRed() + 40;
    }

    private static int gray(int rgb) {
        Color c = new Color(rgb);
        return (c.getRed() + c.getGreen() + c.getBlue()) / 3;
    }
}
