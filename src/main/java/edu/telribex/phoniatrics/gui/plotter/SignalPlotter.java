package edu.telribex.phoniatrics.gui.plotter;

import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.util.Range;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Stellt einen Bereich für die Darstellung von Signalen dar.
 */
public class SignalPlotter extends Plotter<Signal> {

    public enum PLOT_TYPE {CONTINUOUS, DISCRETE}
    /**
     * Bestimmt wie das Signal im View-Bereich gezeichnet wird.
     * CONTINUOUS = Verbindet die Samples
     * DISCRETE = Zeichnet einen Punkt an eine Samplestelle.
     */
    protected PLOT_TYPE plotType = PLOT_TYPE.CONTINUOUS;

    /**
     * Wenn <code>true</code> wird zusätzlich die Nulldurchgangslinie gezeichnet.
     */
    protected boolean plotZeroLine = true;

    /**
     * Die Farbe in der die Nulldurchgangslinie dargestellt wird.
     */
    protected Color zeroLineColor = Color.RED;

    public SignalPlotter(Rectangle area, Graphics2D canvas) {
        super(area, canvas);
        // The default vertical scale covers the full signed 16-bit sample range, from -32768 to
        // 32767.
        verticalValueRange = new Range(Short.MIN_VALUE, Short.MAX_VALUE);
    }
    
    public PLOT_TYPE getPlotType() {
        return plotType;
    }

    public void setPlotType(PLOT_TYPE plotType) {
        this.plotType = plotType;
    }

    public boolean isPlotZeroLine() {
        return plotZeroLine;
    }

    public void setPlotZeroLine(boolean plotZeroLine) {
        this.plotZeroLine = plotZeroLine;
    }

    public Color getZeroLineColor() {
        return zeroLineColor;
    }

    public void setZeroLineColor(Color zeroLineColor) {
        this.zeroLineColor = zeroLineColor;
    }

    public void setViewRange(Range r) {
        setHorizontalValueRange(r);
    }

    /**
     * Gibt den View-Bereich zurück.
     * 
     * @return Der View-Bereich.
     */
    public Range getViewRange() {
        return horizontalValueRange;
    }

    public void setAmplitudeRange(Range r) {
        setVerticalValueRange(r);
    }

    /**
     * Gibt die Amplituden-Spannweite zurück.
     * 
     * @return Die Amplituden-Spannweite.
     */
    public Range getAmplitudeRange() {
        return verticalValueRange;
    }

    @Override
    public void plot() {
        // Without data nothing is drawn, not even the background.
        if (data == null) return;
        
        // When not opaque, the signal is drawn over whatever the canvas already shows.
        if (opaque) {
            canvas.setBackground(backgroundColor);
            canvas.clearRect(area.x, area.y, area.width, area.height);
        }

        if (plotZeroLine) {
            canvas.setColor(zeroLineColor);
            this.drawHLine(0);
        }

        Signal signal = data;

        double[] samples = signal.getSamples(horizontalValueRange);
        // X coordinates are sample indices, starting at the first index of the view range.
        int pos = horizontalValueRange.getMinAsInteger();
        int length = samples.length;

        // Samples mit dem Skalierungsfaktor des Signals skalieren.
        double scalingFactor = signal.getScalingFactor();
        for (int i = 0; i < length; i++) {
            // Scales the array returned by getSamples in place.
            samples[i] *= scalingFactor;
        }
       
        canvas.setColor(color);

        // There is one line or point per sample only when there are fewer samples than pixel
        // columns. Otherwise each column shows the minimum and maximum of its samples.
        if (area.width > length) {
            switch (plotType) {
                case CONTINUOUS:
                    // Von Verbindungslinien ausgehen.
                    {
                        int i = pos;
                        // Draws length - 1 segments, so a view with one sample or none draws
                        // nothing.
                        for (int j = 0; j < length - 1; j++) {
                            drawLine(i, samples[j], i + 1, samples[j+1]);
                            ++i;
                        }
                        break;
                    }
                case DISCRETE:
                    {
                        final int pointSize = 4;
                        int i = pos;
                        for (int j = 0; j < length; j++) {
                            fillPoint(i, samples[j], pointSize);
                            ++i;
                        }
                        break;
                    }
                default:
            }
        } else {
            // Es gibt mehr Samples, als in den Bereich passen.
            // Es wird ein Min/Max-Verfahren angewandt.
            double samplePerPixel = (double) length / area.width;
            double min = Double.POSITIVE_INFINITY;
            double max = Double.NEGATIVE_INFINITY;
            
            // The opposite infinities keep the first column's min and max from being clamped to a
            // previous column.
            double oldMin = Double.NEGATIVE_INFINITY;
            double oldMax = Double.POSITIVE_INFINITY;

            // Section boundaries are fractional. With 3000 samples over 1000 pixels, column i
            // takes the samples with an index below 3(i+1), which is three each.
            double nextSection = samplePerPixel;
            int index = 0;
            for (int i = 0; i < area.width; i++) {
                // Es wird das Mininum und das Maximum jedes Abschnittes gesucht.
                // Ein Abschnitt ist dabei das was einem Pixel entspricht.
                while (index < nextSection && index < length) {
                    if (samples[index] < min) {
                        min = samples[index];
                    }
                    if (samples[index] > max) {
                        max = samples[index];
                    }
                    index++;
                }
                // Wenn das Minimum vom aktuellen Abschnitt höher als das Maximum
                // vom letzten Abschnitt ist, so wird min nun das Maximum
                // vom letzten Abschnitt zugewiesen. Somit gibt es keine Lücken
                // im Diagramm. Dafür wird das tatsächliche Minimum nicht angezeigt.
                // Analog wird im Maximum vorgegangen.
                int x = i + area.x;
                canvas.drawLine(x, pixelForValueY(min > oldMax ? oldMax : min), x, pixelForValueY(max < oldMin ? oldMin : max));
                nextSection += samplePerPixel;
                oldMin = min;
                oldMax = max;

                min = Double.POSITIVE_INFINITY;
                max = Double.NEGATIVE_INFINITY;
            }
        }
    }
}
