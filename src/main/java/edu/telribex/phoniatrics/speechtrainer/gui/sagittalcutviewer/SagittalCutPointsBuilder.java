package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.EnumMap;

/*
 * Builder for SagittalCutPoints
 */
public class SagittalCutPointsBuilder {
    
    private EnumMap<SagittalCutPointsConstants.Part, Point2D.Double[]> allDynamicPoints;
    
    private ArrayList<Point2D.Double> fricativeTC = new ArrayList<>();
    private ArrayList<Point2D.Double> fricativeTTC = new ArrayList<>();
    
    private ArrayList<Point2D.Double> lateralTT = new ArrayList<>();
    
    private Point2D.Double phonation = new Point2D.Double();
    private Point2D.Double noise = new Point2D.Double();
    private Point2D.Double aspirant = new Point2D.Double();
    private Point2D.Double vibrant = new Point2D.Double();
    
    private Boolean isLateral;
    private Boolean withPulmonalPressure;
    
    SagittalCutPointsBuilder() {
        allDynamicPoints = new EnumMap<>(SagittalCutPointsConstants.Part.class);
        for(SagittalCutPointsConstants.Part p: SagittalCutPointsConstants.Part.values())
            allDynamicPoints.put(p, new Point2D.Double[p.getNumPoints()]);
    }
    
    public SagittalCutPointsBuilder(SagittalCutPoints s) {
        this();
        for(SagittalCutPointsConstants.Part p: SagittalCutPointsConstants.Part.values()) {
            for(int j = 0; j < p.getNumPoints(); j++)
                set(p, j, s.get(p, j).toPoint());
        }
        this.phonation = s.getPhonation().toPoint();
        
        this.fricativeTC.clear();
        for(int i = 0; i < s.getFricativeTCSize(); i++)
            this.fricativeTC.add(s.getFricativeTC(i).toPoint());
        this.fricativeTTC.clear();
        for(int i = 0; i < s.getFricativeTTCSize(); i++)
            this.fricativeTTC.add(s.getFricativeTTC(i).toPoint());
        this.lateralTT.clear();
        for(int i = 0; i < s.getLateralTTSize(); i++)
            this.lateralTT.add(s.getLateralTT(i).toPoint());
        this.noise = s.getNoise().toPoint();
        this.aspirant = s.getAspirant().toPoint();
        this.vibrant = s.getVibrant().toPoint();
        this.isLateral = s.chkLateral();
        this.withPulmonalPressure = s.isWithPulmonalPressure();
    }
    
    @Override
    public SagittalCutPointsBuilder clone() {
        return new SagittalCutPointsBuilder(toSagittalCutPoints());
    }
    
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for(SagittalCutPointsConstants.Part p: SagittalCutPointsConstants.Part.values()) {
            Point2D.Double[] array = allDynamicPoints.get(p);
            for(int i = 0; i < p.getNumPoints(); i++)
                result.append(array[i]).append("\n");
        }
        result.append(phonation).append("\n");
        for(int i = 0; i < fricativeTC.size(); i++)
            result.append(fricativeTC.get(i)).append("\n");
        for(int i = 0; i < fricativeTTC.size(); i++)
            result.append(fricativeTTC.get(i)).append("\n");
        for(int i = 0; i < lateralTT.size(); i++)
            result.append(lateralTT.get(i)).append("\n");
        result.append(noise).append("\n");
        result.append(aspirant).append("\n");
        result.append(vibrant).append("\n");
        
        return result.toString();
    }
    
    public final void set(SagittalCutPointsConstants.Part part, int index, Point2D.Double value) {
        if((index >= 0) && (index < part.getNumPoints()))
            allDynamicPoints.get(part)[index] = value;
        else
            throw new IndexOutOfBoundsException("index should be >= 0 and <" + part.getNumPoints() + " but is" + index);
    }
    
    public void set(SagittalCutPointsConstants.Part part, int index, ImmutablePoint2D value) {
        if((index >= 0) && (index < part.getNumPoints()))
            allDynamicPoints.get(part)[index] = value.toPoint();
        else
            throw new IndexOutOfBoundsException("index should be >= 0 and <" + part.getNumPoints() + " but is" + index);
    }
    
    public Point2D.Double get(SagittalCutPointsConstants.Part part, int index) {
        if((index >= 0) && (index < part.getNumPoints())) {
            return allDynamicPoints.get(part)[index];
        }
        else
            throw new IndexOutOfBoundsException("index should be >= 0 and <" + part.getNumPoints() + " but is" + index);
    }
    
    public Point2D.Double[] get(SagittalCutPointsConstants.Part part) {
        return allDynamicPoints.get(part);
    }

    public Point2D.Double getAspirant() { return aspirant; }
    public ArrayList<Point2D.Double> getFricativeTC() { return fricativeTC; }
    public ArrayList<Point2D.Double> getFricativeTTC() { return fricativeTTC; }
    public ArrayList<Point2D.Double> getLateral() { return lateralTT; }
    public Point2D.Double getNoise() { return noise; }
    public Point2D.Double getPhonation() { return phonation; }
    public Point2D.Double getVibrant() { return vibrant; }
    
    public void setLateral(Boolean lateral) { isLateral = lateral; }
    
    public Boolean getWithPulmonalPressure() {
        return withPulmonalPressure;
    }

    public void setWithPulmonalPressure(Boolean withPulmonalPressure) {
        this.withPulmonalPressure = withPulmonalPressure;
    }
    
    public SagittalCutPoints toSagittalCutPoints() {
        return new SagittalCutPoints(allDynamicPoints, fricativeTC, fricativeTTC, lateralTT, phonation, noise, aspirant, vibrant, isLateral, withPulmonalPressure);
    }
    
}
