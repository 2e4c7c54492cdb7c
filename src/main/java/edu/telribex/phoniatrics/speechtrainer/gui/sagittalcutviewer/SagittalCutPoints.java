package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.EnumMap;

/*
 * Data model class for sagittal cut
 */
public final class SagittalCutPoints {
    
    private final EnumMap<SagittalCutPointsConstants.Part, ImmutablePoint2D[]> allDynamicPoints;
    
    private final ArrayList<ImmutablePoint2D> fricativeTC;
    private final ArrayList<ImmutablePoint2D> fricativeTTC;
    
    private final ArrayList<ImmutablePoint2D> lateralTT;
    
    private final ImmutablePoint2D noise;
    private final ImmutablePoint2D aspirant;
    private final ImmutablePoint2D vibrant;
    private final ImmutablePoint2D phonation;
    
    private final boolean isLateral;
    private final boolean withPulmonalPressure;
    
    public SagittalCutPoints(EnumMap<SagittalCutPointsConstants.Part, Point2D.Double[]> parts,
                             ArrayList<Point2D.Double> fricativeTC,
                             ArrayList<Point2D.Double> fricativeTTC,
                             ArrayList<Point2D.Double> lateralTT,
                             Point2D.Double phonation,
                             Point2D.Double noise,
                             Point2D.Double aspiration,
                             Point2D.Double vibrant,
                             Boolean isLateral,
                             Boolean withPulmonalPressure)
    {
        allDynamicPoints = new EnumMap<>(SagittalCutPointsConstants.Part.class);
        for(SagittalCutPointsConstants.Part p: SagittalCutPointsConstants.Part.values()) {
            ImmutablePoint2D[] array = new ImmutablePoint2D[p.getNumPoints()];
            for(int j = 0; j < p.getNumPoints(); j++)
                array[j] = new ImmutablePoint2D(parts.get(p)[j]);
            allDynamicPoints.put(p, array);
        }
        this.phonation = new ImmutablePoint2D(phonation.x, phonation.y);
        
        this.fricativeTC = new ArrayList<>();
        for(int i = 0; i < fricativeTC.size(); i++)
            this.fricativeTC.add(
                    new ImmutablePoint2D(
                            fricativeTC.get(i).x, fricativeTC.get(i).y)
                    );
        
        this.fricativeTTC = new ArrayList<>();
        for(int i = 0; i < fricativeTTC.size(); i++)
            this.fricativeTTC.add(
                    new ImmutablePoint2D(
                            fricativeTTC.get(i).x, fricativeTTC.get(i).y)
                    );
        
        this.lateralTT = new ArrayList<>();
        for(int i = 0; i < lateralTT.size(); i++)
            this.lateralTT.add(
                    new ImmutablePoint2D(
                            lateralTT.get(i).x, lateralTT.get(i).y)
                    );
        
        this.noise = new ImmutablePoint2D(noise.x, noise.y);
        this.aspirant = new ImmutablePoint2D(aspiration.x, aspiration.y);
        this.vibrant = new ImmutablePoint2D(vibrant.x, vibrant.y);

        this.isLateral = isLateral == null ? false : isLateral;
        this.withPulmonalPressure = withPulmonalPressure == null ? false : withPulmonalPressure;
    }
    
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        
        for(SagittalCutPointsConstants.Part p: SagittalCutPointsConstants.Part.values()) {
            for(int i = 0; i < p.getNumPoints(); i++) {
                result.append(allDynamicPoints.get(p)[i]).append("\n");
            }
        }
        
        result.append(phonation).append("\n");
        
        for(int i = 0; i < fricativeTC.size(); i++) 
            result.append(fricativeTC.get(i)).append("\n");
        
        for(int i = 0; i < fricativeTTC.size(); i++) 
            result.append(fricativeTTC.get(i)).append("\n");
        
        result.append(noise).append("\n");
        result.append(aspirant).append("\n");
        result.append(vibrant).append("\n");
        
        return result.toString();
    }
    
    /**
     * Copy num points from part beginning with from parameter index 
     * to p array beginning with at parameter index
     */
    public void get(SagittalCutPointsConstants.Part part, int from, ImmutablePoint2D[] p, int at, int num) {
        if(from + num > part.getNumPoints())
            throw new IllegalArgumentException("from + length > array.length");
        if(at + num > p.length)
            throw new IllegalArgumentException("data does not fit in provided array (at + length > p.length)");
        System.arraycopy(allDynamicPoints.get(part), from, p, at, num);
    }

    public ImmutablePoint2D get(SagittalCutPointsConstants.Part part, int index) {
        if(index >= 0 && index < part.getNumPoints())
            return allDynamicPoints.get(part)[index];
        throw new IllegalArgumentException("index parameter out of range: "
                + index + " < 0 || " + index + " >= " + part.getNumPoints());
    }

    public ImmutablePoint2D getAspirant() { return aspirant; }
    
    /**
     * Copy length points from fricativeTC beginning with from 
     * parameter index to p array beginning with at parameter index
     */
    public void getFricativeTC(ImmutablePoint2D[] p, int at, int from, int length) {
        int max = from + length;
        if(max > fricativeTC.size())
            throw new IllegalArgumentException("from + length > array.length");
        if(at + length > p.length)
            throw new IllegalArgumentException("data does not fit in provided array (at + length > p.length)");
        while(from < max)
            p[at++] = fricativeTC.get(from++);
    }
    
    /**
     * Copy length points from fricativeTTC beginning with from 
     * parameter index to p array beginning with at parameter index
     */
    public void getFricativeTTC(ImmutablePoint2D[] p, int at, int from, int length) {
        int max = from + length;
        if(max > fricativeTTC.size())
            throw new IllegalArgumentException("from + length > array.length");
        if(at + length > p.length)
            throw new IllegalArgumentException("data does not fit in provided array (at + length > p.length)");
        while(from < max)
            p[at++] = fricativeTTC.get(from++);
    }
    
    public int getFricativeTTCSize() { return fricativeTTC.size(); }
    public int getFricativeTCSize() { return fricativeTC.size(); }
    public int getLateralTTSize() { return lateralTT.size(); }
    
    public ImmutablePoint2D getNoise() { return noise; }
    public ImmutablePoint2D getPhonation() { return phonation; }
    public ImmutablePoint2D getVibrant() { return vibrant; }
    
    public ImmutablePoint2D getFricativeTC(int i) { return fricativeTC.get(i); }
    public ImmutablePoint2D getFricativeTTC(int i) { return fricativeTTC.get(i); }
    public ImmutablePoint2D getLateralTT(int i) { return lateralTT.get(i); }
    
    public boolean chkLateral() { return isLateral; }
    public boolean isWithPulmonalPressure() { return withPulmonalPressure; }
    
}
