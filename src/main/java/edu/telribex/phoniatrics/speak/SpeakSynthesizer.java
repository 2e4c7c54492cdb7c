package edu.telribex.phoniatrics.speak;

import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.signal.SignalUtilities;
import edu.telribex.phoniatrics.util.action.SpeakDataProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs speak on the input of a SpeakDataProvider and hands the synthesized
 * signal back to it
 */
public class SpeakSynthesizer {

    private final SpeakDataProvider provider;

    public SpeakSynthesizer(SpeakDataProvider provider) {
        this.provider = provider;
    }

    /**
     * Writes the input to a temporary file, runs speak on it and passes its
     * WAV output to the provider. Nothing is passed if speak fails.
     */
    public void synthesize() {
        SpeakExecutable speak = provider.getSpeakExecutable();
        if (!speak.checkExistance("speak")) {
            return;
        }
        File input = null, output = null;
        try {
            input = File.createTempFile("speak", ".txt");
            output = File.createTempFile("speak", ".wav");
            Files.write(input.toPath(), provider.getSpeakInputData().toText().getBytes(StandardCharsets.UTF_8));
            Process process = new ProcessBuilder(speak.getCommand(input, output))
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
            int exitCode = process.waitFor();
            if (exitCode != 0) {
                throw new IOException("speak ended with exit code " + exitCode);
            }
            Signal signal;
            try (InputStream wav = new FileInputStream(output)) {
                signal = SignalUtilities.fromWAVEToSignal(wav);
            }
            if (signal == null) {
                throw new IOException("speak wrote no readable WAV file");
            }
            provider.setSpeakOutputData(new SpeakOutputData(signal));
        } catch (IOException | InterruptedException ex) {
            Logger.getLogger(SpeakSynthesizer.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (input != null) {
                input.delete();
            }
            if (output != null) {
                output.delete();
            }
        }
    }
}
