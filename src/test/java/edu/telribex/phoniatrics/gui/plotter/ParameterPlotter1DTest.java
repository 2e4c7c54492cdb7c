package edu.telribex.phoniatrics.gui.plotter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.telribex.phoniatrics.util.Range;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ParameterPlotter1DTest {

    @Test
    void verticalBarRisesFromTheBottomToTheValue() {
        BufferedImage image = new BufferedImage(20, 100, BufferedImage.TYPE_INT_RGB);
        ParameterPlotter1D plotter = new ParameterPlotter1D(new Rectangle(0, 0, 20, 100), image.createGraphics());
        plotter.setOrientation(ParameterPlotter.ORIENTATION.VERTICAL);
        plotter.setOpaque(false); // no plot type set: a bar
        plotter.setVerticalValueRange(new Range(0, 140));
        plotter.setColor(Color.RED);
        // 70 is half of the 0..140 range, so the bar fills rows 50..99 across all 20 columns and
        // row 49 stays black.
        plotter.setData(70.0);
        plotter.plot();
        assertEquals(Color.RED.getRGB(), image.getRGB(10, 99));
        assertEquals(Color.RED.getRGB(), image.getRGB(19, 51));
        assertEquals(Color.BLACK.getRGB(), image.getRGB(10, 49));
    }
}
