package edu.telribex.phoniatrics.gui.plotter;

import edu.telribex.phoniatrics.signal.SignalUtilities;
import edu.telribex.phoniatrics.signal.analysis.Spectrogram;
import edu.telribex.phoniatrics.util.Range;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

/**
 * Draws a spectrogram as a grayscale image, darker for higher log PSD, with frequency ticks along
 * the right edge.
 */
public class SpectrogramPlotter extends Plotter<Spectrogram> {

    public enum FrequencyUnit {
        Hertz, Mel;

        public double toHertz(double v) {
            switch (this) {
                case Hertz:
                    return v;
                case Mel:
                    return SignalUtilities.melToHz(v);
                default:
                    return v;
            }
        }

        public double fromHertz(double v) {
            switch (this) {
                case Hertz:
                    return v;
                case Mel:
                    return SignalUtilities.hzToMel(v);
                default:
                    return v;
            }
        }

        public String toUnitString() {
            switch (this) {
                case Hertz:
                    return "Hz";
                case Mel:
                    return "mel";
                default:
                    return "Hz";
            }
        }
    }
    /**
     * Der dargestellte PSD-Bereich.
     */
    private Range psdRange = new Range(0, 240);
    /**
     * Die Einheit in der die Frequenzachse dargestellt wird. Mögliche Werte
     * sind Hertz und Mel.
     */
    private FrequencyUnit frequencyUnit = FrequencyUnit.Hertz;

    /**
     * Dynamikbereich in dB. PSD-Werte, die mehr als diesen Betrag unter dem
     * Maximum liegen, werden mit dem Grauwert 255 dargestellt.
     */
    private double dynamicRange = 30;
    /**
     * Die maximal darzustellende Frequenz.
     */
    private double maxFrequency = 8000; // Hz

    public SpectrogramPlotter(Rectangle area, Graphics2D canvas) {
        super(area, canvas);
    }

