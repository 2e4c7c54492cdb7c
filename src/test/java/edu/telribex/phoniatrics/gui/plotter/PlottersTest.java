package edu.telribex.phoniatrics.gui.plotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.signal.SignalUtilities;
import edu.telribex.phoniatrics.signal.analysis.SignalAnalysis;
import edu.telribex.phoniatrics.speak.gestures.GesturalScore;
import edu.telribex.phoniatrics.speak.gestures.Gesture;
import edu.telribex.phoniatrics.speak.gestures.GestureUtilities;
import edu.telribex.phoniatrics.speak.gestures.GestureUtilities.GestureTypes;
import edu.telribex.phoniatrics.util.Range;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

class PlottersTest {

    @Test
    void gesturalScorePlotterDrawsEachGestureInItsRow() {
        Gesture a = new Gesture(GestureTypes.VOCALIC, "a", 0.1, 0.3, 0.1, 1.0);
        // Times are in milliseconds. The value is 0 before the gesture, 1.0 on its plateau, 0.5
        // halfway down its fall at 450 ms, and 0 after 500 ms.
        assertEquals(0, GestureUtilities.amplitudeValue(a, 50));
        assertEquals(1.0, GestureUtilities.amplitudeValue(a, 250));
        assertEquals(0.5, GestureUtilities.amplitudeValue(a, 450), 1e-9);
        assertEquals(0, GestureUtilities.amplitudeValue(a, 510));

        BufferedImage image = new BufferedImage(500, 250, BufferedImage.TYPE_INT_RGB);
        GesturalScorePlotter plotter = new GesturalScorePlotter(new Rectangle(0, 0, 500, 250),
                image.createGraphics());
        plotter.setData(new GesturalScore(List.of(a,
                new Gesture(GestureTypes.VELIC, "nasal", 0.3, 0.1, 0.05, 0.5))));
        plotter.setTimeRange(new Range(0, 0.5));
        plotter.plot();
        // VOCALIC row: values 4..4.8 are pixels 50..10; VELIC row 2..2.4 is 150..130
        assertEquals(Color.WHITE.getRGB(), image.getRGB(50, 30));
        assertTrue(gray(image.getRGB(200, 30)) < 230, "gesture box filled");
        assertTrue(gray(image.getRGB(200, 10)) < 100, "amplitude line on top");
        // The velic gesture starts at 300 ms, so x 330 is inside it and x 250 is before it.
        assertTrue(gray(image.getRGB(330, 145)) < 230, "velic gesture filled");
        assertEquals(Color.WHITE.getRGB(), image.getRGB(250, 145));

        plotter.setTimeRange(new Range(0.2, 0.45)); // zoomed into the vowel's plateau
        plotter.plot();
        // x 250 of the range 0.2..0.45 s is 325 ms. The line must be placed by the zoomed time,
        // not the absolute one.
        assertTrue(gray(image.getRGB(250, 10)) < 100, "amplitude line across the zoomed range");
    }

    @Test
    void spectrogramPlotterGradesTwoTonesByLevel() {
        double[] tones = SignalUtilities.createSineSignal(1000, 16000, 1).getSamples();
        double[] weaker = SignalUtilities.createSineSignal(2500, 16000, 1).getSamples();
        for (int i = 0; i < tones.length; i++) {
            tones[i] += 0.5 * weaker[i]; // 6 dB below
        }
        BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        SpectrogramPlotter plotter = new SpectrogramPlotter(new Rectangle(0, 0, 400, 200),
                image.createGraphics());
        plotter.setData(SignalAnalysis.spectrogram(new Signal(tones, 16000, 1.0),
                new Range(0, 1), 0.01, 0.032, SignalUtilities.WindowType.HAMMING));
        // 400 pixels for 0..1 s puts x 200 at 0.5 s, away from the signal's ends.
        plotter.setHorizontalValueRange(new Range(0, 1));
        plotter.plot();
        int darkest = 0;
        for (int y = 0; y < 200; y++) {
            // The strict comparison keeps the topmost of equally dark rows.
            darkest = gray(image.getRGB(200, y)) < gray(image.getRGB(200, darkest)) ? y : darkest;
        }
        // 200 rows for 0..8000 Hz puts 1000 Hz at y 175.
        assertEquals(175, darkest, 2); // 1000 Hz of 8000 Hz lies 25 pixels above the bottom
        assertTrue(gray(image.getRGB(200, darkest)) < 20, "tone black");
        int lightest = 255;
        for (int y = 133; y <= 142; y++) { // 2500 Hz: 62.5 pixels above the bottom
            lightest = Math.min(lightest, gray(image.getRGB(200, y)));
        }
        // A tone 6 dB weaker on a 30 dB grey scale is 6/30 of white, about 51.
        assertEquals(6.0 / 30 * 255, lightest, 25, "6 dB of the 30 dB range lighter");
        assertTrue(gray(image.getRGB(200, 100)) > 200, "no energy at 4000 Hz");

        plotter.setData(SignalAnalysis.spectrogram(SignalUtilities.createSineSignal(1000, 8000, 1),
                new Range(0, 1), 0.01, 0.032, SignalUtilities.WindowType.HAMMING)); // bins up to 4000 Hz
        plotter.plot();
        assertTrue(gray(image.getRGB(200, 174)) < 20, "1000 Hz of the 8000 Hz axis");
        assertTrue(gray(image.getRGB(200, 50)) > 200, "nothing above 4000 Hz");
    }

    private static int gray(int rgb) {
        Color c = new Color(rgb);
        return (c.getRed() + c.getGreen() + c.getBlue()) / 3;
    }
}
