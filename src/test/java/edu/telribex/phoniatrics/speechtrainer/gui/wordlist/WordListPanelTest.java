package edu.telribex.phoniatrics.speechtrainer.gui.wordlist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.signal.SignalPlayer;
import edu.telribex.phoniatrics.signal.SignalUtilities;
import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.gui.MainWindow;
import edu.telribex.phoniatrics.speechtrainer.gui.graph.SpectroSpeechPanel;
import edu.telribex.phoniatrics.speechtrainer.gui.graph.TargetCanvas;
import edu.telribex.phoniatrics.util.models.SingleListSelectionModel;
import edu.telribex.phoniatrics.util.settings.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The word list and word editor jobs, through MainWindow, on the stand-in sound device. */
class WordListPanelTest {

    /**
     * Buttons are found by their text, so the texts come from the same bundle as the program's.
     */
    static final ResourceBundle B = ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui");
    /**
     * Playback is read back from this file as 16-bit little-endian samples. It is deleted before
     * each playback, so its length covers only that one.
     */
    static final File PLAYED = new File("target/played.raw");
    /**
     * All tests share one window, in no fixed order. Each test therefore resets the list state it
     * depends on.
     */
    static MainWindow mw;
    static WordListPanel wlp;

    @TempDir
    Path dir;

    @BeforeAll
    static void start() throws Exception {
        Settings.init(WordListPanelTest.class);
        mw = edt(() -> {
            MainWindow m = new MainWindow("Tester");
            m.setVisible(true);
            return m;
        });
        wlp = mw.getLp();
    }

