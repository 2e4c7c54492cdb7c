/*
 * Bundles a time stamp, an active flag, an ArticulatorPositions, a KonstrictionTypes and an
 * optional Phoneme reference into one segment's articulatory state. The constructors build it from
 * scratch with a preset articulator setting, from a phoneme's own positions and constrictions, or
 * from given objects, substituting fresh empty ones for nulls. clone copies positions and
 * constrictions but keeps the same phoneme reference, and equals compares that phoneme by
 * identity.
 */
package edu.telribex.phoniatrics.speechtrainer.core.segmentModel;

import java.io.Serializable;

/**
 * Die Klasse beinhaltet die Zeit, die Stellung jedes Artikulators und die
 * Konstriktionstypen eines Segments.
 */
public class ArticulatoryParameters implements Cloneable, Serializable{

    
    /**
     * Starts at -1 in the constructors taking arguments, but the no-argument constructor ends with
     * 0 because clear runs after this assignment.
     */
    private long time;
    private ArticulatorPositions articulatorPos;
    private KonstrictionTypes konstrictionTyp;
    private boolean active;
    
    //reference to phoneme object
    private Phoneme phoneme = null;
    
    
    
    /**
     * Creates parameters with cleared konstrictions and a neutral articulator setting
     */
    public ArticulatoryParameters(){
        this.time = -1;
        this.active=false;
        this.articulatorPos = new ArticulatorPositions();
        this.konstrictionTyp = new KonstrictionTypes();
        // clear must come after both objects exist, since it clears them, and before the three
        // presets, which it would otherwise zero; the result is TH 200, VA -500, GA 600, every
        // other value 0 and no constrictions.
        clear();
        this.articulatorPos.setParameterAt(ArticulatorPositions.TH, 200);
        this.articulatorPos.setParameterAt(ArticulatorPositions.VA, -500);
        this.articulatorPos.setParameterAt(ArticulatorPositions.GA, 600);
        this.phoneme = null;
    }
    
    
    
    public ArticulatoryParameters(Phoneme p)
    {
        this.time = -1;
        this.active=false;
        // Keeps the objects that p's getters return, with no clone in this constructor, so changes
        // made through this instance reach whatever p handed out; a null p gets fresh empty
        // objects.
        this.articulatorPos = p != null ? p.getPositions() : new ArticulatorPositions();
        this.konstrictionTyp = p != null ? p.getConstrictions() : new KonstrictionTypes();
        this.phoneme = p;
    }
    
    
    public ArticulatoryParameters(ArticulatorPositions p, KonstrictionTypes c)
    {
        this.time = -1;
        this.active = false;
        // Given objects are kept as references, not copied.
        this.articulatorPos = p != null ? p: new ArticulatorPositions();
        this.konstrictionTyp = c != null ? c: new KonstrictionTypes();
        this.phoneme = null;
    }
    
    
    
    @Override
    public ArticulatoryParameters clone(){
        
        // Every preset made by the no-argument constructor is replaced by the setters below.
        ArticulatoryParameters result = new ArticulatoryParameters();
        result.setTime(time);
        result.setActive(active);
        result.setArticulatorPos(articulatorPos.clone());
        // KonstrictionTypes.clone rebuilds its flags from the decoded types, so only groups
        // holding exactly one TRUE flag carry over as set.
        result.setKonstrictionTyp(konstrictionTyp.clone());
        // The phoneme is shared, not copied, which keeps equals true between original and clone,
        // since equals compares phonemes by identity.
        result.setPhoneme(phoneme);
        
        return result;
    }
    
    
    
    @Override
    public String toString() {
        String result = "";
        result += time + ";";
        result += articulatorPos.toString() + ";";
        result += konstrictionTyp.toString() + ";";
        result += active;
        return result;
    }
    
    
    
    /**
     * Also resets time to 0 and active to false, and leaves every articulator value at 0, unlike
     * the presets of the no-argument constructor.
     */
    public final void clear() {
        time = 0;
        active = false;
        articulatorPos.clear();
        konstrictionTyp.clear();
    }
    
    
    
    
    public void setArticulatorPosAt(int index, double value) {
        articulatorPos.setParameterAt(index, value);
    }
    
    
    public void setKonstrictionTypAt(int index, int value) {
        konstrictionTyp.setKonstriction(index, value);
    }
    

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ArticulatorPositions getArticulatorPos() {
        return articulatorPos;
    }

    public void setArticulatorPos(ArticulatorPositions articulatorPos) {
        this.articulatorPos = articulatorPos;
    }

    public KonstrictionTypes getKonstrictionTyp() {
        return konstrictionTyp;
    }

    public void setKonstrictionTyp(KonstrictionTypes konstrictionTyp) {
        this.konstrictionTyp = konstrictionTyp;
    }


    
    /**
     * Sets only TH, TP and GA and clears all constrictions; VA, the other parameters, time and
     * active stay as they were.
     */
    public void setAPosNull() {
        final double TH_SCHWA=200;
        final double TP_SCHWA=0;
        final double AG0_MAX=600;
        
        articulatorPos.setParameterAt(ArticulatorPositions.TH, TH_SCHWA);
        articulatorPos.setParameterAt(ArticulatorPositions.TP, TP_SCHWA);
        articulatorPos.setParameterAt(ArticulatorPositions.GA, AG0_MAX);
        konstrictionTyp.clear();
    }



    public Phoneme getPhoneme() {
        return phoneme;
    }

    public void setPhoneme(Phoneme phoneme) {
        this.phoneme = phoneme;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ArticulatoryParameters other = (ArticulatoryParameters) obj;
        if (this.time != other.time) {
            return false;
        }
        if (this.articulatorPos != other.articulatorPos && (this.articulatorPos == null || !this.articulatorPos.equals(other.articulatorPos))) {
            return false;
        }
        if (this.konstrictionTyp != other.konstrictionTyp && (this.konstrictionTyp == null || !this.konstrictionTyp.equals(other.konstrictionTyp))) {
            return false;
        }
        if (this.active != other.active) {
            return false;
        }
        // Identity comparison: two parameter sets holding equal but distinct Phoneme objects are
        // unequal.
        if (this.phoneme != other.phoneme) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        // Folds the 64-bit time into 32 bits by xoring its two halves.
        hash = 71 * hash + (int) (this.time ^ (this.time >>> 32));
        hash = 71 * hash + (this.articulatorPos != null ? this.articulatorPos.hashCode() : 0);
        hash = 71 * hash + (this.konstrictionTyp != null ? this.konstrictionTyp.hashCode() : 0);
        hash = 71 * hash + (this.active ? 1 : 0);
        hash = 71 * hash + (this.phoneme != null ? this.phoneme.hashCode() : 0);
        return hash;
    }
    
    
}
