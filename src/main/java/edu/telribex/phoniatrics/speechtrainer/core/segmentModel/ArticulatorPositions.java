/*
 * Holds eleven articulator values as doubles plus one int pertinence per articulator, both indexed
 * by the constants TH through PP, with MIN and MAX giving each index its range for normalization.
 * Callers read and write single entries, groups of indices through varargs, or whole arrays; the
 * whole-array getters and setters hand over the live arrays, so the object and the caller then
 * share them. clone, equals and hashCode all work on array contents, and the deprecated toString
 * and fromString pair round-trips both arrays as one delimited string.
 */
package edu.telribex.phoniatrics.speechtrainer.core.segmentModel;

import java.io.Serializable;
import java.util.Arrays;

public class ArticulatorPositions implements Cloneable, Serializable {
    
    /**
     * Length of both arrays; MIN, MAX and SHORT_NAME each hold exactly this many entries, one per
     * index constant in the same order.
     */
    public static final int TOTAL_NUMBER_OF=11;
    public static final int TH=0;
    public static final int TP=1;
    public static final int LP=2;
    public static final int LC=3;
    public static final int TC=4;
    public static final int TTC=5;
    public static final int TTP=6;
    public static final int VA=7;
    public static final int GA=8;
    public static final int CT=9;
    public static final int PP=10;
    
    public static final int PERT_1=1;
    public static final int PERT_2=2;
    public static final int PERT_3=3;
    
    /**
     * Per-index bounds used only by getNormalizedValue; indices 2 to 5, 9 and 10 start at 0 while
     * the others span -1000 to 1000, so the same raw value normalizes differently by index.
     */
    public static final int [] MIN={-1000, -1000, 0, 0, 0, 0, -1000, -1000, -1000, 0, 0};
    public static final int [] MAX={1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};
    public static final String [] SHORT_NAME= { "VTS:lh", "VTS:bf", "LI:ur", "LI:vc", "TB:vr", "TT:vr", "TT:bf", "VE:lh", "GL:co", "CT:lh", "PP:lh"};
    private double parameter [];
    private int pertinence [];
  
    
    /**
     * Both arrays start all zero, so a fresh object has every parameter 0.0 and every pertinence
     * 0.
     */
    public ArticulatorPositions(){
        parameter = new double [TOTAL_NUMBER_OF];
        pertinence= new int [TOTAL_NUMBER_OF];
        Arrays.fill(pertinence, 0);
    }
    
    public ArticulatorPositions(double th, double tp, double lp, double lc,
            double tc, double ttc, double ttp, double va, double ga, double ct, double pp) {
        this();
        setValues(th, tp, lp, lc, tc, ttc, ttp, va, ga, ct, pp);
    }
  
    
    @Override
    public ArticulatorPositions clone() {
        // Copies element by element into the fresh arrays of a new object, so the clone shares no
        // array with this one; it expects both arrays to still have TOTAL_NUMBER_OF entries.
        ArticulatorPositions d = new ArticulatorPositions();
        for (int i = 0; i < TOTAL_NUMBER_OF; i++) {
            d.setParameterAt(i, parameter[i]);
            d.setPertinenceAt(i, pertinence[i]);
        }
        return d;
    }

    @Deprecated
    @Override
    public String toString() {
        // Writes the 11 parameters, then the 11 pertinences, each followed by the delimiter,
        // giving 22 values that fromString reads back by position.
        String delimiter = "<ArticulatorPositionsProperty>";
        String result = "";
        for (int i = 0; i < TOTAL_NUMBER_OF; i++) {
            result += String.valueOf(parameter[i]) + delimiter;
        }
        for (int i = 0; i < TOTAL_NUMBER_OF; i++) {
            result += String.valueOf(pertinence[i]) + delimiter;
        }
        return result;
    }
    
    @Deprecated
    public void fromString(String data)
    {
        String delimiter = "<ArticulatorPositionsProperty>";
        // split drops the trailing empty token after the last delimiter, leaving 22 tokens for a
        // toString result; fewer tokens throw ArrayIndexOutOfBoundsException, and a bad number
        // throws NumberFormatException after earlier entries were already overwritten.
        String [] tokens = data.split(delimiter);
        
        for (int i = 0; i < TOTAL_NUMBER_OF; i++) {
            parameter[i] = Double.parseDouble(tokens[i]);
        }

        for (int i = 0; i < TOTAL_NUMBER_OF; i++) {
            // Pertinences follow the parameters, so pertinence i sits at token 11 + i.
            pertinence[i] = Integer.parseInt(tokens[TOTAL_NUMBER_OF + i]);
        }
    }
    
