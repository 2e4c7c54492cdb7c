package edu.telribex.phoniatrics.speak.gestures;

/**
 * Gesture types and the course of a gesture in time
 */
public class GestureUtilities {

    public enum GestureTypes {
        PRESSURE, GLOTTAL, VELIC, CONSONANTAL, VOCALIC
    }

    /**
     * @param timeMs time in milliseconds
     * @return the amplitude of the gesture during its duration, falling
     * linearly to 0 over its timeOff; 0 outside the gesture
     */
    public static double amplitudeValue(Gesture g, double timeMs) {
        double t = timeMs / 1000 - g.getTimePos();
        if (t < 0 || t > g.getDuration() + g.getTimeOff()) {
            return 0;
        }
        if (t <= g.getDuration()) {
            return g.getAmplitude();
        }
        return g.getAmplitude() * (1 - (t - g.getDuration()) / g.getTimeOff());
    }

    private GestureUtilities() {
    }
}
