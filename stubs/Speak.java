// STAND-IN for "speak", the articulatory synthesizer that SpeakSynthesizer runs
// (edu.telribex.phoniatrics.speak). The real program can't be had; this one
// only reads the input file and writes a WAV whose length is computed from it.
//
// Run with the JDK's source launcher:  java stubs/Speak.java <input> <output.wav>
// Input: a gestural score as text, one gesture a line, tab-separated:
//   type, description, timePos, duration, timeOff (seconds), amplitude (0..1).
// Output: 16 kHz, 16-bit mono WAV lasting until the last gesture has ended,
// a 150 Hz tone whose loudness follows the largest gesture amplitude at each instant.

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class Speak {

    public static void main(String[] args) throws Exception {
        List<double[]> gestures = new ArrayList<>(); // start, hold end, end, amplitude
        double end = 0;
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] f = line.split("\t");
            if (f.length < 6) {
                continue;
            }
            double pos = Double.parseDouble(f[2]), hold = pos + Double.parseDouble(f[3]);
            double off = hold + Double.parseDouble(f[4]);
            gestures.add(new double[]{pos, hold, off, Double.parseDouble(f[5])});
            end = Math.max(end, off);
        }
        float rate = 16000;
        int n = (int) Math.round(end * rate);
        byte[] pcm = new byte[2 * n];
        for (int i = 0; i < n; i++) {
            double t = i / rate, a = 0;
            for (double[] g : gestures) {
                if (t >= g[0] && t <= g[2]) {
                    a = Math.max(a, t <= g[1] ? g[3] : g[3] * (g[2] - t) / (g[2] - g[1]));
                }
            }
            short s = (short) Math.round(16000 * a * Math.sin(2 * Math.PI * 150 * t));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        AudioFormat format = new AudioFormat(rate, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, n),
                AudioFileFormat.Type.WAVE, new File(args[1]));
    }
}
