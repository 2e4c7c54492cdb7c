/*
 * Builds and holds one transcription's model chain: segments parsed from its characters, targets
 * derived from the segments, and articulatory parameters derived from the targets. initSegments
 * runs on construction and in setTranscription. calcTargets fills targets through
 * TranscriptionToTargetsConverter and then recomputes parameters. setTargets recomputes parameters
 * and rewrites each segment's first and last target numbers. setSegments and clear do not touch
 * targets or parameters.
 */
package edu.telribex.phoniatrics.speechtrainer.core.segmentModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Transcription implements Serializable, Cloneable {

    public static final long serialVersionUID = 0L;
    /**
     * Lengths in segment time units for the lead-in segment, the trailing segment and each phoneme
     * segment.
     */
    private static final int PRE_TIME = 50, POST_TIME = 70, SEG_TIME = 100;

    private List<Segment> segments;
    private List<Target> targets;
    private List<ArticulatoryParameters> parameters;
    private String transcription;

    public Transcription() {
        transcription = "";
        segments = new ArrayList<>();
        targets = new ArrayList<>();
        parameters = new ArrayList<>();
        initSegments();
    }

    public Transcription(String t) {
        transcription = t;
        segments = new ArrayList<>();
        targets = new ArrayList<>();
        parameters = new ArrayList<>();
        initSegments();
    }

    /**
     * Lays segments end to end: a start segment over 0 to 50, one 100-unit segment per accepted
     * character, then a 70-unit end segment. For "ab" that gives 0-50, 50-150, 150-250 and
     * 250-320, with mids 25, 100, 200 and 285. Each character is parsed against the last segment
     * added.
     */
    public final void initSegments() {
        char t;
        segments.clear();
        //start segment:
        segments.add(createStartSegment());

        // all the other segments:
        for (int i = 0; i < transcription.length(); i++) {
            Segment temp = new Segment();
            t = transcription.charAt(i);
            if (createSegment(t, segments.get(segments.size() - 1), temp) == true) {
                segments.add(temp);
            }
        }

        //end segment
        segments.add(createEndSegment(segments.get(segments.size() - 1)));
    }

    //<editor-fold defaultstate="collapsed" desc="segment creation">
    private Segment createStartSegment() {
        Segment s = new Segment();
        s.setStartSegment(true);
        s.setLength('s');
        s.setTimeBegin(0);
        s.setTimeMid(PRE_TIME / 2);
        s.setTimeEnd(PRE_TIME);
        s.setFirstTargetNo(0);
        s.setLastTargetNo(0);
        return s;
    }

    private Segment createEndSegment(Segment previous) {
        long tb = previous.getTimeEnd(), te = tb + POST_TIME, tm = tb + POST_TIME / 2;
        Segment s = new Segment();
        s.setEndSegment(true);
        s.setLength('s');
        s.setTimeBegin(tb);
        s.setTimeMid(tm);
        s.setTimeEnd(te);
        s.setFirstTargetNo(0);
        s.setLastTargetNo(0);
        return s;
    }

    /**
     * Returns whether s should be appended. ö, Ö and A are replaced by 2, 9 and 6 before lookup,
     * and K and _ are dropped. ':' marks the previous segment long without adding time, so at the
     * start of the string it marks the start segment. A character that Phoneme.valueOf rejects is
     * logged and skipped, so the next segment still starts at the previous end.
     */
    private boolean createSegment(char t, Segment previous, Segment s) {
        // ersetze Umlaute:
        switch (t) {
            case '\u00f6':
                t = '2';
                break;
            case '\u00d6':
                t = '9';
                break;
            case 'A':
                t = '6';
                break;
            case 'K':
                return false;
            case '_':
                return false;
            case ':':
                previous.setLength('l');
                return false;
        }

        try {
            s.setPhoneme(Phoneme.valueOf(t));

            s.setLength('s');
            s.setTimeBegin(previous.getTimeEnd());
            s.setTimeMid(previous.getTimeEnd() + SEG_TIME / 2);
            s.setTimeEnd(previous.getTimeEnd() + SEG_TIME);
            s.setStartSegment(false);
            s.setEndSegment(false);

        } catch (IllegalArgumentException ex) {
            System.err.println("Transcription.createSegment: phoneme " + t + "not valid.");
            Logger.getLogger(Transcription.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;
    }
    //</editor-fold>

    @Override
    public String toString() {
        String result = "";
        result += "----------------------------------------------------------------------------------\n";
        result += transcription;
        result += "\n--------------------------------------------------------------------------------\n";
        result += "sym\tsnr\tart\tort\tvsc\tstim\tlae\ttimBeg\ttimMid\ttimeend\n";
        result += "--------------------------------------------------------------------------------\n";
        for (Segment segment : segments) {
            result += segment.toString();
            result += "--------------------------------------------------------------------------------\n";
        }
        return result;
    }

    /**
     * Targets and parameters keep their contents.
     */
    public void clear() {
        transcription = "";
        segments.clear();
    }


    /**
     * @return the transcription
     */
    public String getTranscription() {
        return transcription;
    }

    /**
     * @param transcription the transcription to set
     */
    public void setTranscription(String transcription) {
        this.transcription = transcription;
        initSegments();
    }

    /**
     * @return the segments
     */
    public List<Segment> getSegments() {
        return segments;
    }

    /**
     * @param segments the segments to set
     */
    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    public List<Target> getTargets() {
        return targets;
    }

    /**
     * Parameters are recomputed at once. Segment target numbers are rebuilt only for a non-empty
     * list.
     */
    public void setTargets(List<Target> targets) {
        this.targets = targets;
        calcParameters();
        if (!targets.isEmpty()) {
            recreateTargetNumbersInSegments();
        }
    }
    /**
     * @return the parameters
     */
    public List<ArticulatoryParameters> getParameters() {
        return parameters;
    }

    public void calcTargets() {
        targets = new TranscriptionToTargetsConverter().convert(this.segments);
        calcParameters();

    }

    /**
     * Clearing before replacing empties any list obtained earlier from getParameters.
     */
    public void calcParameters() {
        parameters.clear();
        parameters = TargetsToArticulatoryParametersConverter.convert(targets);
    }

    @Override
    public Transcription clone() {
        Transcription clone = new Transcription(transcription);
        List<Segment> s = new ArrayList<>(segments.size());
        for (Segment seg : segments) {
            s.add(seg.clone());
        }
        List<Target> t = new ArrayList<>(targets.size());
        for (Target tar : targets) {
            t.add(tar.clone());
        }
        clone.setSegments(s);
        clone.setTargets(t);
        return clone;
    }

    /**
     * Setzt fuer jedes Segment die erste und letzte Target-Nummer anhand der
     * Phonemindizes der Targets neu.
     */
    public void recreateTargetNumbersInSegments() {
        List<int[]> minmax = new ArrayList<>(segments.size());
        for (int i = 0; i < segments.size(); i++) {
            minmax.add(new int[]{Integer.MAX_VALUE, Integer.MIN_VALUE});
        }
        for (int i = 0; i < targets.size(); i++) {
            int[] temp = minmax.get(targets.get(i).getPhonemeIndex());
            temp[0] = Math.min(i, temp[0]);
            temp[1] = Math.max(i, temp[1]);
        }

        for (int i = 0; i < segments.size(); i++) {
            segments.get(i).setFirstTargetNo(minmax.get(i)[0]);
            segments.get(i).setLastTargetNo(minmax.get(i)[1]);
        }
    }
}
