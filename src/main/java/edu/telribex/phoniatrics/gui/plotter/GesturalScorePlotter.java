/*
 * Draws a gestural score with one horizontal lane per gesture type and, in each lane, a box per
 * gesture spanning onset to onset plus duration plus offset time, with a height scaled by
 * amplitude. A first pass fills and outlines all boxes, so the second pass draws every label and
 * amplitude curve on top of them. setTimeRange sets the visible time window, and
 * setSelectedGesture picks which box is filled yellow on the next plot.
 */
package edu.telribex.phoniatrics.gui.plotter;

import edu.telribex.phoniatrics.speak.gestures.GesturalScore;
import edu.telribex.phoniatrics.speak.gestures.Gesture;
import edu.telribex.phoniatrics.speak.gestures.GestureUtilities;
import edu.telribex.phoniatrics.util.Range;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class GesturalScorePlotter extends Plotter<GesturalScore> {

    /**
     * Lane bases on the 0 to 5 vertical range; each type owns the unit band above its value, and
     * boxes are amplitude times 0.8 tall within it.
     */
    private final Map<GestureUtilities.GestureTypes, Double> type2Y;
    private final Stroke dashed, plain, thick;
    private Gesture selectedGesture = null;

    public GesturalScorePlotter(Rectangle area, Graphics2D canvas) {
        super(area, canvas);

        EnumMap<GestureUtilities.GestureTypes, Double> t2y = new EnumMap<>(
                GestureUtilities.GestureTypes.class);
        t2y.put(GestureUtilities.GestureTypes.PRESSURE, 0d);
        t2y.put(GestureUtilities.GestureTypes.GLOTTAL, 1d);
        t2y.put(GestureUtilities.GestureTypes.VELIC, 2d);
        t2y.put(GestureUtilities.GestureTypes.CONSONANTAL, 3d);
        t2y.put(GestureUtilities.GestureTypes.VOCALIC, 4d);

        type2Y = Collections.unmodifiableMap(t2y);

        setVerticalValueRange(new Range(0, 5));
        setHorizontalValueRange(new Range(0, 1));
        backgroundColor = Color.WHITE;
        color = Color.BLACK;

        dashed = new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0,
                new float[]{5, 5}, 5);
        plain = new BasicStroke(1f);
        thick = new BasicStroke(2f);

    }

    @Override
    public void plot() {
        if (data == null) {
            return;
        }

        // This 0.8 alpha composite stays set on the canvas after plot returns, so later drawing on
        // the same canvas is also translucent.
        canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
        canvas.setBackground(backgroundColor);
        canvas.clearRect(area.x, area.y, area.width, area.height);

        canvas.setColor(color);
        for (Map.Entry<GestureUtilities.GestureTypes, Double> e : type2Y.entrySet()) {
            drawHLine(e.getValue());
            // Type names sit 0.7 above each lane base, near the left edge.
            drawString(e.getKey().toString(), 0.01, e.getValue() + 0.7);
        }

        // Time per pixel, so each curve is sampled once per pixel column; a 0 to 1 range over 500
        // pixels gives 0.002.
        double deltaTime = horizontalValueRange.magnitude() / area.width;

        for (Gesture g : data) {
            double y = type2Y.get(g.getType());
            final double endPos = g.getTimePos() + g.getDuration() + g.getTimeOff();
            final double yFactor = 0.8;
            canvas.setColor(g.equals(selectedGesture) ? Color.YELLOW : Color.LIGHT_GRAY);
            fillRect(g.getTimePos(), y, endPos, y + g.getAmplitude() * yFactor);

            canvas.setColor(color);
            canvas.setStroke(dashed);
            drawRect(g.getTimePos(), y, endPos, y + g.getAmplitude() * yFactor);
            canvas.setStroke(plain);
        }

        // Sized for one point per pixel column plus one and reused for each gesture; index
        // restarts at zero, so only the current gesture's points are drawn.
        int xValues[] = new int[area.width + 1];
        int yValues[] = new int[area.width + 1];

        for (Gesture g : data) {
            double yValue = type2Y.get(g.getType());
            final double endPos = g.getTimePos() + g.getDuration() + g.getTimeOff();
            final double yFactor = 0.8;

            int x = pixelForValueX(g.getTimePos()) + 5;
            int y = pixelForValueY(yValue + g.getAmplitude() * yFactor) + 12;

            String desc = g.getDescription();
            
            // The description "clap" is shown as "fcap".
            if (desc.equals("clap"))
                desc = "fcap";
            
            canvas.drawString(desc, x, y);

            int index = 0;
            for (double i = g.getTimePos(); i < endPos; i += deltaTime) {
                int xpos = pixelForValueX(i);
                // Samples before the visible window are skipped and sampling stops past its right
                // edge, which keeps index within the array size.
                if (xpos < area.x) {
                    continue;
                }
                if (xpos > area.x + area.width) {
                    break;
                }
                xValues[index] = xpos;
                // The amplitude function receives the sample time multiplied by 1000.
                yValues[index++] = pixelForValueY(yValue
                        + GestureUtilities.amplitudeValue(g, i * 1000) * yFactor);
            }
            canvas.setStroke(thick);
            canvas.drawPolyline(xValues, yValues, index);
        }

    }

    /**
     * Compared with equals during plot, so the highlight changes only on the next plot call.
     */
    public void setSelectedGesture(Gesture g) {
        selectedGesture = g;
    }

    public void setTimeRange(Range timeRange) {
        setHorizontalValueRange(timeRange);
    }
}
