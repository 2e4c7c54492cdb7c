package edu.telribex.phoniatrics.speechtrainer.converter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.telribex.phoniatrics.signal.SignalUtilities;
import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListIO;
import edu.telribex.phoniatrics.util.TemporaryFile;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConverterTest {

    @Test
    void convertsAListWithItsSoundsToAWordList(@TempDir Path dir) throws Exception {
        File list = dir.resolve("words.txt").toFile();
        // Tab-separated lines of number, spelling, transcription and sound file with CRLF endings.
        // They are written in ISO-8859-1, so ö is one byte.
        Files.write(list.toPath(), "1\tHaus\thaUs\thaus.wav\r\n2\tMöwe\tm2:v@\tmoewe.wav\r\n"
                .getBytes(StandardCharsets.ISO_8859_1));
        // Only haus.wav exists in the words directory next to the list, so Möwe has no sound.
        Files.createDirectory(dir.resolve("words"));
        try (OutputStream out = new FileOutputStream(dir.resolve("words/haus.wav").toFile())) {
            SignalUtilities.fromSignalToWAVE(SignalUtilities.createSineSignal(200, 16000, 0.3), out);
        }

        // main blocks on a file chooser, so it runs in its own thread while the test looks for the
        // chooser.
        Thread converter = new Thread(() -> Converter.main(new String[0]));
        converter.start();
        JFileChooser chooser = null;
        // This polls for up to 10 s (200 x 50 ms) for a showing window that holds a JFileChooser.
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                chooser = w.isShowing() ? find(w) : chooser;
            }
        }
        JFileChooser c = chooser;
        // Approving the selection on the event thread lets main go on with the chosen list.
        SwingUtilities.invokeAndWait(() -> {
            c.setSelectedFile(list);
            c.approveSelection();
        });
        converter.join(20000);

        try (ZipFile zip = new ZipFile(dir.resolve("words.st").toFile())) {
            List<String> names = Collections.list(zip.entries()).stream().map(e -> e.getName())
                    .sorted().collect(Collectors.toList());
            // Names are sorted because the zip's entry order is not part of the check. Each word
            // gets a zero-padded index, and a wav only when it has a sound.
            assertEquals(List.of("000_Haus.wav", "000_Haus.xml", "001_Möwe.xml"), names);
        }
        List<Word> words = WordListIO.read(dir.resolve("words.st").toFile());
        assertEquals("Haus", words.get(0).getOrthography());
        assertTrue(words.get(0).getTranscriptionString().length() > 2);
        assertNotNull(words.get(0).getSound());
        assertEquals("Möwe", words.get(1).getOrthography());
        assertNull(words.get(1).getSound());
        // The temporary root directory lies directly in java.io.tmpdir.
        assertEquals(new File(System.getProperty("java.io.tmpdir")),
                new File(TemporaryFile.getTempRootDir()).getParentFile());
    }

    /**
     * Depth-first search; returns the first chooser found, or null.
     */
    private static JFileChooser find(Container c) {
        for (Component child : c.getComponents()) {
            JFileChooser found = child instanceof JFileChooser ? (JFileChooser) child
                    : child instanceof Container ? find((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
