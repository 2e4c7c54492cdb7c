/*
 * Draws one scalar value as a filled bar or a single line, along the horizontal or vertical
 * orientation inherited from ParameterPlotter. The value is normalized against the vertical range
 * in both orientations, and the canvas colour is restored afterwards.
 */
package edu.telribex.phoniatrics.gui.plotter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ParameterPlotter1D extends ParameterPlotter<Double> {

    public enum PLOT_TYPE {

        BAR, LINE
    }

    protected PLOT_TYPE plotType = PLOT_TYPE.BAR;

    public ParameterPlotter1D(Rectangle area, Graphics2D canvas) {
        super(area, canvas);
    }

    public PLOT_TYPE getPlotType() {
        return plotType;
    }

    public void setPlotType(PLOT_TYPE plotType) {
        this.plotType = plotType;
    }

    @Override
    public void plot() {
        Color oldColor = canvas.getColor();
        canvas.setColor(color);
        
        // The area is cleared only when opaque; otherwise earlier drawing shows through.
        if (opaque) {
            canvas.setBackground(backgroundColor);
            canvas.clearRect(area.x, area.y, area.width, area.height);
        }

        int highlight;
        double ratio = verticalValueRange.normalize(data);
        int x, y;

        switch (orientation) {
            case HORIZONTAL:
                // Horizontal bars grow rightward from area.x; with width 200 and a ratio of 0.25,
                // highlight is 50 pixels.
                highlight = (int) (area.width * ratio);
                switch (plotType) {
                    case BAR:
                        canvas.fillRect(area.x, area.y, highlight, area.height);
                        break;
                    case LINE:
                        x = area.x + highlight;
                        // The line ends one pixel above the bottom edge so it stays inside the
                        // area.
                        canvas.drawLine(x, area.y, x, area.y + area.height - 1);
                        break;
                }
                break;

            case VERTICAL:
                highlight = (int) (area.height * ratio);
                switch (plotType) {
                    case BAR:
                        // Vertical bars grow upward from the bottom edge, so the bar's top is
                        // area.height - highlight below area.y.
                        canvas.fillRect(area.x, area.y + area.height - highlight, area.width,
                                highlight);
                        break;
                    case LINE:
                        y = area.y + area.height - highlight;
                        canvas.drawLine(area.x, y, area.x + area.width, y);
                        break;
                }
                break;
        }

        canvas.setColor(oldColor);
    }
}
