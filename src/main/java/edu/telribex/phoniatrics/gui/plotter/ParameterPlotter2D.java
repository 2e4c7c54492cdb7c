/*
 * Draws a list of points into the plotter's area, either joined as one polyline or as filled dots.
 * plot() maps each point's x and y from the value ranges onto the pixel ranges horizontalRange and
 * verticalRange, rounds them to ints, then draws in the current colour.
 */
package edu.telribex.phoniatrics.gui.plotter;

import edu.telribex.phoniatrics.util.Range;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.List;

public class ParameterPlotter2D extends ParameterPlotter<List<? extends Point2D>> {

    public enum PLOT_TYPE {

        LINE, POINTS
    };
    protected PLOT_TYPE plotType;
    protected int pointSize;

    public ParameterPlotter2D(Rectangle area, Graphics2D canvas) {
        super(area, canvas);

        // The defaults are 4 px dots and unit value ranges, so data within 0 to 1 plots without
        // further setup.
        plotType = PLOT_TYPE.POINTS;
        pointSize = 4;
        verticalValueRange = new Range(0, 1);
        horizontalValueRange = new Range(0, 1);
    }

    public PLOT_TYPE getPlotType() {
        return plotType;
    }

    public void setPlotType(PLOT_TYPE plotType) {
        this.plotType = plotType;
    }

    public int getPointSize() {
        return pointSize;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    @Override
    public void plot() {

        // A non-opaque plotter skips clearing and draws over whatever the canvas already holds.
        if (opaque) {
            canvas.setBackground(backgroundColor);
            canvas.clearRect(area.x, area.y, area.width, area.height);
        }

        int size = data.size();
        Point2D p;
        int[] x = new int[size];
        int[] y = new int[size];

        for (int i = 0; i < size; ++i) {
            p = data.get(i);
            x[i] = (int) Math.round(horizontalValueRange.scaleValueTo(p.getX(), horizontalRange));
            y[i] = (int) Math.round(verticalValueRange.scaleValueTo(p.getY(), verticalRange));
        }

        canvas.setColor(color);
        switch (plotType) {
            case LINE:
                canvas.drawPolyline(x, y, x.length);
                break;

            case POINTS:
                // Half the size centres each dot on its point: pointSize 5 gives ps 2, so a dot at
                // x = 10 starts at 8.
                int ps = pointSize / 2;
                for (int i = 0; i < size; ++i) {
                    canvas.fillOval(x[i] - ps, y[i] - ps, pointSize, pointSize);
                }
                break;
        }
    }
}
