package edu.telribex.phoniatrics.signal.analysis;

import edu.telribex.phoniatrics.signal.SignalUtilities;
import edu.telribex.phoniatrics.util.Range;

/**
 * Collects the data from a Spectrogram analysis of a signal or a part of it
 */
public class Spectrogram {

    private final double stepLength; // short window offset/window dislocation
    private final double windowLength; // short window length
    private final SignalUtilities.WindowType windowType; // type of window
    private final Range timeRange; // time range of the signal
    private final Range frequencyRange; // frequency range of the signal (0 to half the original, assuming we get the real side)
    private final Range logPSDRange; // range of the logarithmic power spectral density values
    /**
     * Every row shares the length of the first row, which is the value numFreqSamples reports.
     */
    private double[][] logPSDValues; // time index <-> power spectral density


    /**
     * Construct spectrogram item
     * @param stepLength
     * @param windowLength
     * @param windowType
     * @param timeRange
     * @param frequencyRange
     * @param logPSDRange
     * @param logPSDValues
     */
    public Spectrogram(double stepLength, double windowLength, 
            SignalUtilities.WindowType windowType, Range timeRange, Range frequencyRange, 
            Range logPSDRange, double[][] logPSDValues) {
        this.stepLength = stepLength;
        // SignalAnalysis.spectrogram passes the window size in samples here, not a duration.
        this.windowLength = windowLength;
        this.windowType = windowType;
        this.timeRange = timeRange;
        this.frequencyRange = frequencyRange;
        this.logPSDRange = logPSDRange;
        // Copying keeps later changes to the caller's array from reaching this object, and
        // getLogPSDValues copies again on the way out.
        this.logPSDValues = deepCopy(logPSDValues);
    }


    /**
     * Every row is copied with the first row's length. A shorter later row makes System.arraycopy
     * throw, a longer one is cut off, and a null later row throws as well.
     */
    private double[][] deepCopy(double[][] src) {
        if (src == null 
                || src.length == 0
                || src[0] == null) {
            throw new IllegalArgumentException("Unexpected logarithmic power spectral density values");
        }

        final int dim1 = src.length;
        final int dim2 = src[0].length;
        final double[][] dest = new double[dim1][dim2];

        for (int i = 0; i < dim1; i++) {
            System.arraycopy(src[i], 0, dest[i], 0, dim2);
        }

        return dest;
    }


    /**
     * Get frequency range
     * @return frequency range
     */
    public Range getFrequencyRange() {
        return frequencyRange;
    }


    /**
     * Get time range
     * @return time range
     */
    public Range getTimeRange() {
        return timeRange;
    }


    /**
     * Get logarithmic Power spectral density range
     * @return logarithmic Power spectral density range
     */
    public Range getLogPSDRange() {
        return logPSDRange;
    }


    /**
     * Get step length of spectogram
     * @return step length of spectogram
     */
    public double getStepLength() {
        return stepLength;
    }


    /**
     * Get window length of spectogram
     * @return window length of spectogram
     */
    public double getWindowLength() {
        return windowLength;
    }


    /*
     * Get window type
     * @return window type
     */
    public SignalUtilities.WindowType getWindowType() {
        return windowType;
    }


    /**
     * Return the logarithmic power spectral density at the time and frequency of interest.
     * @param time time value (has to be within the timeRange)
     * @param freq frequency value (has to be within frequencyRange)
     * @return logartihmic power spectral density value (or negative infinity)
     */
    public double getLogPSDValue(double time, double freq) {
        if (!timeRange.contains(time) || !frequencyRange.contains(freq)) {
            return Double.NEGATIVE_INFINITY;
        }

        // Clamping to n - 1 keeps ceil() inside the array, so at the top end of a range the upper
        // neighbour is the last sample itself.
        final double timeSamplePos = Math.min(timeRange.scaleValueTo(time, 0, numTimeSamples()), numTimeSamples() - 1);
        final double freqSamplePos = Math.min(frequencyRange.scaleValueTo(freq, 0, numFreqSamples()), numFreqSamples() - 1);
        final int lowerTime = (int)Math.floor(timeSamplePos);
        final int upperTime = (int)Math.ceil(timeSamplePos);
        // The fractional parts serve as interpolation weights. For example, a position of 2.3 uses
        // samples 2 and 3 with weights 0.7 and 0.3.
        final double tTime = timeSamplePos - lowerTime; 
        final int lowerFreq = (int)Math.floor(freqSamplePos);
        final int upperFreq = (int)Math.ceil(freqSamplePos);
        final double tFreq = freqSamplePos - lowerFreq;

        // Indexes past the stored arrays also give -Infinity rather than an exception.
        if (lowerTime >= logPSDValues.length 
                || upperTime >= logPSDValues.length 
                || lowerFreq >= logPSDValues[0].length
                || upperFreq >= logPSDValues[0].length) {
            return Double.NEGATIVE_INFINITY;
        }
        else if (logPSDValues[lowerTime][lowerFreq] == Double.NEGATIVE_INFINITY  
                || logPSDValues[upperTime][lowerFreq] == Double.NEGATIVE_INFINITY
                || logPSDValues[lowerTime][upperFreq] == Double.NEGATIVE_INFINITY  
                || logPSDValues[upperTime][upperFreq] == Double.NEGATIVE_INFINITY) {
            return Double.NEGATIVE_INFINITY;
        }

        // bilinear interpolation between the four neighbouring samples
        final double valueFreqLower = logPSDValues[lowerTime][lowerFreq]*(1-tTime) + logPSDValues[upperTime][lowerFreq]*tTime;
        final double valueFreqUpper = logPSDValues[lowerTime][upperFreq]*(1-tTime) + logPSDValues[upperTime][upperFreq]*tTime;
        return valueFreqLower*(1-tFreq) + valueFreqUpper*tFreq;
    }


    /**
     * Return all logarithmic power spectral density values.
     * @return logartihmic power spectral density values
     */
    public double[][] getLogPSDValues() {
        return deepCopy(logPSDValues);
    }


    /**
     * Return logarithmic power spectral density value (or negative infinity) for
     * specific sample.
     * @param timeSamplePos sample position of time axis
     * @param freqSamplePos sample position of frequency axis
     * @return logartihmic power spectral density value (or negative infinity)
     */
    public double getLogPSDSample(int timeSamplePos, int freqSamplePos) {
        // There is no range check here, so indexes outside the array throw
        // ArrayIndexOutOfBoundsException, whereas getLogPSDValue returns -Infinity instead.
        return logPSDValues[timeSamplePos][freqSamplePos];
    }


    /**
     * Return the number of time samples of the spectrogram.
     * @return number of time samples
     */
    public int numTimeSamples() {
        if (logPSDValues == null) {
            return 0;
        }

        return logPSDValues.length;
    }


    /**
     * Return the number of frequency samples of the spectrogram.
     * @return number of frequency samples
     */
    public int numFreqSamples() {
        if (logPSDValues == null || logPSDValues.length == 0 || logPSDValues[0] == null) {
            return 0;
        }

        return logPSDValues[0].length;
    }

}
