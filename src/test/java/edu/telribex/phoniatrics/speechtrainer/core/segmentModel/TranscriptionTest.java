package edu.telribex.phoniatrics.speechtrainer.core.segmentModel;

import static edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatorPositions.GA;
import static edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatorPositions.TH;
import static edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatorPositions.VA;
import static edu.telribex.phoniatrics.speechtrainer.core.segmentModel.KonstrictionTypes.LC;
import static edu.telribex.phoniatrics.speechtrainer.core.segmentModel.KonstrictionTypes.NULL;
import static edu.telribex.phoniatrics.speechtrainer.core.segmentModel.KonstrictionTypes.TTC;
import static edu.telribex.phoniatrics.speechtrainer.core.segmentModel.KonstrictionTypes.VE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.telribex.phoniatrics.speechtrainer.core.Word;
import java.util.List;
import org.junit.jupiter.api.Test;

class TranscriptionTest {

    /** As TranscriptionPanel does with a typed transcription. */
    private static Transcription typed(String sampa) {
        // The targets are calculated explicitly after the string is set, as the panel does.
        Word w = new Word();
        w.setTranscriptionString(sampa);
        w.getTranscription().calcTargets();
        return w.getTranscription();
    }

    /**
     * Frames are 3 ms apart, so a time in ms maps to index ms / 3; e.g. 100 ms is frame 33.
     */
    private static ArticulatoryParameters frameAt(Transcription t, long ms) {
        return t.getParameters().get((int) (ms / 3));
    }

    private static List<Phoneme> phonemes(Transcription t) {
        return t.getSegments().stream().map(Segment::getPhoneme).toList();
    }

    /**
     * orElseThrow fails the test when no such target exists.
     */
    private static Target target(Transcription t, int segment, String label) {
        return t.getTargets().stream()
                .filter(x -> x.getPhonemeIndex() == segment && x.getTimeLabel().equals(label))
                .findFirst().orElseThrow();
    }

    @Test
    void typedTranscriptionBecomesSegmentsTargetsAndFrames() {
        Transcription t = typed("ma:n");
        List<Segment> s = t.getSegments();
        // A start and an end segment with no phoneme wrap the typed phonemes.
        assertEquals(java.util.Arrays.asList(null, Phoneme.m, Phoneme.a, Phoneme.n, null), phonemes(t));
        assertTrue(s.get(0).isStartSegment() && s.get(4).isEndSegment());
        // A ':' marks a long segment ('l'); all others are short ('s').
        assertEquals('l', s.get(2).getLength());
        assertEquals('s', s.get(3).getLength());
        // Every target in a segment's range must point back to that segment.
        for (int i = 0; i < s.size(); i++) {
            for (int k = s.get(i).getFirstTargetNo(); k <= s.get(i).getLastTargetNo(); k++) {
                assertEquals(i, t.getTargets().get(k).getPhonemeIndex());
            }
        }
        long end = t.getTargets().get(t.getTargets().size() - 1).getTime();
        // One frame per 3 ms up to the last target, rounded up: a last target at 301 ms gives 101
        // frames.
        assertEquals((end + 2) / 3, t.getParameters().size());
        // Frame 1 is at 3 ms.
        assertEquals(3, t.getParameters().get(1).getTime());
        assertEquals(-1000, frameAt(t, s.get(2).getTimeMid()).getArticulatorPos().getParameterAt(TH), 1);
        ArticulatoryParameters m = frameAt(t, s.get(1).getTimeMid());
        assertEquals(VE, m.getKonstrictionTyp().getKonstriction(LC));
        assertEquals(-1000, m.getArticulatorPos().getParameterAt(VA), 1);
        // the articulators hold the last target's value, not the last interpolated one
        Transcription helm = typed("hElm");
        Target last = helm.getTargets().get(helm.getTargets().size() - 1);
        // The frame just before the last target must hold that target's exact value.
        assertEquals(last.getTargetValue().getParameterAt(GA),
                frameAt(helm, last.getTime() - 1).getArticulatorPos().getParameterAt(GA), 0);

        // starting with a vowel (threw NullPointerException), also long
        for (String sampa : new String[]{"a", "a:", "@"}) {
            Transcription v = typed(sampa);
            // A start segment, the vowel and an end segment.
            assertEquals(3, v.getSegments().size(), sampa);
            assertEquals(sampa.endsWith(":") ? 'l' : 's', v.getSegments().get(1).getLength());
            double th = Phoneme.valueOf(sampa.charAt(0)).getPositions().getParameterAt(TH);
            assertEquals(th, frameAt(v, v.getSegments().get(1).getTimeMid()).getArticulatorPos().getParameterAt(TH), 1);
        }
    }

