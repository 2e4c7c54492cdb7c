package edu.telribex.phoniatrics.util;

import java.util.Collection;

public final class Range {

    /* 
     * Attribute
     * ****************************************************************************/
    private final double minimum;
    private final double maximum;

    /*
     * Constructor
     * ****************************************************************************/
    public Range(double min, double max) {
        minimum = min;
        maximum = max;
    }

    /*
     * Methods
     * ****************************************************************************/
    public double getMin() {
        return minimum;
    }

    public double getMax() {
        return maximum;
    }

    public double normalize(double v) {
        // Maps minimum to 0 and maximum to 1, for example Range(10, 20) turns 15 into 0.5. Values
        // outside the range fall outside [0, 1]. With minimum equal to maximum this divides by
        // zero and yields NaN or infinity, not an exception.
        return (v - minimum) / (maximum - minimum);
    }

    public double deNormalize(double v) {
        return v * (maximum - minimum) + minimum;
    }

    public double scaleValueTo(double v, double min, double max) {
        return normalize(v) * (max - min) + min;
    }

    public double scaleValueTo(double v, Range range) {
        // For example, Range(0, 10) scales 5 into Range(100, 200) as 150.
        return range.deNormalize(normalize(v));
    }

    public int getMinAsInteger() {
        // The cast truncates toward zero, so -1.7 becomes -1.
        return (int) minimum;
    }

    public int getMaxAsInteger() {
        return (int) maximum;
    }

    public boolean contains(double value) {
        return value >= minimum && value <= maximum;
    }

    /** @return true if the complete range is contained in this range. */
    public boolean contains(Range range) {
        return range.getMin() >= minimum && range.getMin() <= maximum &&
               range.getMax() <= maximum && range.getMax() >= minimum;
    }

    public double magnitude() {
        return maximum - minimum;
    }

    /**
     * Returns a new range of the union of the two given ranges.
     * @param range1 first range
     * @param range2 second range
     * @return the union of both given ranges.
     */
    public static Range union(Range range1, Range range2) {
        double min = (range1.getMin() <= range2.getMin()? range1.getMin() : range2.getMin());
        double max = (range1.getMax() >= range2.getMax()? range1.getMax() : range2.getMax());
        return new Range(min, max);
    }

    /**
     * Returns a new range of the union of all ranges given in the collection.
     * @param ranges list of ranges
     * @return the union of the collection of ranges
     */
    public static Range union(Collection<Range> ranges){
        // An empty collection gives Range(+Infinity, -Infinity), whose contains(double) is false
        // for every value.
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        
        for(Range r: ranges){
            double n = r.getMin();
            double x = r.getMax();
            if (min > n) min = n;
            if (max < x) max = x;                    
        }

        return new Range(min, max);
    }
    
    @Override
    public String toString() {
        return "Range: [" + minimum + ", " + maximum + "]";
    }

    /*
     * Overrides equals() and hashcode()
     * ****************************************************************************/
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Range other = (Range) obj;
        // Comparing bit patterns makes NaN equal NaN, and 0.0 differ from -0.0.
        if (Double.doubleToLongBits(this.minimum) != Double.doubleToLongBits(other.minimum)) {
            return false;
        }
        if (Double.doubleToLongBits(this.maximum) != Double.doubleToLongBits(other.maximum)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals for any values, but every Range shares one
        // hash bucket.
        return 7;
    }
}
