package edu.telribex.phoniatrics.speak;

import edu.telribex.phoniatrics.signal.Signal;

/**
 * The output of a speak run: the synthesized signal
 */
public class SpeakOutputData {

    private final Signal signal;

    public SpeakOutputData(Signal signal) {
        this.signal = signal;
    }

    public Signal getSignal() {
        return signal;
    }
}
