package edu.telribex.phoniatrics.signal.analysis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.signal.SignalUtilities;
import edu.telribex.phoniatrics.util.Range;

import org.junit.jupiter.api.Test;

class SignalAnalysisTest {

    @Test
    void analysesA1000HzTone() {
        Signal tone = SignalUtilities.createSineSignal(1000, 16000, 1.0);
        // A unit sine has mean power 0.5, given here in dB relative to 1e-11.
        assertEquals(10 * Math.log10(0.5 / 1e-11), SignalAnalysis.intensity(tone), 0.01);
        // 1000 Hz crosses zero twice per period, which gives 2000 crossings in 1 s.
        assertEquals(2000, SignalAnalysis.zeroCrossing(tone), 2);

        double[] bark = SignalAnalysis.filterBankSpectrum(tone, 512).data();
        int loudest = argMax(bark);
        assertTrue(FilterBank.getBarkBoundariesMin(loudest) <= 1000
                && 1000 < FilterBank.getBarkBoundariesMax(loudest), "band " + loudest);
        assertEquals(loudest, argMax(SignalAnalysis.filterBankSpectrum(tone, 400).data())); // 25 ms, zero-padded
        Signal high = SignalUtilities.createSineSignal(5500, 16000, 1.0);
        assertEquals(12, argMax(SignalAnalysis.filterBankSpectrum(high, 4096).data())); // 4950..6050 Hz, above bin 1023

        Spectrogram spectrogram = SignalAnalysis.spectrogram(tone, new Range(0, 1), 0.01, 0.032,
                SignalUtilities.WindowType.HAMMING);
        double[][] psd = spectrogram.getLogPSDValues();
        // 1 s at 10 ms steps gives 100 frames.
        assertEquals(100, psd.length);
        // The first and last frames are left out, since their 32 ms window may reach past the
        // signal.
        for (int i = 1; i < psd.length - 1; i++) {
            // 32 ms at 16000 Hz is 512 points with bins of 31.25 Hz, and 1000 / 31.25 = 32.
            assertEquals(32, argMax(psd[i]), "frame " + i); // 1000 Hz / (16000 Hz / 512)
        }
    }

    private static int argMax(double[] v) {
        int max = 0;
        for (int i = 1; i < v.length; i++) {
            max = v[i] > v[max] ? i : max;
        }
        return max;
    }
}
