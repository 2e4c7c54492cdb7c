/*
 * Draws a filter-bank spectrum as a step curve over a fixed 0 to 8000 Hz axis, with an optional
 * legend of kilohertz ticks. plot gives each bin a flat segment spanning its frequency limits, at
 * a height from its level against the 0 to 150 range. plotLegend only adds labels and grid lines
 * and restores the canvas colour and font, so it can run before or after plot.
 */
package edu.telribex.phoniatrics.gui.plotter;

import edu.telribex.phoniatrics.signal.analysis.FilterBank;
import edu.telribex.phoniatrics.signal.analysis.FilterBankSpectrum;
import edu.telribex.phoniatrics.util.Range;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class FilterBankSpectrumPlotter extends ParameterPlotter<FilterBankSpectrum> {

    public FilterBankSpectrumPlotter(Rectangle area, Graphics2D canvas) {
        super(area, canvas);

        verticalValueRange = new Range(0, 150);
    }

    public void plotLegend(Color c) {
        Color oldColor = canvas.getColor();
        Font oldFont = canvas.getFont();

        canvas.setFont(oldFont.deriveFont(Font.PLAIN, 10));

        // The width of a six-digit label is the room one tick needs; all seven labels are drawn
        // only if seven such widths fit, otherwise only 1000, 4000 and 7000 Hz are labelled.
        int sw = canvas.getFontMetrics().stringWidth("000000Hz");
        canvas.setColor(c);
        String label = "";

        if (7 * sw < area.width) {
            for (int i = 0; i < 7; ++i) {
                label = (i + 1) * 1000 + "Hz";
                // Tick k sits at k/8 of the width, matching the 0 to 8000 Hz span used by plot;
                // with width 800, 3000 Hz lands 300 pixels from area.x.
                int tickX = area.x + (int) (((double) (i + 1) / 8) * area.width);
                canvas.drawString(label, tickX - canvas.getFontMetrics().stringWidth(label) / 2,
                        area.y + canvas.getFontMetrics().getHeight());
                canvas.drawLine(tickX, area.y + canvas.getFontMetrics().getHeight(), tickX, area.y
                        + area.height);
            }
        } else {
            for (int i = 1; i < 8; i += 3) {
                label = i * 1000 + "Hz";
                int tickX = area.x + (int) (((double) i / 8) * area.width);
                canvas.drawString(label, tickX - canvas.getFontMetrics().stringWidth(label) / 2,
                        area.y + canvas.getFontMetrics().getHeight());
                canvas.drawLine(tickX, area.y + canvas.getFontMetrics().getHeight(), tickX, area.y
                        + area.height);
            }
        }

        canvas.setColor(oldColor);
        canvas.setFont(oldFont);

    }

    public void plot() {
        Range freqRange = new Range(0, 8000);

        // offset for bottom line
        int hoff = (int) Math.round(area.height * 0.9);

        int size = FilterBank.NUM_BINS * 2;
        int[] x = new int[size];
        int[] y = new int[size];
        int index = 0;

        for (int i = 0; i < FilterBank.NUM_BINS; ++i) {
            // Full scale reaches 90% of the height above the bottom edge; with height 100, hoff is
            // 90, so a normalized level of 0.5 gives area.y + 55.
            int v = area.y + (int) (area.height - hoff * verticalValueRange.normalize(data.data(i)));
            // Both points of a bin share one y, so each bin is a horizontal step from its lower to
            // its upper boundary, and the polyline joins neighbouring steps.
            x[index] = area.x + (int) (freqRange.normalize(FilterBank.getBarkBoundariesMin(i)) * area.width);
            y[index++] = v;
            x[index] = area.x + (int) (freqRange.normalize(FilterBank.getBarkBoundariesMax(i)) * area.width);
            y[index++] = v;
        }

        canvas.setColor(color);
        canvas.drawPolyline(x, y, FilterBank.NUM_BINS * 2);
    }
}
