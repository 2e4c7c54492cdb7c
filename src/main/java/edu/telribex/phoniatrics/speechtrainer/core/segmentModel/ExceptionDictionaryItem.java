/*
 * Plain holder pairing a number with a spelled word and its transcription, read and written
 * through getters and setters.
 */
package edu.telribex.phoniatrics.speechtrainer.core.segmentModel;

public class ExceptionDictionaryItem {
    
    private int number;
    private String orthography;
    private String transcription;

    /**
     * Defaults to number 0 and empty strings, so the getters return no null unless a setter or the
     * three-argument constructor stores one.
     */
    public ExceptionDictionaryItem() {
        number = 0;
        orthography = "";
        transcription="";
    }

    public ExceptionDictionaryItem(int number, String orthography, String transcription) {
        this.number = number;
        this.orthography = orthography;
        this.transcription=transcription;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getOrthography() {
        return orthography;
    }

    public void setOrthography(String orthography) {
        this.orthography = orthography;
    }

    public String getTranscription() {
        return transcription;
    }

    public void setTranscription(String transcription) {
        this.transcription = transcription;
    }
    
}