    @Test
    void aListIsEditedSavedOpenedAndAppended() throws Exception {
        // Clearing the modified flag keeps New List from showing the unsaved-list question, which
        // would block.
        edt(() -> { wlp.setModified(false); return null; });
        run(wlp.getNewListAction());
        assertEquals(0, size());
        // the .txt list: text in field 2, the wav (or "-") in field 4, wavs in the folder named like the list
        Signal sine = SignalUtilities.createSineSignal(300, 16000, 0.8);
        Files.createDirectory(dir.resolve("basic"));
        try (FileOutputStream out = new FileOutputStream(dir.resolve("basic/mama.wav").toFile())) {
            SignalUtilities.fromSignalToWAVE(sine, out);
        }
        Files.writeString(dir.resolve("basic.txt"), "1\tMama\tmama\tmama.wav\n2\tsch\u00f6n\tS2:n\t-\n",
                StandardCharsets.ISO_8859_1); // Latin-1, as the README says
        run(wlp.getOpenListAction());
        click(null, UIManager.getString("OptionPane.yesButtonText")); // the new list is "modified"
        choose(dir.resolve("basic.txt").toFile());
        assertEquals(List.of("Mama", "sch\u00f6n"), words());
        // The sound comes from mama.wav in the folder named like the list.
        assertEquals(sine.numSamples(), word(0).getSound().numSamples());

        // add: orthography and transcription typed in the word editor
        run(wlp.getActionAddWord());
        WordEditor add = editor();
        edt(() -> {
            List<JTextField> f = all(add, JTextField.class);
            f.get(0).setText("Nase");
            f.get(1).setText("na:z@");
            return null;
        });
        click(add, "Ok");
        assertEquals("Nase", word(2).getOrthography());
        assertEquals("na:z@", word(2).getTranscriptionString());
        // The added word becomes the selected one, at index 2.
        assertEquals(2, selected());
        // edit the selected word's transcription, delete the first word
        run(wlp.getActionEditWord());
        WordEditor edit = editor();
        edt(() -> { all(edit, JTextField.class).get(1).setText("na:s@"); return null; });
        click(edit, "Ok");
        assertEquals("na:s@", word(2).getTranscriptionString());
        edt(() -> { wlp.getWordList().setSelectedIndex(1); return null; });
        run(wlp.getActionDeleteWord());
        assertEquals(List.of("Mama", "Nase"), words());
        // After the delete, the selection moves to the following word, and the target panel shows
        // it.
        assertEquals("Nase", edt(() -> mw.getTp().getWord().getOrthography())); // the word now selected

        File st = dir.resolve("list.st").toFile();
        run(wlp.getSaveAsListAction());
        // The name is given without an extension; Save As adds .st.
        choose(new File(dir.toFile(), "list"));
        assertTrue(st.isFile());
        String title = edt(() -> mw.getTitle());
        // After saving, the title ends with the file name and no asterisk.
        assertTrue(title.endsWith("list.st"), title);
        // Kept so the targets can be compared after the round trip through the .st file.
        List<String> targets = targets(word(0));
        edt(() -> { wlp.getWordList().setSelectedIndex(1); return null; });
        run(wlp.getActionDeleteWord());
        // Save reuses the file from Save As without a chooser. Open then asks nothing, because the
        // list is saved.
        run(wlp.getSaveListAction());
        run(wlp.getOpenListAction());
        choose(st);
        assertEquals(List.of("Mama"), words());
        assertEquals(targets, targets(word(0)));
        double[] saved = word(0).getSound().getSamples(), orig = sine.getSamples();
        for (int i = 0; i < orig.length; i++) {
            // Samples survive within one 16-bit step.
            assertEquals(orig[i], saved[i], 1.0 / 32768);
        }
        run(wlp.getAppendListAction());
        choose(st);
        assertEquals(List.of("Mama", "Mama"), words());
        // Appending marks the list as modified, which adds the asterisk.
        assertTrue(edt(() -> mw.getTitle()).endsWith("list.st*"));

        // selecting a word shows it; Enter animates it and plays its sound (4 times slower, as the animation)
        edt(() -> { wlp.getWordList().setSelectedIndex(0); return null; });
        JTextField ortho = edt(() -> all(mw.getTp(), JTextField.class).get(0));
        assertEquals("Mama", edt(() -> ortho.getText()));
        List<Object> frames = new ArrayList<>();
        mw.getSp().getAnimator().addPropertyChangeListener(e -> frames.add(e.getNewValue()));
        PLAYED.delete();
        // postActionEvent fires the field's action, as Enter does.
        edt(() -> { ortho.postActionEvent(); return null; });
        // The frames are counted right after the action returns, so the animation runs within it.
        assertTrue(frames.size() > 10);
        // 4 x slower x 2 bytes per sample. For example, 0.8 s at 16 kHz is 12800 samples, or
        // 102400 bytes.
        long expected = 4L * 2 * sine.numSamples();
        for (int i = 0; i < 100 && PLAYED.length() < expected; i++) {
            Thread.sleep(50);
        }
        // Waits up to 5 s, then allows 5 % off the expected length.
        assertEquals(expected, PLAYED.length(), expected / 20);
    }

    @Test
    void aMovedWordStaysSelected() throws Exception {
        edt(() -> { wlp.setModified(false); return null; });
        run(wlp.getNewListAction());
        // Words with and without a sound are both dragged.
        for (String s : new String[] {"A", "B", "C", "D"}) { // A and D with a sound
            Signal sound = s.matches("[AD]") ? SignalUtilities.createSineSignal(300, 16000, 0.1) : null;
            edt(() -> { ((WordListModel) wlp.getWordList().getModel()).addWord(new Word(s, sound)); return null; });
        }
        // Index 0 goes into the gap before index 3, giving B C A D. The selection follows the
        // moved word.
        drag(0, 3); // down, before D
        assertEquals(List.of("B", "C", "A", "D"), words());
        assertEquals("A", edt(() -> wlp.getSelectedWord().getOrthography()));
        drag(3, 0); // to the top
        assertEquals(List.of("D", "B", "C", "A"), words());
        assertEquals("D", edt(() -> wlp.getSelectedWord().getOrthography()));
    }

    @Test
    void aNewSelectionModelSelectsNothing() {
        SingleListSelectionModel model = new SingleListSelectionModel();
        assertTrue(model.isSelectionEmpty());
        assertEquals(-1, model.getMinSelectionIndex());
    }