    @Override
    public void plot() {
        int h = area.height;
        int w = area.width;

        // A zero width stops before anything is drawn.
        if (w <= 0) {
            return;
        }

        Spectrogram s = data;
        
        // Am höchsten Index befindet sich die höchste Frequenz.
        int maxIndex = s.numFreqSamples() - 1;
        double maxHz = s.getFrequencyRange().getMax();
        double maxFreq = frequencyUnit.fromHertz(maxHz);

        // Array indices are linear in Hz, while image rows are linear in the chosen unit, and
        // these factors convert between the two. With a single frequency bin maxIndex is 0, the
        // row count becomes 0 and nothing is drawn.
        double indexToFreqFactor = maxFreq / maxIndex;
        double freqToIndexFactor = maxIndex / maxFreq;
        double hzToIndexFactor = maxIndex / maxHz;

        double psdMin = psdRange.getMin();
        // Each sample is taken relative to the maximum of the data's log PSD range, so a value at
        // that maximum becomes 0 dB.
        double psdMax = s.getLogPSDRange().getMax();

        // Dieser Index ermittelt an welcher Stelle in dem Array die Frequenz steht,
        // bis zu der alles dargestellt werden soll.
        int maxViewSize = (int) (frequencyUnit.fromHertz(this.maxFrequency) * freqToIndexFactor);
        
        // Example: Hertz, maxHz 8000, maxIndex 256 and maxFrequency 4000 give 128 rows.
        if (maxViewSize <= 0) {
            return;
        }

        // Spektrogramm erzeugen.
        BufferedImage spectrogramImage = new BufferedImage(
                s.numTimeSamples(), maxViewSize, BufferedImage.TYPE_BYTE_GRAY);
        WritableRaster imageData = spectrogramImage.getRaster();
        
        for (int i = 0; i < s.numTimeSamples(); i++) {
            for (int j = 0; j < maxViewSize; j++) {
                // Maps row j to a value in the display unit, converts it to Hz and rounds it to
                // the nearest bin. In Mel, low frequencies get more rows.
                int fIndex = (int) Math.round(frequencyUnit.toHertz(j * indexToFreqFactor) * hzToIndexFactor);
                // Rows above the last bin count as minus infinity and end up white.
                double psd = (fIndex > maxIndex ? Double.NEGATIVE_INFINITY : s.getLogPSDSample(i, fIndex)) - psdMax;
                int f;
                
                if (psd > psdMin) {
                    f = 0;
                } else {
                    if (psd > -dynamicRange) {
                        // This is a linear gray scale from black at 0 dB to white at dynamicRange
                        // below it. With 30 dB, a value of -15 dB gives 127.
                        f = (int) (-psd / (dynamicRange) * 255);
                    }
                    else {
                        f = 255;
                    }
                }
                // Da das Bild von OBEN nach UNTEN gezeichnet wird, wird es zuerst in eine Variable
                // hIndex geschrieben, die anschließend als index benutzt wird.
                // Um dass Bild nicht spiegelverkehrt darzustellen, wird hIndex berechnet als:
                // maxViewSize - j - 1 (Da j ab 0 geht und maxViewSize die Anzahl FREQUENZEN erfasst...)
                int hIndex = maxViewSize - j - 1;
                imageData.setSample(i, hIndex, 0, f);
            }
        }

        // The image is stretched to the area, with its width scaled by time range over view range.
        // A 2 s spectrogram in a 1 s view is drawn 2w wide, so part of it lies outside the area.
        canvas.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        
        // Das Bild darf nicht MITTIG gezeichnet werden. Es muss an der Position gezeichnet werden, die der Horizontale Anfang des
        // horizontalValueRange-Bereich entspricht.
        canvas.drawImage(spectrogramImage, pixelForValueX(horizontalValueRange.getMin()), area.y, (int) (w * (s.getTimeRange().magnitude() / horizontalValueRange.magnitude())), h, null);

        // Frequenzen an Achse ausgeben...
        
        
        // Der Abstand zwischen zwei Ticks auf der Frequenzachse.
        int freqUnit = (int) ((100d / h) * frequencyUnit.fromHertz(maxFrequency));

        // Nur runde Einheiten wie 100, 200, 500, 1000 etc. verwenden.
        switch (frequencyUnit) {
            // The step aims for one tick per 100 pixels: h 400 and 8000 Hz give 2000, which is
            // rounded down to 1000. Steps of 100 Hz or less keep their raw value.
            case Hertz: {
                if (freqUnit > 5000) {
                    freqUnit = 5000;
                } else if (freqUnit > 2500) {
                    freqUnit = 2500;
                } else if (freqUnit > 1000) {
                    freqUnit = 1000;
                } else if (freqUnit > 500) {
                    freqUnit = 500;
                } else if (freqUnit > 200) {
                    freqUnit = 200;
                } else if (freqUnit > 100) {
                    freqUnit = 100;
                }
                break;
            }
            // Rounding works the same way in mel, and steps of 20 mel or less keep their raw
            // value.
            case Mel: {
                if (freqUnit > 500) {
                    freqUnit = 500;
                } else if (freqUnit > 200) {
                    freqUnit = 200;
                } else if (freqUnit > 100) {
                    freqUnit = 100;
                } else if (freqUnit > 50) {
                    freqUnit = 50;
                } else if (freqUnit > 20) {
                    freqUnit = 20;
                }
                break;
            }
            default:
        }

        double pixelPerFreq = (double) h / frequencyUnit.fromHertz(maxFrequency);

        canvas.setColor(Color.RED);
        // Ticks are measured upward from the bottom edge, start one step above zero and stay below
        // maxFrequency. Labels are right-aligned 8 pixels from the right edge.
        for (int i = freqUnit; i < frequencyUnit.fromHertz(maxFrequency); i += freqUnit) {
            int tick = area.y + h - (int) (i * pixelPerFreq);
            String tickLabel = String.valueOf(i) + frequencyUnit.toUnitString();
            canvas.drawLine(area.x + w-5, tick, area.x + w, tick);            
            canvas.drawString(tickLabel, area.x + w-canvas.getFontMetrics().stringWidth(tickLabel)-8, tick + 5);
        }
    }


    public FrequencyUnit getFrequencyUnit() {
        return frequencyUnit;
    }

    public void setFrequencyUnit(FrequencyUnit fs) {
        frequencyUnit = fs;
    }

    public double getDynamicRange() {
        return dynamicRange;
    }

    public void setDynamicRange(double dynamicRange) {
        this.dynamicRange = dynamicRange;
    }

    public double getMaxFrequency() {
        return maxFrequency;
    }

    public void setMaxFrequency(double maxFrequency) {
        this.maxFrequency = maxFrequency;
    }

    /**
     * Gibt den dargestellten PSD-Bereich zurück.
     */
    public Range getPSDRange() {
        return psdRange;
    }

    /**
     * Setzt den dargestellten PSD-Bereich.
     */
    public void setPSDRange(Range psdRange) {
        this.psdRange = psdRange;
    }
}
