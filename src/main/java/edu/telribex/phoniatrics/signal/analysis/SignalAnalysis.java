package edu.telribex.phoniatrics.signal.analysis;

import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.signal.SignalUtilities;
import edu.telribex.phoniatrics.util.Range;
import edu.telribex.phoniatrics.util.math.FFT;

import java.util.Arrays;

/**
 * A class for executing basic analysis routines (see also {@link FilterBank}
 * for more advanced filterbank analysis)
 */
public class SignalAnalysis {

    private static final double P_REF = 2E-5; // reference sound pressure (dB SPL)

    /**
     * Determine average signal intensity
     * 
     * @param data
     * @return average signal intensity, 0 if {@code data} is null
     */
    public static double intensity(Signal data) {
        if(data == null) {
            return 0;
        }

        double analysisData = 0;

        int size = data.numSamples();
        for (int i = 0; i < size; i++) {
            double sample = data.getSamples(i);
            analysisData += sample * sample;
        }

        // An empty signal gives 0.0 / 0 = NaN, and the log below passes the NaN through.
        analysisData /= size;

        double i0= 1e-11;
        // For example, a mean square of 1e-3 gives 10 * log10(1e8) = 80 dB.
        analysisData = 10*Math.log10(analysisData/i0);

        return analysisData;
    }


    /**
     * Determine the zero crossing rate.
     * 
     * @param data
     * @return number of zero crossings per duration
     * @throws NullPointerException when data is null
     */
    public static double zeroCrossing(Signal data) {
        int crossings = 0;
        double[] s = data.getSamples();

        // Neighbouring pairs i, i+1 are compared, so fewer than two samples give 0 crossings.
        int size = s.length - 1;
        for (int i = 0; i < size; i++) {
            // Only strict sign changes count, so a run through an exact zero such as -1, 0, 1
            // counts no crossing.
            if ((s[i] < 0 && s[i + 1] > 0)
                    || (s[i + 1] < 0 && s[i] > 0)) {
                crossings++;
            }
        }

        return crossings / data.duration();
    }


    public static FilterBankSpectrum filterBankSpectrum(Signal s, int windowSize) {
        return FilterBank.barkBinsDbFromSamples(s, windowSize);
    }


    /**
     * Next power of 2 that is higher or equal to input number. Function may be
     * ambiguous for negative numbers.
     * @param x
     * @return
     */
    public static int nextPowerOf2(int x) {
        // For example, 400 gives 512, and 512 stays 512. Inputs of 0 and below give 0, since the
        // log is -Infinity or NaN and the int cast turns the result into 0.
        return (int) Math.pow(2, Math.ceil(Math.log(x) / Math.log(2)));
    }


    /**
     * Determine a Spectrogram based on a Signal and the required properties.
     * @param signal underlying signal
     * @param timeRange time range of the signal to analyze
     * @param stepLength short window offset/window dislocation
     * @param windowLength short window length
     * @param windowType type of the short window
     * @return Spectrogram based on a Signal and the required properties.
     */
    public static Spectrogram spectrogram(final Signal signal, final Range timeRange, 
            final double stepLength, final double windowLength, final SignalUtilities.WindowType windowType) {
        // For example, a 1.0 s range with 0.25 s steps gives 4 frames, and 0.0625 s windows at
        // 8000 Hz give 500 samples, a 512-point FFT and 256 values per frame.
        final int timeSize = (int) Math.ceil(timeRange.magnitude() / stepLength);
        final int windowSize = (int) (windowLength * signal.getSampleRate());
        final int fftSize = nextPowerOf2(windowSize);
        final int halfWindow = windowSize / 2;
        final int halfFFT = fftSize / 2;
        // time index <-> power spectral density
        final double[][] logPSDValues = new double[timeSize][halfFFT];
        final double sf = signal.getScalingFactor();
        final double[] samples = signal.getSamples();
        // One buffer is reused for every frame, so each branch below must overwrite all fftSize
        // entries. Otherwise values left from the previous frame would leak into the next one.
        final double[] s = new double[fftSize];
        
        //calculate window
        final double[] window = SignalUtilities.createWindow(windowType, windowSize);

        // prepare and fill in magnitude
        double max = Double.NEGATIVE_INFINITY;
        double min = Double.POSITIVE_INFINITY;
        double t = timeRange.getMin();
        for (int i = 0; i < timeSize; i++) {
            // Frames are centred on t. diffb is the first sample index of the window, and diffe
            // counts the samples left after pos + halfWindow.
            final int pos = (int) (t * signal.getSampleRate());
            final int diffb = pos - halfWindow;
            final int diffe = samples.length - (pos + halfWindow);
            // Exactly one of the four branches runs per frame. The choice depends on whether the
            // window starts before the signal (diffb < 0) and whether it reaches the signal's end
            // (diffe <= 0).
            if (diffb >= 0 && diffe > 0) {
                for (int j = 0; j < windowSize; j++) {
                    s[j] = samples[diffb + j] * sf * window[j];
                }
                Arrays.fill(s, windowSize, fftSize, 0);
            }
            if (diffb < 0 && diffe > 0) {
                Arrays.fill(s, 0, -diffb, 0);
                for (int j = -diffb; j < windowSize; j++) {
                    s[j] = samples[diffb + j] * sf * window[j];
                }
                Arrays.fill(s, windowSize, fftSize, 0);
            }
            if (diffb >= 0 && diffe <= 0) {
                for (int j = 0; j < windowSize + diffe - 1; j++) {
                    s[j] = samples[diffb + j] * sf * window[j];
                }
                Arrays.fill(s, windowSize + diffe - 1, fftSize, 0);
            }
            if (diffb < 0 && diffe <= 0) {
                Arrays.fill(s, 0, -diffb, 0);
                for (int j = -diffb; j < windowSize + diffe - 1; j++) {
                    s[j] = samples[diffb + j] * sf * window[j];
                }
                Arrays.fill(s, windowSize + diffe - 1, fftSize, 0);
            }
            FFT.realLogSpectrum(s, logPSDValues[i], true);
            for (int j = 0; j < halfFFT; j++) {
                if (max < logPSDValues[i][j])
                    max = logPSDValues[i][j];
                // -Infinity values (zero power) are left out of the minimum, so the range stays
                // finite unless every value is -Infinity.
                if (min > logPSDValues[i][j]
                        && logPSDValues[i][j] != Double.NEGATIVE_INFINITY) {
                    min = logPSDValues[i][j];
                }
            }
            t += stepLength;
        }

        final Range logPSDRange = new Range(min, max);
        final Range frequencyRange = new Range(0, signal.getSampleRate() / 2.0);

        // windowSize is handed on as the window length, so the stored value is a sample count (500
        // in the example above).
        return new Spectrogram(stepLength, windowSize, windowType, timeRange, frequencyRange, logPSDRange, logPSDValues);
    }


    private SignalAnalysis() {}

}