    @Test
    void transcriptionCharacters() {
        // Transcription maps A, ö, Ö, skips K, _ and unknown characters, ':' lengthens
        Transcription t = new Transcription("A\u00f6\u00d6K_#x:");
        // The character # is skipped as well, so the ':' after x lengthens segment 4.
        assertEquals(java.util.Arrays.asList(null, Phoneme.SIX, Phoneme.DEUX, Phoneme.NEUF, Phoneme.x, null),
                phonemes(t));
        assertEquals('l', t.getSegments().get(4).getLength());
        // END is left out because valueOf throws on its SAMPA character.
        for (Phoneme p : Phoneme.values()) {
            if (p != Phoneme.END) {
                assertEquals(p, Phoneme.valueOf(p.toSAMPA().charAt(0)));
                assertTrue(Phoneme.isValid(p.toString().charAt(0)));
            }
        }
        assertThrows(IllegalArgumentException.class, () -> Phoneme.valueOf(Phoneme.END.toSAMPA().charAt(0)));
        // Transcription accepts or skips these characters, but isValid must refuse them.
        for (char c : "AK_-\u00f6".toCharArray()) {
            assertFalse(Phoneme.isValid(c), String.valueOf(c));
        }
    }

    @Test
    void targetRules() {
        // constriction extension: the vowel before n takes the tip closure, m's lip closure stays before it
        Transcription man = typed("man");
        KonstrictionTypes a = target(man, 2, Target.INTERMEDIATE).getKonstrictionTyp();
        assertEquals(VE, a.getKonstriction(TTC));
        assertEquals(NULL, a.getKonstriction(LC));
        // nasal constrictions and lowered velum
        Target m = target(man, 1, Target.BEGIN);
        assertEquals(VE, m.getKonstrictionTyp().getKonstriction(LC));
        assertEquals(-1000, m.getTargetValue().getParameterAt(VA), 0);
        assertEquals(VE, target(man, 3, Target.END).getKonstrictionTyp().getKonstriction(TTC));

        // glottal targets: stop closes, h opens, H murmurs; the following vowel gets a voicing onset
        double[] ga = {-400, 400, 200};
        String[] glottal = {"?a", "ha", "Ha"};
        for (int i = 0; i < glottal.length; i++) {
            Transcription g = typed(glottal[i]);
            assertEquals(ga[i], target(g, 1, Target.BEGIN).getTargetValue().getParameterAt(GA), 0, glottal[i]);
            assertEquals(ga[i], target(g, 1, Target.END).getTargetValue().getParameterAt(GA), 0, glottal[i]);
            // The vowel's voicing onset of 30 is the same after all three glottal sounds.
            assertEquals(30, target(g, 2, Target.BEGIN).getTargetValue().getParameterAt(GA), 0, glottal[i]);
        }

        // l's tip constriction ends at m, which has its own lip closure: it does not reach into m
        assertEquals(NULL, target(typed("hElm"), 4, Target.BEGIN).getKonstrictionTyp().getKonstriction(TTC));
        // a target without phoneme (as cleared or read back) prints
        assertTrue(new Target().toString().startsWith("-"));
    }

    @Test
    void spellingToTranscription() {
        // the delimiter after a final -ig or -rr starts the next word: glottal stop, dictionary
        OrthographyToTranscriptionConverter c = new OrthographyToTranscriptionConverter();
        // ig becomes Ic, and the space after it adds the glottal stop before atmen.
        assertEquals("Ru:Ic?atm@n", c.convert("ruhig atmen"));
        assertEquals("k\u00d6nIc?in", c.convert("K\u00f6nig-in"));
        assertEquals("hEA?ObA", c.convert("Herr Ober"));
        assertEquals("vIA?o:dA", c.convert("wirr oder"));
    }
}
