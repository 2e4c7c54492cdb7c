package edu.telribex.phoniatrics.signal.analysis;

import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.signal.SignalUtilities;
import edu.telribex.phoniatrics.util.math.FFT;

import java.util.Arrays;

/**
 * Offers routines for "BARK"-ization of FFT-outputs.
 */
public class FilterBank {
    /**
     * Bands are contiguous: each minimum equals the previous maximum, and each middle value is the
     * midpoint of its band. All three tables must keep the same length.
     */
    private static final int[] BARK_MAX_VALUES = {300, 600, 900, 1200, 1500, 1800, 2100, 2450, 2850, 3350, 4050, 4950, 6050, 7350, 8850}; // bark scale max values
    private static final int[] BARK_MED_VALUES = {150, 450, 750, 1050, 1350, 1650, 1950, 2275, 2650, 3100, 3700, 4500, 5500, 6700, 8100}; // bark scale middle (max peak) values
    private static final int[] BARK_MIN_VALUES = {0, 300, 600, 900, 1200, 1500, 1800, 2100, 2450, 2850, 3350, 4050, 4950, 6050, 7350}; // bark scale min values
    public static final int NUM_BINS = BARK_MAX_VALUES.length; // number of bins in bark scale


    /**
     * 20 µPa is the usual reference pressure for dB SPL.
     */
    private static final double P_REF = 2E-5; // reference sound pressure (dB SPL)


    public static FilterBankSpectrum barkBinsFromFFT(double[] fft, double sampleRate) {
        // The input holds the lower half of the spectrum, so each index spans sampleRate / (2 *
        // length) Hz. For example, 16000 Hz over 512 values gives 15.625 Hz per index.
        final double freqInterval = sampleRate / (2.0 * fft.length);
        final double[] bins = new double[NUM_BINS];
        int min, med, max;
        for(int j=0;j<NUM_BINS;j++) {
            bins[j] = 0.0;

            // At 15.625 Hz per index, band j = 2 (600, 750 and 900 Hz) maps to indexes 38, 48 and
            // 58, so the loop below sums indexes 38 to 57.
            min = (int)Math.round(BARK_MIN_VALUES[j] / freqInterval);
            med = (int)Math.round(BARK_MED_VALUES[j] / freqInterval);
            max = (int)Math.round(BARK_MAX_VALUES[j] / freqInterval);

            // triangular weighting: rising up to med, falling towards max
            for (int i = min; i < max && i < fft.length; i++) {
                // The weight is 0 at min, reaches 1 exactly at med, and falls toward 0 near max.
                if (i <= med) {
                    bins[j] += (double)(i-min) / (med-min) * fft[i];
                }
                else {
                    bins[j] += (1-(double)(i-med) / (max-med)) * fft[i];
                }
            }
        }

        return new FilterBankSpectrum(bins);
    }


    public static FilterBankSpectrum barkBinsDbFromFFT(double[] fft, double sampleRate) {
        double[] bins = barkBinsFromFFT(fft, sampleRate).data();

        // normalize to dB SPL
        for (int i = 0; i < bins.length; i++) {
            // A bin of 0 becomes -Infinity here, because log10(0) is -Infinity.
            bins[i] = 20 * Math.log10(bins[i] / P_REF);
        }

        return new FilterBankSpectrum(bins);
    }



    /**
     * Spreads the bark bin values over a linear frequency axis.
     * @param bins bark bin values
     * @param maxFreq frequency at the end of the axis
     * @param length number of points on the axis
     * @return value of the matching bark bin for each point on the axis
     */
    public static double[] onHzScale(double[] bins, double maxFreq, int length) {
        double[] freq = new double[length];
        java.util.Arrays.fill(freq, 0.0d);
        int next = 0;
        double curFreq;
        for (int i = 0; i < length; i++) {
            curFreq = (double)i * maxFreq / (double)length;
            // next only grows, because curFreq rises with i. A point lying exactly on a band edge
            // stays in the lower band.
            while (curFreq > BARK_MAX_VALUES[next]) {
                next++;
                // Once curFreq passes the last band's upper edge, the rest of the axis keeps the
                // value 0.
                if (next == bins.length) {
                    return freq;
                }
            }
            freq[i] = bins[next];
        }
        return freq;
    }

