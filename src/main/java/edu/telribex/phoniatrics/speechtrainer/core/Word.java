/*
 * Holds a word's spelling, its phonetic transcription and an optional recorded signal.
 * Constructors given only the spelling build the transcription by running calculateAll.
 * Constructors given a transcription string use it as is and never call calculateAll.
 */
package edu.telribex.phoniatrics.speechtrainer.core;

import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.OrthographyToTranscriptionConverter;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Transcription;

import java.io.Serializable;

public class Word implements Serializable{

    public static final long serialVersionUID = 1L;

    private String orthography;

    private Transcription transcription;

    private Signal sound;

    public Word(){
        // The cast selects the (String, Signal) overload over (String, String), so even the
        // default word gets a derived transcription.
        this("---",(Signal) null);
    }

    public Word(String orthography) {
        this(orthography,(Signal) null);
    }

    public Word(String orthography, Signal audio){
        this.orthography=orthography;
        transcription = new Transcription();
        // Must follow the line above, since calculateAll writes into that Transcription object.
        calculateAll();
        sound=audio;
    }

    public Word(String orthography, String transcription){
        this(orthography,transcription, null);
    }

    public Word(String orthography, String transcription, Signal audio){
        this.orthography=orthography;
        this.transcription = new Transcription(transcription);
        sound=audio;
    }

    /**
     * The copy gets its own cloned Transcription, while the Signal reference is shared by both
     * words.
     */
    public Word clone(){
        Word w = new Word();

        w.setOrthography(this.orthography);
        w.setTranscription(this.transcription.clone());
        w.setSound(this.sound);

        return w;
    }

    @Override
    public String toString() {
        return orthography;
    }

    public String getTranscriptionString() {
        return transcription.getTranscription();
    }

    public void setTranscriptionString(String t) {
        transcription.setTranscription(t);
    }

    public String getOrthography() {
        return orthography;
    }

    /**
     * Changes only the spelling; call calculateAll afterwards if the transcription should match
     * it.
     */
    public void setOrthography(String orthography) {
        this.orthography = orthography;
    }

    public Transcription getTranscription() {
        return transcription;
    }

    public void setTranscription(Transcription transcription) {
        this.transcription = transcription;
    }

    /**
     * Final because constructors call it, so a subclass cannot change what runs during
     * construction. It replaces the transcription text with one converted from the current
     * spelling, then runs calcTargets on it.
     */
    public final void calculateAll(){
        transcription.setTranscription(new OrthographyToTranscriptionConverter().convert(orthography));
        transcription.calcTargets();
    }

    public Signal getSound() {
        return sound;
    }

    public void setSound(Signal sound) {
        this.sound = sound;
    }

}
