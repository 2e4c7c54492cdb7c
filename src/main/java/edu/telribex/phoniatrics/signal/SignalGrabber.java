/*
 * Captures 16-bit signed little-endian mono audio from a microphone line on its own thread and
 * turns each 1024-byte read into 512 samples scaled to the range -1.0 up to just under 1.0. Each
 * block is queued as a Signal, and consumers block in getSignal until one is there. The line is
 * built in the constructor or in setSampleRate, opened and started in run, and stopped and closed
 * by interrupt or when the loop ends.
 */
package edu.telribex.phoniatrics.signal;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.TargetDataLine;

/**
 * This class is responsible for signal grabbing from an input device,
 * in particular: a microphone.
 */
public class SignalGrabber extends Thread {

    private volatile boolean stopCapture = false;
    private TargetDataLine targetDataLine;
    private float sampleRate = 16000;
    /**
     * Dividing a 16-bit sample by 32768 maps -32768..32767 onto -1.0 up to just under 1.0, so for
     * example 16384 becomes 0.5.
     */
    private final double scalingFactor = Short.MAX_VALUE + 1.0;
    private final int byteBufferLength = 1024;
    /**
     * Each 16-bit sample takes two bytes, so 1024 bytes give 512 frames for the single channel.
     */
    private final int numFrames = byteBufferLength / 2;
    private final int numChannels = 1;
    private final LinkedBlockingQueue<Signal> queue;

    public SignalGrabber() {
        setName("SignalGrabber: grab signals from microphone");
        targetDataLine = createTargetDataLine();
        // The queue holds up to 1000 signals, and put blocks the capture loop while it is full.
        queue = new LinkedBlockingQueue<Signal>(1000);
    }

    public SignalGrabber(float sampleRate) {
        setName("SignalGrabber: grab signals from microphone");
        this.sampleRate = sampleRate;
        targetDataLine = createTargetDataLine();
        queue = new LinkedBlockingQueue<Signal>(1000);
    }

    /**
     * Returns null after logging when no matching line is available.
     */
    private TargetDataLine createTargetDataLine() {
        TargetDataLine t = null;
        try {
            DataLine.Info dataLineInfo = new DataLine.Info(TargetDataLine.class, getAudioFormat());
            t = (TargetDataLine) AudioSystem.getLine(dataLineInfo);
            t.addLineListener(new LineListener() {

                @Override
                public void update(LineEvent e) {
                    System.out.println("Event handler for TargetDataLine");
                    System.out.println("Event type: " + e.getType());
                    System.out.println("Line info: " + e.getLine().getLineInfo());
                    System.out.println();
                }
            });
        } catch (LineUnavailableException ex) {
            Logger.getLogger(SignalGrabber.class.getName()).log(Level.SEVERE, null, ex);
        }
        return t;
    }

    private AudioFormat getAudioFormat() {

        int sampleSizeInBits = 16;
        boolean signed = true;
        boolean bigEndian = false;
        return new AudioFormat(sampleRate, sampleSizeInBits, numChannels, signed, bigEndian);
    }

    /**
     * Reads s as little-endian 16-bit values, keeps every numChannels-th one starting at index 0,
     * and writes numFrames scaled doubles into samples.
     */
    private void toDoubleArray(byte[] s, int numFrames, int numChannels, double[] samples) {

        ByteBuffer bb = ByteBuffer.wrap(s);
        // This order must match the bigEndian=false setting in getAudioFormat.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        short[] sb = ShortBuffer.allocate(numFrames).put(bb.asShortBuffer()).array();
        // get only the data for one channel,
        // assuming that the other channels have the same data.
        for (int i = 0, j = 0; i < numFrames; i++, j += numChannels) {
            samples[i] = sb[j] / scalingFactor;
        }
    }

    public int getNumFrames() {
        return numFrames;
    }

    public double getSampleRate() {
        return sampleRate;
    }

    public Signal getSignal() throws InterruptedException {
        return queue.take();
    }

    public void startCapturing() {
        stopCapture = false;
        // Thread.start works only once per instance, so a second call throws
        // IllegalThreadStateException.
        start();
    }

    public void stopCapturing() {
        stopCapture = true;
        interrupt();
    }

    public boolean isCapturing() {
        return !stopCapture;
    }

    @Override
    public void interrupt() {
        // Only a running line is stopped and closed here; the finally block in run closes it again
        // when the loop exits.
        if (targetDataLine.isRunning()) {
            targetDataLine.stop();
            targetDataLine.close();
        }
        super.interrupt();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[byteBufferLength];
        double[] samples = new double[numFrames];
        stopCapture = false;
        try {
            // The line is opened on the capture thread, so a LineUnavailableException ends the
            // thread here and is not passed to the caller.
            targetDataLine.open(getAudioFormat());
            targetDataLine.start();
            while (!stopCapture) {
                // Blocks until the buffer is full or until interrupt stops and closes the line.
                targetDataLine.read(buffer, 0, buffer.length);
                toDoubleArray(buffer, numFrames, numChannels, samples);
                Signal s = new Signal(samples, sampleRate, scalingFactor);
                try {
                    queue.put(s);
                } catch (InterruptedException e) {
                    // Calls the overriding interrupt, which stops the line and sets the flag
                    // checked just below, so the loop ends.
                    interrupt();
                }
                if (isInterrupted()) {
                    stopCapture = true;
                }
            }
        } catch (LineUnavailableException e) {
            System.out.println("Line not available");
            e.printStackTrace();
            return;
        } finally {
            targetDataLine.stop();
            targetDataLine.close();
        }
    }

    public void setSampleRate(float sampleRate) {
        this.sampleRate = sampleRate;
        // run opens whichever line is current when it starts, so a new rate must be set before
        // startCapturing to take effect.
        targetDataLine = createTargetDataLine();
    }
}