    public static double minHz(int bark) {
        if (bark > NUM_BINS) {
            throw new IllegalArgumentException("Not a valid Bark value (must be 0 < bark < 16)");
        }
        // Bark numbers are 1-based here, unlike the index getters below, so bark 1 covers 0 to 300
        // Hz.
        return BARK_MIN_VALUES[bark-1];
    }

    public static double maxHz(int bark) {
        if (bark > NUM_BINS) {
            throw new IllegalArgumentException("Not a valid Bark value (must be 0 < bark < 16)");
        }
        return BARK_MAX_VALUES[bark-1];
    }


    public static FilterBankSpectrum barkBinsDbFromSamples(double[] samples, double sampleRate, int windowSize) {
        double[] bins = barkBinsFromFFT(spectrum(samples, windowSize, false), sampleRate).data();

        // normalize to dB SPL
        for (int i = 0; i < bins.length; i++) {
            bins[i] = 20 * Math.log10(bins[i] / P_REF);
        }

        return new FilterBankSpectrum(bins);
    }


    public static FilterBankSpectrum barkBinsDbFromSamples(Signal s, int windowSize) {
        double[] bins = barkBinsFromFFT(spectrum(s.getSamples(), windowSize, false), s.getSampleRate()).data();

        // normalize to dB SPL
        for (int i = 0; i < bins.length; i++) {
            bins[i] = 20 * Math.log10(bins[i] / P_REF);
        }

        return new FilterBankSpectrum(bins);
    }


    /**
     * Compute spectrum from window samples
     * @param samples
     * @param windowSize
     * @param log
     * @return spectrum with half the length of the zero-padded FFT
     */
    private static double[] spectrum(double[] samples, int windowSize, boolean log) {
        final double[] window = SignalUtilities.createWindow(SignalUtilities.WindowType.HAMMING, windowSize);

        // get required FFT size
        final int fftSize = (int) Math.pow(2, Math.ceil(Math.log(windowSize)/Math.log(2)));

        // apply window and zero-pad to FFT size
        final double[] s = new double[fftSize];
        // samples must hold at least windowSize values, and any values beyond that are ignored.
        for (int i = 0; i < windowSize; i++) {
            s[i] = samples[i] * window[i];
        }
        for (int i = windowSize; i < fftSize; i++) {
            s[i] = 0.0;
        }

        // get spectrum
        final double[] spectrum = new double[fftSize / 2];
        if (log) {
            FFT.realLogSpectrum(s, spectrum, false);
        }
        else {
            FFT.realSpectrum(s, spectrum, false);
        }

        return spectrum;
    }


    public static int[] getBarkBoundariesMin() {
        // Returning copies keeps callers from altering the shared tables.
        return Arrays.copyOf(BARK_MIN_VALUES, NUM_BINS);
    }


    public static int[] getBarkBoundariesMax() {
        return Arrays.copyOf(BARK_MAX_VALUES, NUM_BINS);
    }


    public static int getBarkBoundariesMin(int i) {
        if (i<0 || i>=NUM_BINS) {
            throw new ArrayIndexOutOfBoundsException("got i = "+i+", must be 0 <= i < "+NUM_BINS);
        }
        return BARK_MIN_VALUES[i];
    }


    public static int getBarkBoundariesMax(int i) {
        if (i<0 || i>=NUM_BINS) {
            throw new ArrayIndexOutOfBoundsException("got i = "+i+", must be 0 <= i < "+NUM_BINS);
        }
        return BARK_MAX_VALUES[i];
    }


    private FilterBank() {}


}
