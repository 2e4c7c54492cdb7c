/*
 * Renders a grey-scale spectrogram of a signal over a time range, with one spectrum column per
 * pixel of panel width. calcSpectrogram windows and zero-pads a frame around each column's time,
 * stores its log spectrum, and records the overall minimum and maximum as the PSD range.
 * doPainting then shades each value against that maximum and the dynamic range, optionally warps
 * the frequency axis, and stretches the image into the area between the margins. doPreparing
 * derives analysis defaults from the sample rate; setters that change the analysis recompute,
 * while display-only setters just repaint.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.graph;

import edu.telribex.phoniatrics.gui.CanvasPanel;
import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.signal.SignalUtilities;
import edu.telribex.phoniatrics.util.Range;
import edu.telribex.phoniatrics.util.action.ScreenshotProvider;
import edu.telribex.phoniatrics.util.math.FFT;

import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.Arrays;

public class SpectroSpeechPanel extends CanvasPanel<Signal> implements ScreenshotProvider {

    /**
     * Start and end of the analysed span, compared against data.duration().
     */
    private Range timeRange;

    /**
     * Creates new form SpectroSpeechPanel
     */
    public SpectroSpeechPanel() {
        initComponents();

        margins = new Insets(40, 40, 60, 10);

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        setName("Form"); // NOI18N
        setLayout(null);
    }

    /**
     * Minimum and maximum log-spectrum values of the last computation; the maximum is the level
     * painted black.
     */
    private Range psdRange = new Range(0, 240);
    private double[][] spectrogram;
    private BufferedImage spectrogramImage;
    private boolean hertzView = true;

    private SignalUtilities.WindowType windowType = SignalUtilities.WindowType.HAMMING;
    private int windowLength = 256;
    private int fftLength = 512;
    /**
     * Values more than this far below the PSD maximum are painted white.
     */
    private double dynamicRange = 60; //dB
    private double maxFrequency = 8000; //Hz

    Insets margins;

    @Override
    protected void doResizing(ComponentEvent evt) {

        // The spectrogram has one column per pixel, and doPainting indexes it by the current
        // width, so every resize must recompute it.
        calcSpectrogram();
    }

    @Override
    protected void doPainting() {

        int h = getHeight();
        int w = getWidth();

        if (w <= 0) {
            return;
        }

        // Highest bin index; a column holds fftLength/2 bins.
        int maxIndex = fftLength / 2 - 1; //max index in spectrogram
        double maxHz = data.getSampleRate() / 2.0;
        double maxMel = hzToMel(maxHz);
        double indexToMelFactor = maxMel / (double) maxIndex;
        double melToIndexFactor = (double) maxIndex / maxMel;
        double hzToIndexFactor = (double) maxIndex / maxHz;

        double value, psdMax = psdRange.getMax();
        int f;

        // Number of image rows, i.e. bins up to maxFrequency; e.g. 16000 Hz, fftLength 256 and
        // maxFrequency 4000 give 127*4000/8000 = 63 rows in Hertz view.
        int maxViewSize = (int) (hertzView ? maxFrequency * hzToIndexFactor : hzToMel(maxFrequency) * melToIndexFactor);

        spectrogramImage = new BufferedImage(w, maxViewSize, BufferedImage.TYPE_BYTE_GRAY);
        WritableRaster imageData = spectrogramImage.getRaster();

        int hIndex;
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < maxViewSize; j++) {

                // In Hertz view row j is bin j; otherwise row j is taken as a warped-scale value,
                // converted back to Hz, then to the nearest lower bin.
                value = spectrogram[i][hertzView ? j : (int) (melToHz(j * indexToMelFactor) * hzToIndexFactor)];
                // Shades relative to the PSD maximum: anything above is black (0), anything within
                // dynamicRange below it is linear, e.g. 30 below with a range of 60 gives 127, and
                // anything lower is white (255).
                value -= psdMax;
                if (value > 0) {
                    f = 0;
                } else if (value > -dynamicRange) {

                    f = (int) ((-value / dynamicRange) * 255);
                } else {
                    f = 255;
                }
                // Rows are flipped so that bin 0 sits at the bottom of the image.
                hIndex = maxViewSize - j - 1;
                imageData.setSample(i, hIndex, 0, f);
            }
        }

        canvas.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // The small image is stretched to the area between the margins, with bilinear smoothing
        // between bins and columns.
        canvas.drawImage(spectrogramImage, margins.left, 0, w - margins.left - margins.right, h, null);

        double pixelPerFreq;

        double max = hertzView ? maxFrequency : hzToMel(maxFrequency);

        // Aims at one tick per 100 pixels, rounded down to a standard step; e.g. h 200 and max
        // 8000 Hz give 4000, which becomes 2500. Steps already at or below 100 Hz or 20 warped
        // units stay unrounded.
        double freqUnit = 100.0 / (double) h * max;

        if (hertzView) {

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
        } else {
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
        }

        // A tick at value i sits i*pixelPerFreq pixels above the bottom edge.
        pixelPerFreq = (double) h / max;
        int tick;
        String tickLabel;

        for (int i = (int) freqUnit; i < max; i += (int) freqUnit) {

            tick = h - (int) ((double) i * pixelPerFreq);
            tickLabel = String.valueOf(i) + (hertzView ? " Hz" : " Mel");
        }
    }

    double hzToMel(double hz) {
        // Computes 26.81*hz/(hz+1960) - 0.53 and scales it by 100; e.g. 1000 Hz gives 8.527, so
        // 852.7.
        double bark = 26.81 * hz / (hz + 1960.0) - 0.53;
        return bark * 100.0;
    }

    private double melToHz(double mel) {
        // Exact inverse of hzToMel: 852.7 gives 9.057 after adding 0.53, then 26.81/9.057 - 1 =
        // 1.96, and 1960/1.96 = 1000 Hz.
        return 1960 / ((26.81 / (mel / 100.0 + 0.53)) - 1.0);

    }

    @Override
    public void doPreparing() {

        windowType = SignalUtilities.WindowType.HAMMING;
        // A 10 ms window; e.g. 16000 Hz gives 160 samples and an FFT length of 256.
        windowLength = (int) (data.getSampleRate() * 0.01);
        fftLength = nextPowerOf2(windowLength);

        maxFrequency = data.getSampleRate() / 2.0;
        dynamicRange = 60;
        psdRange = new Range(0, 240);
        // The range ends exactly at the duration, so setTimeRange also computes the spectrogram.
        setTimeRange(new Range(0, data.duration()));

    }

    private int nextPowerOf2(double x) {
        // Rounds up to a power of two via the base-2 logarithm; 160 becomes 256, and exact powers
        // stay unchanged.
        return (int) Math.pow(2, Math.ceil(Math.log(x) / Math.log(2)));
    }

    private void calcSpectrogram() {

        if (data == null) {
            return;
        }

        int w = getWidth();

        if (w <= 0) {
            return;
        }
        // Seconds between columns, with the span capped at the signal duration; e.g. 2 s over 400
        // pixels gives 5 ms.
        double timeInterval = Math.min(timeRange.magnitude(), data.duration()) / (double) w;
        int halfWindow = windowLength / 2;

        int halfFFT = fftLength / 2;

        spectrogram = new double[w][halfFFT];
        double sf = data.getScalingFactor();
        double[] samples = data.getSamples();
        // The frame buffer is reused for every column; each branch below rewrites or zeroes all of
        // it, so nothing from the previous frame remains.
        double[] s = new double[fftLength];
        double[] window = SignalUtilities.createWindow(windowType, windowLength);
        double max = Double.NEGATIVE_INFINITY, min = Double.POSITIVE_INFINITY;
        double t = timeRange.getMin();

        int diffb;
        int diffe;
        for (int i = 0; i < w; i++) {
            int pos = (int) (t * data.getSampleRate());

            // diffb is the room before the window start and diffe the samples left after its end;
            // the four branches cover every combination of start and end being clipped.
            diffb = pos - halfWindow;
            diffe = samples.length - (pos + halfWindow);
            if (diffb >= 0 && diffe > 0) {
                //multiply original signal
                for (int j = 0; j < windowLength; j++) {
                    s[j] = samples[diffb + j] * sf * window[j];
                }

                //pad remaining of s with 0
                Arrays.fill(s, windowLength, fftLength, 0.0);
            }

            // Example: pos 50 and halfWindow 80 give diffb -30, so 30 leading zeros precede
            // samples 0 onward, keeping the window centered on pos.
            if (diffb < 0 && diffe > 0) {
                //pad start of s with 0
                Arrays.fill(s, 0, -diffb, 0.0);
                //multiply original signal
                for (int j = -diffb; j < windowLength; j++) {
                    s[j] = samples[diffb + j] * sf * window[j];
                }

                //pad remaining of s with 0
                Arrays.fill(s, windowLength, fftLength, 0.0);
            }

            // The end is clipped, so the copy is shortened by -diffe to keep reads inside the
            // sample array.
            if (diffb >= 0 && diffe <= 0) {
                //multiply original signal
                for (int j = 0; j < windowLength + diffe - 1; j++) {
                    s[j] = samples[diffb + j] * sf * window[j];
                }

                //pad remaining of s with 0
                Arrays.fill(s, windowLength + diffe - 1, fftLength, 0.0);

            }
            if (diffb < 0 && diffe <= 0) {
                //pad start of s with 0
                Arrays.fill(s, 0, -diffb, 0.0);
                //multiply original signal
                for (int j = -diffb; j < windowLength + diffe - 1; j++) {
                    s[j] = samples[diffb + j] * sf * window[j];
                }

                //pad remaining of s with 0
                Arrays.fill(s, windowLength + diffe - 1, fftLength, 0.0);
            }

            // Writes the log spectrum of the frame into the fftLength/2 bins of column i.
            FFT.realLogSpectrum(s, spectrogram[i], false);

            for (int j = 0; j < halfFFT; j++) {
                if (max < spectrogram[i][j]) {
                    max = spectrogram[i][j];
                }
                // Negative infinity, the log of a zero-energy bin, is left out of the minimum so
                // that the PSD range stays finite.
                if (min > spectrogram[i][j] && spectrogram[i][j] != Double.NEGATIVE_INFINITY) {
                    min = spectrogram[i][j];
                }
            }
            t += timeInterval;
        }
        // Publishing the new range also triggers a repaint.
        setPSDRange(min, max);

    }

    public Range getTimeRange() {
        return timeRange;
    }

    public void resetTimeRange() {
        calcSpectrogram();
    }

    public void setTimeRange(Range timeRange) {

        this.timeRange = timeRange;
        // Recomputes only when a signal exists and the range ends within it; otherwise the range
        // is only stored until the next recomputation.
        if (data != null && timeRange.getMax() <= data.duration()) {
            calcSpectrogram();
        }
    }

    public boolean isHertzView() {
        return hertzView;
    }

    public void setHertzView(boolean hertzView) {
        // Display only: the frequency warping happens during painting, so no recomputation is
        // needed.
        this.hertzView = hertzView;
        refresh();
    }

    public double getDynamicRange() {
        return dynamicRange;
    }

    public void setDynamicRange(double dynamicRange) {
        double old = this.dynamicRange;
        this.dynamicRange = dynamicRange;
        firePropertyChange("dynamicRange", old, dynamicRange);
        refresh();
    }

    public int getFftLength() {
        return fftLength;
    }

    public void setFftLength(int fftLength) {
        double old = this.fftLength;
        // Lengths shorter than the window are ignored; others are rounded up, e.g. 300 becomes
        // 512.
        if (fftLength < windowLength) {
            return;
        }
        this.fftLength = ((fftLength & (fftLength - 1)) == 0) ? fftLength : nextPowerOf2(fftLength); //force power of two
        firePropertyChange("fftLength", old, fftLength);
        calcSpectrogram();
        refresh();

    }

    public double getMaxFrequency() {
        return maxFrequency;
    }

    public void setMaxFrequency(double maxFrequency) {
        double old = this.maxFrequency;
        this.maxFrequency = maxFrequency;
        firePropertyChange("maxFrequency", old, maxFrequency);
        refresh();

    }

    public int getWindowLength() {
        return windowLength;
    }

    public void setWindowLength(int windowLength) {
        double old = this.windowLength;
        this.windowLength = windowLength;
        // Grows the FFT length so the window fits, e.g. a 300-sample window with fftLength 256
        // raises it to 512.
        if (fftLength < nextPowerOf2(windowLength)) {
            setFftLength(nextPowerOf2(windowLength));
        }
        firePropertyChange("windowLength", old, windowLength);
        calcSpectrogram();
        refresh();

    }

    public SignalUtilities.WindowType getWindowType() {
        return windowType;
    }

    public void setWindowType(SignalUtilities.WindowType windowType) {
        SignalUtilities.WindowType old = this.windowType;
        this.windowType = windowType;
        firePropertyChange("windowType", old, windowType);
        calcSpectrogram();
        refresh();

    }

    public Range getPSDRange() {
        return psdRange;
    }

    public void setPSDRange(double min, double max) {
        Range old = psdRange;

        psdRange = new Range(min, max);
        firePropertyChange("psdRange", old, psdRange);
        refresh();

    }

    @Override
    public BufferedImage getScreenshot() {

        // Returns a copy of the off-screen buffer, so later paints leave the returned image
        // unchanged.
        BufferedImage image = canvas.getDeviceConfiguration().createCompatibleImage(offScreen.getWidth(), offScreen.getHeight());
        image.getGraphics().drawImage(offScreen, 0, 0, null);
        return image;
    }

}
