/*
 * Wraps a SpeakSynthesizer as a Swing action labelled "Synthesize" with an icon loaded from
 * Volume16.gif; every time the action fires, it runs synthesis on the data provider given at
 * construction.
 */
package edu.telribex.phoniatrics.util.action;

import edu.telribex.phoniatrics.speak.SpeakSynthesizer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * An action that runs a speech synthesis with the data of a SpeakDataProvider
 * 
 */
public class ActionSynthesizeWithSpeak extends AbstractAction {

    private final SpeakSynthesizer synthesizer;
    
    public ActionSynthesizeWithSpeak(SpeakDataProvider dataProvider){
        // The icon is looked up relative to this class's package, so the gif must sit beside it on
        // the classpath.
        super("Synthesize", new ImageIcon(ActionSynthesizeWithSpeak.class.getResource("Volume16.gif")));
        // One synthesizer is built per action and reused on each firing.
        this.synthesizer = new SpeakSynthesizer(dataProvider);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        synthesizer.synthesize();
    }

}