    @Test
    void theWordEditorRecordsLoadsCropsPlaysAndEditsTargets() throws Exception {
        edt(() -> { ((WordListModel) wlp.getWordList().getModel()).addWord(new Word("Bitte eine Liste")); return null; });
        // The added word is selected; its index is used to read it back after the editor closes.
        int index = edt(() -> wlp.getWordList().getSelectedIndex());
        // record from the stand-in device (in real time): the samples of stubs/mic.raw
        run(wlp.getActionEditWord());
        AbstractButton record = button(editor(), B.getString("RECORD"));
        edt(() -> { record.doClick(); return null; });
        // Recording runs in real time for about one second.
        Thread.sleep(1000);
        edt(() -> { record.doClick(); return null; });
        click(editor(), "Ok");
        byte[] mic = Files.readAllBytes(new File("stubs/mic.raw").toPath());
        double[] rec = word(index).getSound().getSamples();
        assertTrue(rec.length > 8000);
        for (int i = 0; i < Math.min(rec.length, mic.length / 2); i++) {
            // Each recorded sample, scaled by 32768, equals the matching 16-bit little-endian
            // sample of stubs/mic.raw, compared over the shorter of the two.
            assertEquals((short) ((mic[2 * i] & 255) | (mic[2 * i + 1] << 8)), Math.round(rec[i] * 32768), "sample " + i);
        }

        // load a WAV, crop it, add silence, play and stop, drag a target, toggle a pertinence
        File wav = dir.resolve("tone.wav").toFile();
        Signal tone = SignalUtilities.createSineSignal(200, 16000, 2);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            SignalUtilities.fromSignalToWAVE(tone, out);
        }
        List<String> before = targets(word(index));
        List<ArticulatoryParameters> params = word(index).getTranscription().getParameters();
        // 16 samples per millisecond at 16 kHz. For example, a 1000 ms word crops to 16000
        // samples.
        int cropped = (int) (params.get(params.size() - 1).getTime() * 16); // the crop box spans the word
        run(wlp.getActionEditWord());
        WordEditor we = editor();
        // invokeLater, because the button opens a modal chooser that only choose can close.
        SwingUtilities.invokeLater(() -> button(we, B.getString("LOAD WAV")).doClick());
        choose(wav);
        click(we, B.getString("CROP"));
        click(we, B.getString("ADD SILENCE"));
        AbstractButton play = button(we, B.getString("PLAY SELECTED"));
        PLAYED.delete();
        edt(() -> { play.doClick(); return null; }); // plays the 1.5 s selection
        // Waits until at least 200 bytes have been played.
        for (int i = 0; i < 100 && PLAYED.length() < 200; i++) {
            Thread.sleep(20);
        }
        // While playing, the button reads STOP SELECTED and stays enabled; a second click stops
        // it.
        assertEquals(B.getString("STOP SELECTED"), edt(() -> play.getText()));
        assertTrue(edt(() -> play.isEnabled()));
        edt(() -> { play.doClick(); return null; });
        assertEquals(B.getString("PLAY SELECTED"), edt(() -> play.getText()));
        byte[] played = Files.readAllBytes(PLAYED.toPath());
        double[] t = tone.getSamples(); // the selection: the cropped part, from sample 1000 of the tone
        // The played selection starts at sample 1000 of the tone, where the crop box begins,
        // within 2 steps.
        for (int i = 0; i < 100; i++) {
            assertEquals(t[1000 + i] * 32768, (short) ((played[2 * i] & 255) | (played[2 * i + 1] << 8)), 2);
        }

