package edu.telribex.phoniatrics.speak.gestures;

import edu.telribex.phoniatrics.speak.InputData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The gestures that drive speak. As speak input it is written one gesture a
 * line: type, description, timePos, duration, timeOff (s), amplitude,
 * separated by tabs.
 */
public class GesturalScore implements Iterable<Gesture>, InputData {

    private final List<Gesture> gestures;

    public GesturalScore(List<Gesture> gestures) {
        this.gestures = Collections.unmodifiableList(new ArrayList<>(gestures));
    }

    @Override
    public Iterator<Gesture> iterator() {
        return gestures.iterator();
    }

    @Override
    public String toText() {
        StringBuilder sb = new StringBuilder();
        for (Gesture g : gestures) {
            sb.append(String.format(Locale.ROOT, "%s\t%s\t%f\t%f\t%f\t%f%n", g.getType(),
                    g.getDescription(), g.getTimePos(), g.getDuration(), g.getTimeOff(), g.getAmplitude()));
        }
        return sb.toString();
    }
}
