package edu.telribex.phoniatrics.speechtrainer.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import edu.telribex.phoniatrics.gui.panels.IntensityPanel;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class MicCalibrationPanelTest {

    @Test
    void dialogShowsTheLevelOrSaysThatThereIsNoDevice() throws Exception {
        MicCalibrationPanel panel = new MicCalibrationPanel();
        // showDialog only returns once the dialog is closed, so it runs on its own thread; the
        // join further down checks that it really ends.
        Thread shown = new Thread(panel::showDialog);
        shown.start();
        JDialog dialog = null;
        // Polls for up to 5 s (100 x 50 ms) for a showing dialog whose first content component is
        // this panel, not just any dialog.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) == panel) {
                    dialog = (JDialog) w;
                }
            }
        }
        assertNotNull(dialog);
        // A level is expected only if a 16 kHz, 16-bit, mono, signed little-endian capture line
        // exists. Otherwise the panel must show exactly one no-device label.
        boolean device = AudioSystem.isLineSupported(new DataLine.Info(TargetDataLine.class,
                new AudioFormat(16000f, 16, 1, true, false)));
        if (device) {
            IntensityPanel level = MainWindowTest.find(panel, IntensityPanel.class).get(0);
            // Gives the first captured level up to 5 s to arrive.
            for (int i = 0; i < 100 && level.getData() == null; i++) {
                Thread.sleep(50);
            }
            assertNotNull(level.getData(), "level of the captured signal");
        } else {
            String text = ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("NO CAPTURE DEVICE FOUND");
            assertEquals(1, MainWindowTest.find(panel, JLabel.class).stream().filter(l -> l.getText().equals(text)).count());
        }
        JDialog d = dialog;
        SwingUtilities.invokeAndWait(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        shown.join(5000);
        assertFalse(shown.isAlive(), "closing the dialog ends it");
        // Gives the capture threads time to end before their names are checked.
        Thread.sleep(500);
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("SignalGrabber")
                || t.getName().startsWith("MicCalibrationPanel")), "capturing stops with the dialog");
    }
}
