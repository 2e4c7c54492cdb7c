package edu.telribex.phoniatrics.signal.analysis;

import edu.telribex.phoniatrics.util.Range;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Collects the data from a bark bin analysis of a signal or a window of it.
 */

public final class FilterBankSpectrum {

    private final double[] data = new double[FilterBank.NUM_BINS];
    private Range range;

    /**
     * Create FilterBankSpectrum with data from double array.
     * @param d double value specifying the bark spectrogram data. Array length has to be {@link FilterBank#NUM_BINS} (usually 15).
     * @throws IllegalArgumentException if the array length is incompatible.
     * @see FilterBank#NUM_BINS
     */
    public FilterBankSpectrum(final double[] d) {
        if (d.length != FilterBank.NUM_BINS) {
            throw new IllegalArgumentException("Array length is not "+FilterBank.NUM_BINS+"!");
        }
        System.arraycopy(d, 0, data, 0, d.length);
    }


    /**
     * Return data of bin "i"-th bark bin 
     * @param i integer index, must be valid for array (i.e. 0 <= i < 15)
     * @return return double value of i-th bark bin
     * @throws ArrayIndexOutOfBoundsException if the index i is invalid for the bark bin array.
     */
    public double data(final int i) {
        return data[i];
    }


    /**
     * Return data sample  array
     * @return return double array with all bark bin values
     */
    public double[] data() {
        return Arrays.copyOf(data, data.length);
    }

    /**
     * Returns the range from minimal to maximal value of the bark spectrum.
     * The value is calculated once if it is needed for the first time, it is cached afterwards.
     * @return Range including all values in the bark spectrum
     * @see Range
     */
    public Range getRange() {
        if (range == null) {
            double min = Double.POSITIVE_INFINITY;
            double max = Double.NEGATIVE_INFINITY;
            for (double d : data) {
                if (d < min) {
                    min = d;
                }
                if (d > max) {
                    max = d;
                }
            }
            range = new Range(min,max);
        }
        return range;
    }


    /**
     * Return string with list of spectral values
     * 
     * @return string
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("FilterBankSpectrum: ");
        for (double d : data) {
            sb.append(d+", ");
        }
        return sb.toString();
    }


    public static void exportProperties(final FilterBankSpectrum f, final DataOutputStream out) throws IOException {
        final double[] dd = f.data();
        for (double d : dd) {
            out.writeDouble(d);
        }
    }


    public static FilterBankSpectrum importProperties(final DataInputStream in) throws IOException {
        final double[] dd = new double[FilterBank.NUM_BINS];
        for (int i = 0; i < dd.length; i++) {
            dd[i] = in.readDouble();
        }
        return new FilterBankSpectrum(dd);
    }

}
