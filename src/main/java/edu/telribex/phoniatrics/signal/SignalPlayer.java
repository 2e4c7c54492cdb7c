/*
 * Plays audio from a WAVE stream, a file or a Signal through a javax.sound SourceDataLine on its
 * own thread. Each constructor first reads the whole audio and its format into memory via
 * loadFile, then requests a line for that format. run opens the line, writes the buffer in chunks
 * until done or interrupted, then drains and closes it. Listeners learn of start and stop through
 * "playerStarted" and "playerStopped" property changes.
 */
package edu.telribex.phoniatrics.signal;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

public class SignalPlayer extends Thread {

    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private byte[] buffer;
    private AudioFormat format;
    private final SourceDataLine sourceDataLine;

    public SignalPlayer(InputStream in) {
        // loadFile must run first, because createSourceDataLine requests a line for the format it
        // sets.
        loadFile(in);
        sourceDataLine = createSourceDataLine();
    }

    public SignalPlayer(File wavfile) {
        try {
            loadFile(new FileInputStream(wavfile));
        } catch (FileNotFoundException ex) {
            // Rethrown unchecked so the constructor needs no throws clause.
            throw new UncheckedIOException(ex);
        }
        sourceDataLine = createSourceDataLine();
    }

    public SignalPlayer(Signal signal) {
        // The signal is written as WAVE bytes in memory and then read back through the same
        // loading path as a file.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SignalUtilities.fromSignalToWAVE(signal, out);
        loadFile(new ByteArrayInputStream(out.toByteArray()));
        sourceDataLine = createSourceDataLine();
    }

    private void loadFile(InputStream wavfile) {
        setName("SignalPlayer: output signal to line out");
        AudioInputStream ais = null;
        try {
            // AudioSystem.getAudioInputStream needs mark/reset support to detect the file type, so
            // other streams are wrapped in a BufferedInputStream.
            if (wavfile.markSupported()) {
                ais = AudioSystem.getAudioInputStream(wavfile);
            } else {
                ais = AudioSystem.getAudioInputStream(new BufferedInputStream(wavfile));
            }
            format = ais.getFormat();

            // get the entire audio file as a byte array
            int numBytes = (int) (ais.getFrameLength() * format.getFrameSize());
            buffer = new byte[numBytes];

            // read the entire stream into the buffer
            ais.readNBytes(buffer, 0, buffer.length);
        } catch (UnsupportedAudioFileException ex) {
            Logger.getLogger(SignalPlayer.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(SignalPlayer.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            try {
                if (ais != null) {
                    ais.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(SignalPlayer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private SourceDataLine createSourceDataLine() {
        SourceDataLine s = null;
        DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
        try {
            s = (SourceDataLine) AudioSystem.getLine(info);
        } catch (LineUnavailableException ex) {
            throw new IllegalStateException(ex);
        }
        // Prints each line event, such as open, start, stop or close, to standard output.
        s.addLineListener(new LineListener() {

            @Override
            public void update(LineEvent e) {
                System.out.println("Event handler for SourceDataLine");
                System.out.println("Event type: " + e.getType());
                System.out.println("Line info: " + e.getLine().getLineInfo());
                System.out.println();
            }
        });
        return s;
    }

    public void startPlaying() {
        start();
        pcs.firePropertyChange("playerStarted", false, true);
    }

    public void stopPlaying() {
        interrupt();
    }

    public boolean isPlaying() {
        return isAlive();
    }

    @Override
    public void interrupt() {
        // The line is stopped and closed only if it is running; "playerStopped" fires on every
        // call, including the call from run's finally block.
        if (sourceDataLine.isRunning()) {
            sourceDataLine.stop();
            sourceDataLine.close();
        }
        super.interrupt();
        pcs.firePropertyChange("playerStopped", false, true);
    }

    @Override
    public void run() {
        int pos = 0;
        int bytesLeft = buffer.length;
        // Each write sends at most 2 << 18 = 524288 bytes.
        final int numBytes = 2 << 18;
        try {
            sourceDataLine.open(format);
            sourceDataLine.start();
            while (!isInterrupted() && bytesLeft > 0) {

                sourceDataLine.write(buffer, pos, Math.min(numBytes, bytesLeft));
                // The full chunk size is subtracted even for a shorter last chunk, so bytesLeft
                // ends at zero or below; for example, 600000 bytes are written as 524288 and then
                // 75712, leaving -448576.
                bytesLeft -= numBytes;
                pos = pos + numBytes;
            }


        } catch (LineUnavailableException e) {
            e.printStackTrace();
        } finally {
            // drain waits for the queued audio to finish playing before the line is closed and
            // listeners are notified.
            sourceDataLine.drain();
            sourceDataLine.close();
            stopPlaying();
        }
    }

    /**
     * Methods to work with events in this class
     * @param l the listener to add
     */
    public void addPropertyChangeListner(PropertyChangeListener l) {
        // Listeners receive "playerStarted" and "playerStopped" with old value false and new value
        // true.
        pcs.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListner(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }
}
