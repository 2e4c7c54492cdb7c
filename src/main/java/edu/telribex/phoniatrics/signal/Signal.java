package edu.telribex.phoniatrics.signal;

import edu.telribex.phoniatrics.util.Range;

import java.util.Arrays;

/**
 * This class represents the signal that is typically loaded from an input device
 * (like a microphone). Here it is described by an array of samples.
 * 
 */
public final class Signal implements Cloneable {

    /**
     * This constant stands for uninitialized (undefined)
     * values of samples. The undefined values might occur in $Signal$ objects
     */
    public static final double UNDEFINED = Double.MIN_VALUE;
    private final double[] samples;
    private final double sampleRate;
    private final double scalingFactor;

    /**
     * Construct a signal object assigning a copy of the array of samples $s$ to be used internally
     * in the object.
     * @param s array of samples of the digital signal
     * @param sampleRate sampling rate to be used (in Hz)
     * @param scalingFactor scalingFactor to be used
     */
    public Signal(final double[] s, final double sampleRate,
            final double scalingFactor) {

        this.samples = Arrays.copyOf(s, s.length);
        this.sampleRate = sampleRate;
        this.scalingFactor = scalingFactor;
    }

    /**
     * Get the sampling rate (frequency) of this signal.
     * @return sampling rate in Hz
     */
    public double getSampleRate() {
        return sampleRate;
    }

    /**
     * Get the array of signal's samples. The reference is defensive,
     * meaning that it returns a <i>copy</i> of the internally used array.
     * @return array of signal's samples
     */
    public double[] getSamples() {
        return Arrays.copyOf(samples, samples.length);
    }

    /**
     * Get the array of signal's samples from the range [from, to)
     * @param from the lowest inclusive index of the range
     * @param to the highest exclusive index of the range
     * @return a new array containing elements with indices [from..to)
     */
    public double[] getSamples(int from, int to) {
        return Arrays.copyOfRange(samples, from, to);
    }

    /**
     * Get the array of samples in the given range.
     * If the range is not a valid range for an array
     * (e.g. a bound is negative, the left bound is bigger than the number of samples, or
     * the left bound is bigger than the right bound), no samples are returned and an IllegalArgumentException
     * is thrown.
     * @param sampleRange the wanted range of the new samples array.
     * @return the array of samples in the given range, if it is valid, otherwise reports an error.
     * @see #getSamples()
     * @see #getSamples(int, int) 
     */
    public double[] getSamples(Range sampleRange) {
        int min = sampleRange.getMinAsInteger();
        int max = sampleRange.getMaxAsInteger();
        if (min > max || min < 0 || min > samples.length || max < 0) {
            throw new IllegalArgumentException("wrong argument range! (" + sampleRange + " instead of [0,"
                    + samples.length + "])");
        } else {
            return Arrays.copyOfRange(samples, sampleRange.getMinAsInteger(), sampleRange.getMaxAsInteger());
        }
    }

    /**
     * Get the array of signal's samples
     * by copying them to the caller-provided array $s$.
     * If the length of $s$ does not coincide with $length$,
     * then an exception is thrown.
     * @param s array where data will be copied to
     * @param from index of the first sample to copy
     * @param length number of samples to copy
     */
    public void getSamples(double[] s, int from, int length) {

        if (s.length !=  length) {
            throw new IllegalArgumentException("wrong argument array length! (" + s.length + " instead of " + length + ")");
        }
        Arrays.fill(s, 0, length, 0);
        System.arraycopy(samples, from, s, 0, Math.min(length, samples.length - from));
    }

    /**
     * Get value of a single sample at index $index$
     * @param index index of the needed sample
     * @return the required double value of the samples at $index$ position.
     * @exception IndexOutOfBoundsException if the index is out of range
     * <i>i.e.</i> $index &lt; 0$ or
     * <i>i.e.</i> $index &gt;= numSamples()$
     */
    public double getSamples(int index) {
        if (index < samples.length && index >= 0) {
            return samples[index];
        } else {
            throw new IndexOutOfBoundsException("index must be > 0 and < "
                    + samples.length + ", but is " + index);
        }
    }

    /**
     * Get the number of sample points in the array of samples
     * of this signal.
     * @return the number of samples
     */
    public int numSamples() {
        return samples.length;
    }

    /**
     * Get duration (in seconds) of this signal.
     * @return the corresponding value of the time duration
     */
    public final double duration() {
        return samples.length / sampleRate;
    }

    /**
     * Get the time-stamp (in seconds) of a sample index.
     * @param sampleNumber the index for which we find the physical time $t$
     * @return the physical value of the time $t$
     */
    public final double timeOf(int sampleNumber) {
        return sampleNumber / sampleRate;
    }

    /**
     * Get the value in amplitude at the corresponding moment of time, independent of
     * the sample index.
     * Linear interpolation is used.
     * @param time physical value (in seconds) of the time
     * @return amplitude of a sample in the $t$-time moment.
     */
    public final double sampleAt(double time) {
        double index = time * sampleRate;
        int lower = (int) Math.floor(index);
        int upper = (int) Math.ceil(index);
        if (lower < 0 || lower >= samples.length
                || upper < 0 || upper >= samples.length) {
            return 0;
        } else if (samples[lower] != UNDEFINED && samples[upper] != UNDEFINED) {
            double t = index - lower;
            if (lower == upper) {
                return samples[lower];
            } else {
                return samples[lower] * (1.0 - t) + samples[upper] * t;
            }
        } else {
            return UNDEFINED;
        }
    }

    /**
     * Get the sampling interval (in seconds) of the signal.
     * This is $1/\text{samplingFrequency}$.
     * @return the sampling interval (in seconds)
     */
    public double sampleInterval() {
        return timeOf(1);
    }

    /**
     * Get the factor by which the stored sample values are scaled.
     * @return the scaling factor of this signal
     */
    public double getScalingFactor() {
        return scalingFactor;
    }

    /**
     * Generate a deep copy of the current Signal object
     * @return a Signal object with deep-cloned contents
     */
    @Override
    public Signal clone() {
        return new Signal(samples, sampleRate, scalingFactor);
    }

    /**
     * Get the range between the smallest and the largest sample, multiplied by the scaling factor.
     * @return the scaled amplitude range
     */
    public Range amplitudeRange() {

        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (double d : samples) {
            if (d < min) {
                min = d;
            }
            if (d > max) {
                max = d;
            }
        }
        return new Range(min * scalingFactor, max * scalingFactor);
    }
    
}
