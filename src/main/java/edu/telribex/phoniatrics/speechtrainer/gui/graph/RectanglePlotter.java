/*
 * Plots a two-value array as a blue filled rectangle spanning data[0] to data[1] across the
 * vertical range, then outlines it in red.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.graph;

import edu.telribex.phoniatrics.gui.plotter.Plotter;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class RectanglePlotter extends Plotter<double[]> {

    public RectanglePlotter(Rectangle area, Graphics2D canvas) {
        super(area, canvas);
    }

    @Override
    public void plot() {

        canvas.setColor(Color.BLUE);
        fillRect(data[0], verticalValueRange.getMin(), data[1], verticalValueRange.getMax());

        canvas.setColor(Color.RED);
        // The fully opaque composite stays set on the shared canvas after plot returns.
        canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
        drawRect(data[0], (verticalValueRange.getMin() + 900), data[1], verticalValueRange.getMax());

    }
}
