package edu.telribex.phoniatrics.speechtrainer.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListPanel;
import edu.telribex.phoniatrics.util.settings.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main window's jobs, with the window constructed directly (no licence needed). */
class MainWindowTest {

    /**
     * Settings are initialised once before any window is built; the language test reads and writes
     * them.
     */
    @BeforeAll
    static void settings() {
        Settings.init(MainWindowTest.class);
    }

    @Test
    void typedSpellingIsTranscribedAndEnterAnimates() throws Exception {
        MainWindow mw = onEdt(() -> new MainWindow("Test"));
        // Found in component order: the spelling field first, then the transcription field.
        List<JTextField> fields = find(mw.getTp(), JTextField.class); // spelling, transcription
        List<Integer> frames = new ArrayList<>();
        // The animator reports each shown frame as a "currentFrame" property change.
        mw.getSp().getAnimator().addPropertyChangeListener(e -> {
            if (e.getPropertyName().equals("currentFrame")) {
                frames.add((Integer) e.getNewValue());
            }
        });
        onEdt(() -> { fields.get(0).setText("Mama"); return null; });
        // Typing the spelling updates the transcription field within the same event-thread call.
        assertEquals(mw.getTp().getWord().getTranscriptionString(), fields.get(1).getText());
        assertTrue(fields.get(1).getText().startsWith("m"), fields.get(1).getText());

        onEdt(() -> { fields.get(0).postActionEvent(); return null; });
        // This is checked right after the call, with no waiting.
        assertTrue(frames.stream().distinct().count() > 10, "frames shown: " + frames.size());
    }

    @Test
    void symbolTablesAndClearButtonReachTheWindow() throws Exception {
        MainWindow mw = onEdt(() -> new MainWindow("Test"));
        JTextField transcription = find(mw.getTp(), JTextField.class).get(1);
        JButton firstEnglishSymbol = find(find(mw, SymbolTableEnglishPanel.class).get(0), JButton.class).get(0);
        String before = transcription.getText();
        onEdt(() -> { firstEnglishSymbol.doClick(); return null; });
        // One symbol button adds one character.
        assertEquals(before.length() + 1, transcription.getText().length());
        JButton w = find(find(mw, SymbolTableEnglishPanel.class).get(0), JButton.class).stream()
                .filter(b -> b.getActionCommand().equals("c21")).findFirst().get();
        onEdt(() -> { w.doClick(); return null; }); // an approximant: a consonant button, no long mark
        assertEquals(before.length() + 2, transcription.getText().length());

        // the window clears the list selection on "Clear Selection", whatever the language
        JTextField spelling = find(mw.getTp(), JTextField.class).get(0);
        onEdt(() -> { spelling.setText(""); return null; });
        List<String> events = new ArrayList<>();
        // The listener is added after the field is emptied, so only the button's events are
        // collected.
        mw.getTp().addPropertyChangeListener(e -> events.add(e.getPropertyName()));
        onEdt(() -> { find(mw.getTp(), JButton.class).get(0).doClick(); return null; });
        // The event name is a fixed string, not the button's translated text.
        assertTrue(events.contains("Clear Selection"), events.toString());
    }

    @Test
    void anInvalidTranscriptionSymbolIsRefusedWhereverItStands() throws Exception {
        MainWindow mw = onEdt(() -> new MainWindow("Test"));
        JTextField transcription = find(mw.getTp(), JTextField.class).get(1);
        onEdt(() -> { transcription.setText("ma"); return null; });
        // invokeLater, because the modal message would hold invokeAndWait until it closes, and
        // only this thread closes it.
        SwingUtilities.invokeLater(() -> transcription.replaceSelection("m!")); // pasted: '!' is no symbol
        closeMessage();
        // This polls for up to 2 s (100 x 20 ms).
        for (int i = 0; i < 100 && !onEdt(() -> transcription.getText()).equals("ma"); i++) {
            Thread.sleep(20); // the field drops the pasted text once the message is gone
        }
        assertEquals("ma", transcription.getText());
        assertEquals("ma", mw.getTp().getWord().getTranscriptionString());
    }