    /**
     * Zeroes the values in place and keeps the existing arrays, including any handed in through
     * setParameter or setPertinence.
     */
    public void clear(){
        Arrays.fill(parameter, 0);
        Arrays.fill(pertinence, 0);
    }
    
    
    /**
     * Argument order matches the index constants TH=0 to PP=10; being final, it cannot be
     * overridden, so the constructor's call always runs this body.
     */
    public final void setValues(double th, double tp, double lp, double lc,
            double tc, double ttc, double ttp, double va, double ga, double ct, double pp) {
        parameter[0] = th;
        parameter[1] = tp;
        parameter[2] = lp;
        parameter[3] = lc;
        parameter[4] = tc;
        parameter[5] = ttc;
        parameter[6] = ttp;
        parameter[7] = va;
        parameter[8] = ga;
        parameter[9] = ct;
        parameter[10] = pp;
    }
    
    /**
     * Writes the parameter and the pertinence of one index together; the int param is widened to
     * double.
     */
    public void setAt(int which, int param, int pert) {
        parameter[which] = param;
        pertinence[which] = pert;
    }
    
    /**
     * 
     * @param whichOne One of the static int constants indicating, which 
     * parameter that shall be returned. Might be using TH for example
     * @return The asked articulatory parameter
     */
    public double getParameterAt(int whichOne)
    {
        return parameter[whichOne];
    }
    
    
    /**
     * Sets a single articulatory parameter.
     * @param i One of the static int constants indicating the parameter
     * @param d The new value
     */
    public void setParameterAt(int i, double d)
    {
        parameter[i] = d;
    }
    
    
    /**
     * If you want to set a group of articulators to a certain parameter, you can
     * use this method. For example you want to set TH, TP and VA to 200, then
     * you just need to call the following:
     * <br><br>
     * <code>
     * setParameters(200, TH, TP, VA);
     * </code>
     * 
     * @param value The value to set all given parameters to
     * @param which The parameters to set.
     */
    public void setParameters(int value, int... which)
    {
        // Duplicate indices just write the same value twice, an empty which leaves the array
        // unchanged, and any index outside 0..10 throws ArrayIndexOutOfBoundsException.
        for(int i = 0; i < which.length; i++)
            parameter[which[i]] = value;
    }
    
    
    /**
     * 
     * @return All articulatory parameters in a linear array.
     */
    public double [] getParameters()
    {
        // Returns the live array, so writes into it change this object.
        return parameter;
    }



    /**
     * Stores the caller's array itself with no length check; the indexed methods need it to have
     * at least 11 entries.
     */
    public void setParameter(double[] parameter) {
        this.parameter = parameter;
    }

    public int[] getPertinence() {
        return pertinence;
    }
    
    
    public int getPertinenceAt(int i) {
        return pertinence[i];
    }


    /**
     * Same as setParameter: the given array is kept by reference and must hold at least 11
     * entries.
     */
    public void setPertinence(int[] pertinence) {
        this.pertinence = pertinence;
    }

    public void setPertinenceAt(int i, int v)
    {
        pertinence[i] = v;
    }
    

    public void setPertinences(int value, int... which)
    {
        for(int i = 0; i < which.length; i++)
            pertinence[which[i]] = value;
    }
    
    
    
    public void setAllPertinenceTo(int v)
    {
        Arrays.fill(pertinence, v);
    }

    
    
    /**
     * Rescales the 0..1 normalized value linearly onto min..max; for TH at 200 with min 0 and max
     * 10 this gives 0.6 * 10 + 0 = 6.0.
     */
    public double getNormalizedValue(int i, double min, double max)
    {
        return getNormalizedValue(i) * (max - min) + min;
    }
    
    public double getNormalizedValue(int i)
    {
        // Maps MIN[i] to 0 and MAX[i] to 1 with no clamping; TH at 200 gives (200 + 1000) / 2000 =
        // 0.6, while a value above MAX yields more than 1.
        return (parameter[i] - MIN[i]) / (MAX[i] - MIN[i]);
    }
    
    
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ArticulatorPositions other = (ArticulatorPositions) obj;
        // Arrays are compared by content, so two objects with equal values and pertinences are
        // equal even when they hold different array instances.
        if (this.parameter != other.parameter && (this.parameter == null || !Arrays.equals(this.parameter, other.parameter))) {
            return false;
        }
        if (this.pertinence != other.pertinence && (this.pertinence == null || !Arrays.equals(this.pertinence, other.pertinence))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Built from the same array contents that equals checks, so equal objects hash alike.
        hash = 47 * hash + (this.parameter != null ? Arrays.hashCode(this.parameter) : 0);
        hash = 47 * hash + (this.pertinence != null ? Arrays.hashCode(this.pertinence) : 0);
        return hash;
    }
    
    
}
