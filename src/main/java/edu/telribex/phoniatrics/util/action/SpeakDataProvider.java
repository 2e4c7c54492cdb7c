package edu.telribex.phoniatrics.util.action;

import edu.telribex.phoniatrics.speak.InputData;
import edu.telribex.phoniatrics.speak.SpeakExecutable;
import edu.telribex.phoniatrics.speak.SpeakOutputData;

/**
 * Provides the speak executable and its input data, and receives the output
 * data of speak
 * 
 * 
 */
public interface SpeakDataProvider {

    /**
     * @return Returns the speak executable
     */
    public SpeakExecutable getSpeakExecutable();

    /**
     * @return The input data for speak
     * @see InputData
     */
    public InputData getSpeakInputData();

    /**
     * Sets the generated output data from speak
     * 
     * @param data
     *            The output data passed back
     */
    public void setSpeakOutputData(SpeakOutputData data);
}