        TargetCanvas canvas = edt(() -> all(we, TargetCanvas.class).get(0));
        // Scans column by column and takes the first square found, skipping the top 40 rows.
        Point p = edt(() -> { // the middle of the first target square found, dragged up
            BufferedImage img = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
            canvas.paint(img.getGraphics());
            for (int x = 2; x < img.getWidth() - 2; x++) {
                for (int y = 40; y < img.getHeight() - 2; y++) {
                    if (filledBlack(img, x, y)) {
                        return new Point(x + 2, y + 2);
                    }
                }
            }
            return null;
        });
        edt(() -> {
            // Press and release use button 1. The drag event carries no button and no modifiers.
            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_PRESSED, p.x, p.y, 1));
            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_DRAGGED, p.x, p.y - 8, 0));
            canvas.dispatchEvent(mouse(canvas, MouseEvent.MOUSE_RELEASED, p.x, p.y - 8, 1));
            return null;
        });
        List<String> dragged = targets(we.getWord());
        assertNotEquals(before, dragged);

        JTable table = edt(() -> {
            // Tab 1 holds the targets table.
            all(we, JTabbedPane.class).get(0).setSelectedIndex(1);
            return all(we, JTable.class).get(0);
        });
        int pert = edt(() -> {
            Rectangle r = table.getCellRect(1, 5, true);
            // A right click on cell (1, 5) opens the menu with TOGGLE PERTINENCE. The pertinence
            // is read before the toggle.
            table.dispatchEvent(mouse(table, MouseEvent.MOUSE_CLICKED, r.x + 2, r.y + 2, 3));
            return we.getWord().getTranscription().getTargets().get(1).getTargetValue().getPertinenceAt(0);
        });
        // null searches all showing windows, which reaches the popup menu.
        click(null, B.getString("TOGGLE PERTINENCE"));
        click(we, "Ok");
        Word w = word(index);
        double[] s = w.getSound().getSamples(); // 1024 zeros, the cropped tone, 1024 zeros
        for (int i = 0; i < 1124; i++) {
            assertEquals(i < 1024 ? 0 : t[1000 + i - 1024], s[i], 1.0 / 32768);
        }
        // 1024 zeros on each side of the cropped part.
        assertEquals(cropped + 2048, s.length);
        assertNotEquals(pert, w.getTranscription().getTargets().get(1).getTargetValue().getPertinenceAt(0));
        assertNotEquals(before, targets(w));
    }

    @Test
    void aPlayerPlaysAWaveReadInPiecesAndRefusesAMissingFile() throws Exception {
        Signal tone = SignalUtilities.createSineSignal(200, 16000, 0.5);
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        SignalUtilities.fromSignalToWAVE(tone, wav);
        InputStream pieces = new FilterInputStream(new ByteArrayInputStream(wav.toByteArray())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Hands out at most 4096 bytes per read, so the player must cope with short reads.
                return super.read(b, off, Math.min(len, 4096));
            }
        };
        PLAYED.delete();
        SignalPlayer player = new SignalPlayer(pieces);
        player.startPlaying();
        // Waits for playback to end before the file is read.
        player.join();
        byte[] played = Files.readAllBytes(PLAYED.toPath());
        double[] t = tone.getSamples();
        for (int i = 0; i < t.length; i += 100) {
            assertEquals(t[i] * 32768, (short) ((played[2 * i] & 255) | (played[2 * i + 1] << 8)), 2, "sample " + i);
        }
        // A missing file fails in the constructor with UncheckedIOException.
        assertThrows(UncheckedIOException.class, () -> new SignalPlayer(dir.resolve("missing.wav").toFile()));
    }

    @Test
    void aListOfOverAThousandWordsIsReadBack() {
        List<Word> many = new ArrayList<>();
        // 1001 words pass a thousand; index 1000 checks the last one.
        for (int i = 0; i < 1001; i++) {
            many.add(new Word("w" + i, "a:"));
        }
        File st = dir.resolve("many.st").toFile();
        WordListIO.write(many, st);
        List<Word> read = WordListIO.read(st);
        assertEquals(1001, read.size());
        assertEquals("w100", read.get(100).getOrthography());
        assertEquals("w1000", read.get(1000).getOrthography());
    }

    @Test
    void aClosedQuestionIsNoConsentAndSaveAsAsksForTheFileItWrites() throws Exception {
        edt(() -> { ((WordListModel) wlp.getWordList().getModel()).addWord(new Word("Nase")); return null; });
        edt(() -> { wlp.setModified(true); return null; });
        int n = size();
        run(wlp.getNewListAction());
        // Closing the warning with its close box counts as no, so the list keeps its words.
        close(await(JOptionPane.class, x -> true)); // the unsaved list warning
        assertEquals(n, size());

        File st = dir.resolve("old.st").toFile();
        // "old" is 3 bytes long, so length 3 means the file still holds what was written here.
        Files.writeString(st.toPath(), "old");
        run(wlp.getSaveAsListAction());
        JFileChooser fc = await(JFileChooser.class, x -> true);
        // invokeLater, because approving opens the modal overwrite question, which would block
        // here.
        SwingUtilities.invokeLater(() -> { fc.setSelectedFile(new File(dir.toFile(), "old")); fc.approveSelection(); });
        close(await(JOptionPane.class, x -> true)); // "overwrite old.st?"
        // The chooser stays open after the closed question and is cancelled here.
        edt(() -> { fc.cancelSelection(); return null; });
        assertEquals(3, st.length(), "old.st overwritten");
    }

    @Test
    void aCancelledWavChooserLeavesNothingToPlay() throws Exception {
        edt(() -> { ((WordListModel) wlp.getWordList().getModel()).addWord(new Word("Nase")); return null; });
        run(wlp.getActionEditWord());
        WordEditor we = editor();
        SwingUtilities.invokeLater(() -> button(we, B.getString("LOAD WAV")).doClick());
        JFileChooser fc = await(JFileChooser.class, x -> true);
        edt(() -> { fc.cancelSelection(); return null; });
        assertFalse(edt(() -> button(we, B.getString("PLAY SELECTED")).isEnabled()));
        click(we, B.getString("CANCEL"));
    }

    @Test
    void theSpectrogramGradesOverItsDynamicRange() throws Exception {
        Signal tone = SignalUtilities.createSineSignal(1000, 44100, 1);
        double[] tones = tone.getSamples(), weaker = SignalUtilities.createSineSignal(3000, 44100, 1).getSamples();
        for (int i = 0; i < tones.length; i++) {
            // Half the amplitude is about 6 dB lower (20 log10 0.5 = -6.02).
            tones[i] += 0.5 * weaker[i]; // 6 dB below
        }
        BufferedImage img = edt(() -> {
            SpectroSpeechPanel p = new SpectroSpeechPanel();
            p.setSize(400, 320);
            p.setData(new Signal(tones, 44100, tone.getScalingFactor())); // its log spectrum reaches below zero
            return p.getScreenshot();
        });
        int darkest = 255;
        for (int y = 266; y <= 286; y++) { // 3000 Hz of 22050 Hz: 43 pixels above the bottom
            darkest = Math.min(darkest, img.getRGB(200, y) & 255);
        }
        // 6 dB of a 60 dB range is 25.5 grey levels, with 12 levels allowed either way.
        assertEquals(6.0 / 60 * 255, darkest, 12, "6 dB of the 60 dB range lighter");
    }

    // --- helpers: the program's own windows, driven on the event thread

    static <T> T edt(Callable<T> c) throws Exception {
        // Runs c on the event thread and returns its result. get rethrows a failure as an
        // ExecutionException.
        FutureTask<T> f = new FutureTask<>(c);
        SwingUtilities.invokeAndWait(f);
        return f.get();
    }

    static void run(Action a) throws Exception {
        // invokeLater, so a modal dialog opened by the action does not block the test. The empty
        // task runs once the action has ended or its dialog's own event loop is running.
        SwingUtilities.invokeLater(() -> a.actionPerformed(null));
        edt(() -> null);
    }

    /**
     * Depth first, in component order, including c itself.
     */
    static <T> List<T> all(Component c, Class<T> type) {
        List<T> l = new ArrayList<>();
        if (type.isInstance(c)) {
            l.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                l.addAll(all(k, type));
            }
        }
        return l;
    }

    /** Waits until a showing window holds a component of the type that passes the test. */
    static <T> T await(Class<T> type, Predicate<T> p) throws Exception {
        // Up to 10 s (200 x 50 ms), each search on the event thread.
        for (int i = 0; i < 200; i++) {
            T found = edt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing()) {
                        for (T t : all(w, type)) {
                            if (p.test(t)) {
                                return t;
                            }
                        }
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static WordEditor editor() throws Exception {
        return await(WordEditor.class, w -> true);
    }

    static AbstractButton button(Container in, String text) {
        // The first button with exactly this text. Throws NoSuchElementException if there is none.
        return all(in, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    static void click(Container in, String text) throws Exception {
        // With in null, all showing windows are searched, which reaches option panes and popups.
        AbstractButton b = in != null ? button(in, text) : await(AbstractButton.class, x -> text.equals(x.getText()));
        SwingUtilities.invokeLater(b::doClick);
        edt(() -> null);
    }

    static void choose(File f) throws Exception {
        JFileChooser fc = await(JFileChooser.class, x -> true);
        edt(() -> {
            fc.setSelectedFile(f);
            fc.approveSelection();
            return null;
        });
        // Lets the events that follow the approval run before returning.
        edt(() -> null);
    }

    /** Closes the window holding c, as its close box does. */
    static void close(Component c) throws Exception {
        Window w = SwingUtilities.getWindowAncestor(c);
        // WINDOW_CLOSING is what the close box sends, so an option pane treats it as closed
        // without an answer.
        SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
        edt(() -> null);
    }

    static int size() throws Exception {
        return edt(() -> wlp.getWordList().getModel().getSize());
    }

    static int selected() throws Exception {
        return edt(() -> wlp.getWordList().getSelectedIndex());
    }

    static Word word(int i) throws Exception {
        return edt(() -> ((WordListModel) wlp.getWordList().getModel()).getWordAt(i));
    }

    static List<String> words() throws Exception {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            l.add(word(i).getOrthography());
        }
        return l;
    }

    static List<String> targets(Word w) {
        List<String> l = new ArrayList<>();
        w.getTranscription().getTargets().forEach(t -> l.add(t.toString()));
        return l;
    }

    /** A target drawn as a filled 5x5 square (its middle column may carry the label line). */
    static boolean filledBlack(BufferedImage img, int x, int y) {
        // Checks a 5 x 5 block from (x, y) for pure black RGB, skipping column 2.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                if (i != 2 && (img.getRGB(x + i, y + j) & 0xffffff) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    static MouseEvent mouse(Component c, int id, int x, int y, int button) {
        // Only button 1 carries BUTTON1_DOWN_MASK. Any value other than 1 or 3 gives NOBUTTON.
        return new MouseEvent(c, id, System.currentTimeMillis(), button == 1 ? InputEvent.BUTTON1_DOWN_MASK : 0,
                x, y, 1, false, button == 3 ? MouseEvent.BUTTON3 : button == 1 ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON);
    }

    /** Drags word {@code from} with the mouse to the gap before word {@code to}. */
    static void drag(int from, int to) throws Exception {
        // Robot moves the real pointer, so this needs a display, and the window must not be
        // covered.
        Robot r = new Robot();
        edt(() -> { mw.setLocation(100, 100); return null; }); // after a dialog AWT may hold a stale frame position
        r.delay(300);
        Rectangle a = edt(() -> cellOnScreen(from)), b = edt(() -> cellOnScreen(to));
        // Starts 10 pixels into the cell, halfway down. It moves in 10 steps of 30 ms to 2 pixels
        // below the top of the target cell, the gap before it.
        r.mouseMove(a.x + 10, a.y + a.height / 2);
        r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 10; i++) {
            r.mouseMove(a.x + 10, a.y + a.height / 2 + (b.y + 2 - a.y - a.height / 2) * i / 10);
            r.delay(30);
        }
        r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        r.delay(200);
        edt(() -> null);
    }

    static Rectangle cellOnScreen(int i) {
        // The cell bounds are relative to the list; they are moved to screen coordinates for
        // Robot.
        Rectangle r = wlp.getWordList().getCellBounds(i, i);
        Point p = wlp.getWordList().getLocationOnScreen();
        r.translate(p.x, p.y);
        return r;
    }
}
