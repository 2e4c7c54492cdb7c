package edu.telribex.phoniatrics.speechtrainer.core.segmentModel;

import java.io.Serializable;

/**
 * One timed segment of a transcription: a phoneme, or the start or end
 * boundary (pre- and post-phonation) which has no phoneme.
 */
public class Segment implements Serializable, Cloneable {

    public static final long serialVersionUID = 1L;

    private Phoneme phoneme;
    /** 's' short, 'l' long */
    private char length = 's';
    private long timeBegin, timeMid, timeEnd;
    private int firstTargetNo, lastTargetNo;
    private boolean startSegment, endSegment;

    public Segment() {
    }

    @Override
    public Segment clone() {
        try {
            return (Segment) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }

    /**
     * @return one tab separated row: sym snr art ort vsc stim lae timBeg timMid timeend
     */
    @Override
    public String toString() {
        String b = "-";
        Phoneme p = phoneme;
        boolean boundary = isBoundarySegment() || p == null;
        return (boundary ? b : p.toSAMPA()) + "\t"
                + (boundary ? b : (p.isSonorant() ? "1" : "0")) + "\t"
                + (boundary ? b : String.valueOf(p.getManner())) + "\t"
                + (boundary || p.getPlace() == null ? b : p.getPlace().toString()) + "\t"
                + (boundary ? b : (p.isVowel() ? "V" : "K")) + "\t"
                + (boundary ? b : (p.isVoiced() ? "1" : "0")) + "\t"
                + length + "\t" + timeBegin + "\t" + timeMid + "\t" + timeEnd + "\n";
    }

    public Phoneme getPhoneme() {
        return phoneme;
    }

    public void setPhoneme(Phoneme phoneme) {
        this.phoneme = phoneme;
    }

    public char getLength() {
        return length;
    }

    public void setLength(char length) {
        this.length = length;
    }

    public long getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(long timeBegin) {
        this.timeBegin = timeBegin;
    }

    public long getTimeMid() {
        return timeMid;
    }

    public void setTimeMid(long timeMid) {
        this.timeMid = timeMid;
    }

    public long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public int getFirstTargetNo() {
        return firstTargetNo;
    }

    public void setFirstTargetNo(int firstTargetNo) {
        this.firstTargetNo = firstTargetNo;
    }

    public int getLastTargetNo() {
        return lastTargetNo;
    }

    public void setLastTargetNo(int lastTargetNo) {
        this.lastTargetNo = lastTargetNo;
    }

    public boolean isStartSegment() {
        return startSegment;
    }

    public void setStartSegment(boolean startSegment) {
        this.startSegment = startSegment;
    }

    public boolean isEndSegment() {
        return endSegment;
    }

    public void setEndSegment(boolean endSegment) {
        this.endSegment = endSegment;
    }

    public boolean isBoundarySegment() {
        return startSegment || endSegment;
    }
}
