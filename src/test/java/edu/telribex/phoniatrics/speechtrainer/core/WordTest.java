package edu.telribex.phoniatrics.speechtrainer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Phoneme;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Segment;
import java.util.List;
import org.junit.jupiter.api.Test;

class WordTest {

    @Test
    void germanSpellingBecomesSampaTranscription() {
        Word w = new Word("Mama");
        // The final a becomes long, so the 4 characters give the transcription "mama:".
        assertEquals("mama:", w.getTranscriptionString());
        // The four phonemes plus a start and an end segment make 6.
        assertEquals(6, w.getTranscription().getSegments().size());
        // The frames are already computed when the word is built.
        assertFalse(w.getTranscription().getParameters().isEmpty());

        // dictionary words whose transcription is longer than their spelling keep the space
        assertEquals("?indEA", new Word("in der").getTranscriptionString());
        assertEquals("?y:bAd@m", new Word("über dem").getTranscriptionString());

        // umlauts, ß, ch, sch, ig
        assertEquals("zy:s", new Word("süß").getTranscriptionString());
        assertEquals("mEtc@n", new Word("Mädchen").getTranscriptionString());
        assertEquals("tIS", new Word("Tisch").getTranscriptionString());
        Word k = new Word("König");
        assertEquals("kÖnIc", k.getTranscriptionString());
        List<Segment> s = k.getTranscription().getSegments();
        // Index 0 is the start segment, so Ö is at 2 and the c of -ig at 5.
        assertEquals(Phoneme.NEUF, s.get(2).getPhoneme());
        assertEquals(Phoneme.c, s.get(5).getPhoneme());
    }
}
