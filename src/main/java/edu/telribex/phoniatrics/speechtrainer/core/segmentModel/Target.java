/*
 * Holds one articulatory target: the phoneme it belongs to, its index, a label, a time, the
 * articulator positions to reach, the constriction flags, and pre- and postphonation markers.
 * TargetsToArticulatoryParametersConverter reads a list of these through time, targetValue with
 * its pertinence, and konstrictionTyp. toString and fromString form a deprecated text round trip
 * of seven delimiter-separated fields, and the phonation flags travel only inside the type code.
 */
package edu.telribex.phoniatrics.speechtrainer.core.segmentModel;

import java.io.Serializable;

public class Target implements Cloneable, Serializable{

    /**
     * Text labels; no code in this file reads them.
     */
    public static String BEGIN="Start",INTERMEDIATE="Mitte",END="Ende";
    
    private Phoneme phoneme;
    private int phonemeIndex;
    private String timeLabel;
    private long time;
    private ArticulatorPositions targetValue;
    private KonstrictionTypes konstrictionTyp;
    private boolean prephonation=false,postphonation=false;

    /**
     * The empty positions and constriction types must exist before clear(), because clear()
     * empties both in place.
     */
    public Target() {
        targetValue = new ArticulatorPositions();
        konstrictionTyp = new KonstrictionTypes();
        clear();
    }
    
    /**
     * Keeps the given objects by reference, so the caller and this target share targetValue and
     * konstrictionTyp. Both phonation flags stay false.
     */
    public Target(Phoneme phoneme,int phonemeIndex, String timeLabel, long time, ArticulatorPositions targetValue, KonstrictionTypes konstrictionTyp) {
        this.phoneme = phoneme;
        this.phonemeIndex=phonemeIndex;
        this.timeLabel=timeLabel;
        this.time = time;
        this.targetValue = targetValue;
        this.konstrictionTyp = konstrictionTyp;
    }

    public void set(Phoneme phoneme,int phonemeIndex, String timeLabel, long time, ArticulatorPositions targetValue, KonstrictionTypes konstrictionTyp) {
        this.phoneme = phoneme;
        this.phonemeIndex=phonemeIndex;
        this.timeLabel=timeLabel;
        this.time = time;
        this.targetValue = targetValue;
        this.konstrictionTyp = konstrictionTyp;
    }

    @Override
    public Target clone() {
        Target t=new Target(phoneme, phonemeIndex, timeLabel, time, targetValue.clone(), konstrictionTyp.clone());
        t.setPostphonation(postphonation);
        t.setPrephonation(prephonation);
        return t;
    }
    
    /**
     * Marks the target unset with index and time -1 and an empty label. Positions and constriction
     * types are emptied in place, so any holder of those objects sees the reset. It is final
     * because the constructor calls it.
     */
    public final void clear() {
        phoneme = null;
        phonemeIndex = -1;
        timeLabel="";
        time = -1;
        targetValue.clear();
        konstrictionTyp.clear();
    }

    @Override
    @Deprecated
    public String toString() {
        String delimiter = "<TargetProperty>";
        String result = "";

        // LAENGENKODIERUNG NICHT VORGESEHEN
        result+=((phoneme==null)?('-'):(phoneme.toString().charAt(0)))+ delimiter; // Buchstabe
        result+=phonemeIndex+delimiter;
        result+=getType()+delimiter;
        result+=timeLabel + delimiter; // Anlaut, Stimmlos, ...
        result+=time + delimiter; // Zeitpunkt des Targets
        result+=targetValue+delimiter; // Targetwert
        result+=konstrictionTyp+delimiter; // Konsriktionstypen
        return result;
    }

    /**
     * Order decides the code. LONG and END give a blank before the flags are checked, PR wins over
     * PO when both are set, and null is tested only after the flags. For example, a voiced plosive
     * without flags gives "B" and an unvoiced fricative gives "F". An unlisted manner gives a
     * blank.
     */
    @Deprecated
    private String getType() {
        if (phoneme==Phoneme.LONG || phoneme==Phoneme.END) {
            return " ";
        }
        else if (prephonation==true) {
            return "PR";
        }
        else if (postphonation==true) {
            return "PO";
        }
        else if (phoneme==null) {
            return " ";
        }

        if (phoneme.isVowel()==true) {
            return "V";
        }

        switch (phoneme.getManner()) {
            case plosive:
                return (phoneme.isVoiced())?("B"):("P");
            case nasal:
                return "N";
            case fricative:
                return (phoneme.isVoiced())?("W"):("F");
            case lateral:
                return "L";
            case trill:
                return "R";
            case tap:
                return "M";
        }

        return " ";
    }

    @Deprecated
    public void fromString(String data) {

        String[] tokens = data.split("<TargetProperty>");

        phoneme = (tokens[0].equals("-")) ? (null) : (Phoneme.valueOf(tokens[0].charAt(0)));
        phonemeIndex=Integer.parseInt(tokens[1]);
        prephonation=tokens[2].equals("PR");
        postphonation=tokens[2].equals("PO");
        timeLabel =  tokens[3];
        time =  Long.parseLong(tokens[4]);
        targetValue.fromString(tokens[5]);
        konstrictionTyp.fromString(tokens[6]);
    }

    /**
     * @return the konstrictionTyp
     */
    public KonstrictionTypes getKonstrictionTyp() {
        return konstrictionTyp;
    }

    /**
     * @param konstrictionTyp the konstrictionTyp to set
     */
    public void setKonstrictionTyp(KonstrictionTypes konstrictionTyp) {
        this.konstrictionTyp = konstrictionTyp;
    }

    /**
     * @return the targetValue
     */
    public ArticulatorPositions getTargetValue() {
        return targetValue;
    }

    /**
     * @param targetValue the targetValue to set
     */
    public void setTargetValue(ArticulatorPositions targetValue) {
        this.targetValue = targetValue;
    }

    /**
     * @return the phonemeIndex
     */
    public int getPhonemeIndex() {
        return phonemeIndex;
    }

    /**
     * @param lnr the phonemeIndex to set
     */
    public void setPhonemeIndex(int lnr) {
        this.phonemeIndex = lnr;
    }

    /**
     * @return the timeLabel
     */
    public String getTimeLabel() {
        return timeLabel;
    }

    /**
     * @param text the timeLabel to set
     */
    public void setTimeLabel(String text) {
        this.timeLabel = text;
    }

    /**
     * @return the time
     */
    public long getTime() {
        return time;
    }

    /**
     * @param time the time to set
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * @return the phoneme
     */
    public Phoneme getPhoneme() {
        return phoneme;
    }

    /**
     * @param phoneme the phoneme to set
     */
    public void setPhoneme(Phoneme phoneme) {
        this.phoneme = phoneme;
    }

    /**
     * @return the postphonation
     */
    public boolean isPostphonation() {
        return postphonation;
    }

    /**
     * @param postphonation the postphonation to set
     */
    public void setPostphonation(boolean postphonation) {
        this.postphonation = postphonation;
    }

    /**
     * @return the prephonation
     */
    public boolean isPrephonation() {
        return prephonation;
    }

    /**
     * @param prephonation the prephonation to set
     */
    public void setPrephonation(boolean prephonation) {
        this.prephonation = prephonation;
    }
}
