package edu.telribex.phoniatrics.speak;

/**
 * The input of a speak run, e.g. a gestural score
 */
public interface InputData {

    /**
     * @return the data as text, as speak reads it from its input file
     */
    String toText();
}