    @Test
    void titleShowsListFileAndModifiedState(@TempDir Path dir) throws Exception {
        MainWindow mw = onEdt(() -> new MainWindow("Test"));
        WordListPanel list = mw.getLp();
        assertTrue(mw.getTitle().endsWith(" - " + WordListPanel.UNTITLED_LIST), mw.getTitle());
        List<Object> fileMenu = new ArrayList<>();
        for (Component c : mw.getJMenuBar().getMenu(0).getMenuComponents()) {
            if (c instanceof JMenuItem) {
                fileMenu.add(((JMenuItem) c).getAction());
            }
        }
        // The File menu must hold the list's own save action instance.
        assertTrue(fileMenu.contains(list.getSaveListAction()));

        onEdt(() -> { list.getActionDeleteWord().actionPerformed(null); return null; });
        // Deleting a word marks the list as modified with '*'.
        assertTrue(mw.getTitle().endsWith(" - " + WordListPanel.UNTITLED_LIST + "*"), mw.getTitle());

        File file = dir.resolve("words.st").toFile();
        // Writing sets the list file, and saving then clears the modified mark.
        onEdt(() -> { list.writeListToFile(file); list.getSaveListAction().actionPerformed(null); return null; });
        assertTrue(mw.getTitle().endsWith(" - words.st"), mw.getTitle());

        Files.delete(file.toPath());
        // A directory in the file's place makes the next write fail.
        Files.createDirectory(file.toPath()); // words.st can't be written any more
        onEdt(() -> { list.getActionDeleteWord().actionPerformed(null); return null; }); // the new last word
        // invokeLater, since the failed save shows a modal error message.
        SwingUtilities.invokeLater(() -> list.getSaveListAction().actionPerformed(null));
        closeMessage();
        assertTrue(mw.getTitle().endsWith(" - words.st*"), mw.getTitle()); // still unsaved
    }

    @Test
    void helpMenuSwitchesToGermanForTheNextStartAndShowsTheLicensee() throws Exception {
        MainWindow mw = onEdt(() -> new MainWindow("Clinic Bergheim"));
        AboutDialog about = onEdt(() -> new AboutDialog(mw));
        // The licensee's name passed to the window must appear in the About dialog.
        assertTrue(find(about, JLabel.class).stream().anyMatch(l -> l.getText().contains("Clinic Bergheim")));

        JMenu help = mw.getJMenuBar().getMenu(mw.getJMenuBar().getMenuCount() - 1);
        // The default locale and the LOCALE setting are restored in finally, so other tests keep
        // their language.
        Locale locale = Locale.getDefault();
        try {
            // Only the stored setting changes; the open window keeps its language until a new one
            // is built.
            onEdt(() -> { help.getItem(0).doClick(); return null; }); // German
            assertEquals("de", Settings.getString("LOCALE"));
            Locale.setDefault(new Locale(Settings.getString("LOCALE"))); // as Speechtrainer starts
            MainWindow german = onEdt(() -> new MainWindow("Clinic Bergheim"));
            assertEquals("Datei", german.getJMenuBar().getMenu(0).getText());
            assertTrue(german.getTitle().startsWith("Speechtrainer f\u00fcr Clinic Bergheim"), german.getTitle());
        } finally {
            Locale.setDefault(locale);
            Settings.put("LOCALE", locale.getLanguage());
        }
    }

    /**
     * Runs the job on the event thread and rethrows its exception on the calling thread, so
     * failures reach the test.
     */
    static <T> T onEdt(java.util.concurrent.Callable<T> job) throws Exception {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = job.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /**
     * Waits up to 5 s for a showing window that holds a JOptionPane and disposes it, ending its
     * modal loop. Fails if none appears.
     */
    static void closeMessage() throws Exception {
        Window message = null;
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                message = w.isShowing() && !find(w, JOptionPane.class).isEmpty() ? w : message;
            }
        }
        assertTrue(message != null, "no message");
        Window m = message;
        onEdt(() -> { m.dispose(); return null; });
    }

    /**
     * Depth-first in component order, which the index-based look-ups rely on. Nested matches are
     * included.
     */
    static <T> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(find((Container) c, type));
            }
        }
        return found;
    }
}
