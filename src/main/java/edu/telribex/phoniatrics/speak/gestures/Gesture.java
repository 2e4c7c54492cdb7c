package edu.telribex.phoniatrics.speak.gestures;

import edu.telribex.phoniatrics.speak.gestures.GestureUtilities.GestureTypes;

/**
 * A gesture of a gestural score: it starts at timePos, holds its amplitude for
 * duration and falls back to zero within timeOff (all times in seconds).
 */
public class Gesture {

    private final GestureTypes type;
    private final String description;
    private final double timePos, duration, timeOff, amplitude;

    /**
     * @param amplitude 0..1
     */
    public Gesture(GestureTypes type, String description, double timePos, double duration,
            double timeOff, double amplitude) {
        this.type = type;
        this.description = description;
        this.timePos = timePos;
        this.duration = duration;
        this.timeOff = timeOff;
        this.amplitude = amplitude;
    }

    public GestureTypes getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public double getTimePos() {
        return timePos;
    }

    public double getDuration() {
        return duration;
    }

    public double getTimeOff() {
        return timeOff;
    }

    public double getAmplitude() {
        return amplitude;
    }
}
