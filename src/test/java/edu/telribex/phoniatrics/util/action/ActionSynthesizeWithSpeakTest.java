package edu.telribex.phoniatrics.util.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.speak.InputData;
import edu.telribex.phoniatrics.speak.SpeakExecutable;
import edu.telribex.phoniatrics.speak.SpeakOutputData;
import edu.telribex.phoniatrics.speak.gestures.GesturalScore;
import edu.telribex.phoniatrics.speak.gestures.Gesture;
import edu.telribex.phoniatrics.speak.gestures.GestureUtilities.GestureTypes;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ActionSynthesizeWithSpeakTest {

    @Test
    void speakSynthesizesTheScoreAndTheProviderGetsTheSignal() {
        GesturalScore score = new GesturalScore(List.of(
                new Gesture(GestureTypes.GLOTTAL, "voiced", 0.0, 0.2, 0.05, 0.5),
                new Gesture(GestureTypes.VOCALIC, "a", 0.1, 0.3, 0.1, 1.0)));
        // The JVM running the test executes stubs/Speak.java from source, so the relative path
        // needs the project root as working directory.
        SpeakExecutable standIn = new SpeakExecutable(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        standIn.setAdditionalParameters("stubs/Speak.java");
        List<SpeakOutputData> received = new ArrayList<>();

        // The count is checked right after, so actionPerformed must finish the synthesis before it
        // returns, and must accept a null event.
        new ActionSynthesizeWithSpeak(provider(standIn, score, received)).actionPerformed(null);
        assertEquals(1, received.size());
        Signal signal = received.get(0).getSignal();
        assertEquals(16000, signal.getSampleRate());
        // Speak.java ends the sound at the latest timePos + duration + timeOff: 0.1 + 0.3 + 0.1 =
        // 0.5 s, against 0.25 s for the glottal gesture.
        assertEquals(0.5, signal.duration(), 1e-3);

        // a program that fails hands nothing back
        received.clear();
        new ActionSynthesizeWithSpeak(provider(new SpeakExecutable("/bin/false"), score, received))
                .actionPerformed(null);
        assertTrue(received.isEmpty());
    }

    @Test
    void aCommandWithoutParametersGetsNoNullArgument() {
        // A command with no parameters set, or with one appended to none, must not contain the
        // word null.
        SpeakExecutable speak = new SpeakExecutable("speak");
        assertFalse(speak.getCommand().contains("null"), speak.getCommand());
        speak.appendParameter("-v");
        assertFalse(speak.getCommand(new File("in"), new File("out")).contains("null"));
    }

    private static SpeakDataProvider provider(SpeakExecutable speak, InputData input,
            List<SpeakOutputData> received) {
        return new SpeakDataProvider() {
            public SpeakExecutable getSpeakExecutable() {
                return speak;
            }

            public InputData getSpeakInputData() {
                return input;
            }

            public void setSpeakOutputData(SpeakOutputData data) {
                received.add(data);
            }
        };
    }
}
