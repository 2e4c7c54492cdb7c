package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutanimator;

import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutCanvas;

import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.Timer;

/***
 * Class to animate the uttered sentence in the canvas of the SagittalCutViewer
 */
public class SagittalCutViewAnimator {

    /**
     * Canvas
     */
    private SagittalCutCanvas canvas;
    /**
     * Frame indices from getFramesForMilliSeconds point into this list. animate stops as soon as
     * it is replaced.
     */
    private List<ArticulatoryParameters> data;
    /**
     * Speed up factor for the animation, 4 by default.
     */
    private int speedFactor;
    /**
     * The actual Frame in the animation.
     */
    private int currentFrame;
    private PropertyChangeSupport ps;

    /**
     * Initialize a instance with the SagittalCutCanvas
     *
     * @param canvas SagittalCutCanvas object
     */
    public SagittalCutViewAnimator(SagittalCutCanvas canvas) {
        this.canvas = canvas;
        speedFactor = 4;
        ps = new PropertyChangeSupport(this);
    }

    /**
     * Set the SagittalCutCanvas to work with
     *
     * @param canvas SagittalCutCanvas
     */
    public void setCanvas(SagittalCutCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Set the ArticulatoryParameters to work with
     *
     * @param data ArticulatoryParameters
     */
    public void setData(List<ArticulatoryParameters> data) {
        this.data = data;
        // The old index may not exist in the new list, so the frame goes back to 0 before
        // listeners hear of the new data.
        setCurrentFrame(0);
        ps.firePropertyChange("data", null, data);
    }

    /**
     * Set the speed up factor for the animation
     *
     * @param speedFactor Speed up factor
     */
    public void setSpeedFactor(int speedFactor) {
        int oldValue = this.speedFactor;
        this.speedFactor = speedFactor;
        ps.firePropertyChange("speedFactor", oldValue, speedFactor);
    }

    /**
     * Set the actual frame we draw
     *
     * @param frameIndex Frame current index
     */
    public void setCurrentFrame(int frameIndex) {
        int old = this.currentFrame;
        this.currentFrame = frameIndex;
        // PropertyChangeSupport fires nothing when old and new index are equal.
        ps.firePropertyChange("currentFrame", old, currentFrame);
    }

    /**
     * Get the actual frame we draw
     * 
     * @return Frame current index
     */
    public int getCurrentFrame() {
        return this.currentFrame;
    }

    /**
     * Get the ArticulatoryParameters we are working with
     * 
     * @return ArticulatoryParameters
     */
    public List<ArticulatoryParameters> getData() {
        return this.data;
    }

    /**
     * Get the Speed up factor for the animation
     * 
     * @return Speed up factor
     */
    public int getSpeedFactor() {
        return this.speedFactor;
    }

    /**
     * This method animates the uttered sentence.
     */
    public void animate() {
        // False to true always differs, so this fires on every call, and no matching event marks
        // the end. data must be non-null and non-empty here, because the frame table reads its
        // last entry.
        ps.firePropertyChange("startAnimation", false, true);
        int[] timesteps = getFramesForMilliSeconds(data, speedFactor);
        setCurrentFrame(0);
        int end = timesteps.length;
        // Kept so the loop can notice setData during playback. The check compares list references,
        // not contents.
        List<ArticulatoryParameters> frames = data;
        long time = System.nanoTime(); // Wir schauen uns an, wie viel Zeit vergeht

        // currentTime is the elapsed wall time in whole milliseconds and indexes the table
        // directly. A slow pass therefore skips entries instead of slowing playback, and the loop
        // ends once elapsed time reaches the table length.
        for (long currentTime = 0; currentTime < end && frames == data; currentTime = (System.nanoTime() - time) / 1000000) {
            int index = timesteps[(int) currentTime];
            // This is the parity of the frame shown so far, read before the new index is set, so
            // the flicker flips as the index moves on.
            canvas.setFlickerVibrantsAndPhonation((currentFrame % 2 == 0));
            setCurrentFrame(index);
            // wait a millisecond while the event thread goes on painting and answering the user
            SecondaryLoop pause = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
            Timer tick = new Timer(1, e -> pause.exit());
            tick.setRepeats(false);
            tick.start();
            pause.enter();
        }
        // Leaves flicker on and frame 0 however the loop ended, including after setData.
        canvas.setFlickerVibrantsAndPhonation(true);
        setCurrentFrame(0);
    }

    /**
     * This method calculate an array with the frame indices for the desired
     * speedUpFactor
     *
     * @param p List of ArticulatoryParameters
     * @param speedFactor Speed up factor
     *
     * @return int[] array of index
     */
    private int[] getFramesForMilliSeconds(List<ArticulatoryParameters> p, int speedFactor) {
        // Builds one entry per millisecond of playback, each holding the frame index to show.
        // Example with speedFactor 4 and times 0, 2.5, 5: scaled times are 0, 8, 20, since the
        // cast drops .5 before scaling. The table has 25 entries: 0-8 show frame 0, 9-20 frame 1
        // and 21-24 frame 2.
        int[] times = new int[p.size()];
        for (int i = 0; i < p.size(); i++) {
            times[i] = speedFactor * (int) p.get(i).getTime();
        }
        int last = times.length - 1;
        int frameIndex = 0;
        int next = 1;
        // The table runs five entries past the last scaled time. An empty list fails here on index
        // -1.
        int timesteps[] = new int[times[last] + 5];
        for (int i = 0; i < timesteps.length; i++) {
            timesteps[i] = frameIndex;
            // A frame advances only when i equals its scaled time exactly, one entry after that
            // time. Scaled times must strictly increase: an equal or smaller value is never
            // matched, and no later frame is reached.
            if (next <= last && i == times[next]) {
                frameIndex++;
                // Once the last frame is reached, next stays at last, whose time lies behind i, so
                // the index stops there.
                next = Math.min(frameIndex + 1, last);
            }
        }
        return timesteps;
    }

    /**
     * This method starts a new thread which takes a screenshot for each
     * timestep and store the image in the defined path
     * 
     * @param path Target path
     * @param viewer SagittalCutCanvas to shot a screenshot
     */
    public void writeAnimationToDisc(String path, SagittalCutCanvas viewer) {
        // The list and speed factor in use now are handed over, so later setters do not change a
        // running export. The monitor runs from 0 to 100, the range of SwingWorker progress.
        ProgressMonitor pm = new ProgressMonitor(null, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("CREATING VIDEO ..."), "", 0, 100);
        DiscWriter dw = new DiscWriter(path, pm, viewer, data, speedFactor);
        dw.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // SwingWorker fires its progress changes on the event thread, so the monitor is
                // updated directly.
                if ("progress".equals(evt.getPropertyName())) {
                    pm.setProgress((Integer) evt.getNewValue());
                }
            }
        });
        dw.execute();
    }

    /**
     * This private class takes a given image at a given timestep which is
     * calculated by a given speed up factor. This images will be stored within
     * a given path. A ProgressMonitor shows the progress of the task. The
     * encoding of the pictures will be done with external module named
     * mencoder, which is part of the MPlayer Framework.
     */
    private class DiscWriter extends SwingWorker<Void, String> {

        private String path;
        private ProgressMonitor pm;
        private SagittalCutCanvas canvas;
        private int[] timesteps;
        private List<ArticulatoryParameters> params;

        /**
         * Constructor to initialise the needed fields
         *
         * @param path Target path
         * @param pm ProgressMonitor
         * @param canvas SagittalCutCanvas to draw the corresponding frame
         * @param params ArticulatoryParamters
         * @param speedFactor Speed up factor
         */
        public DiscWriter(String path, ProgressMonitor pm, SagittalCutCanvas canvas, List<ArticulatoryParameters> params, int speedFactor) {
            this.path = path;
            this.pm = pm;
            this.canvas = canvas;
            this.params = params;
            this.timesteps = getFramesForMilliSeconds(params, speedFactor);
        }

        /**
         * Compute the actual frame and if the timestep index%40==0 store image
         * within this path: path+\\imageCounter.png. Afterwards call the
         * encodeVideo(path) method where we call the mencoder for encode the
         * images into a file named animation.wmv in this path
         *
         * @return null
         * @throws Exception
         */
        @Override
        protected Void doInBackground() throws Exception {
            int counter = 0;
            for (int i = 0; i < timesteps.length; i++) {
                // Cancelling returns before encodeVideo, so the images written so far stay and no
                // video is made.
                if (pm.isCanceled()) {
                    return null; // the user cancelled: no more images, no video
                }
                // encodeVideo uses 25 frames per second, so with 40 entries per image one second
                // of video spans 1000 entries, the pace at which animate plays them.
                if (i % 40 == 0) {
                    // only every 40th timestep is written as an image
                    canvas.setData(params.get(timesteps[i]));
                    try {
                        // Five zero-padded digits keep name order equal to frame order for the
                        // *.png pattern. counter is incremented before the write, so a failed
                        // write leaves a gap in the numbers.
                        String file = new File(path, String.format("image%05d.png", counter++)).getPath();
                        ImageIO.write(canvas.getScreenshot(), "png", new File(file));
                        publish(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("WRITING IMAGE ") + file);
                    } catch (IOException ex) {
                        // A failed image is logged and the export goes on.
                        Logger.getLogger(DiscWriter.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // i stops at length - 1, so progress set here stays below 100.
                setProgress(100 * (i) / timesteps.length);
            }
            encodeVideo(path);
            return null;
        }

        private void encodeVideo(String path) {
            // Without the executable at this fixed place, the method returns quietly and only the
            // images remain.
            String mencoder = "c:\\mplayer\\mencoder.exe";
            if (!(new File(mencoder).exists())) {
                return;
            }
            try {
                publish(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("ENCODING VIDEO ") + path + "\\animation.avi");
                StringBuilder cmd = new StringBuilder();
                cmd.append("cmd.exe /c ");
                cmd.append("c:\\mplayer\\mencoder.exe").append(" ");
                // 800x600 matches the image size from getScreenshot.
                cmd.append("-really-quiet mf://*.png -mf w=800:h=600:fps=25:type=png ");
                cmd.append("-of lavf -ovc lavc -lavcopts vcodec=wmv2:vbitrate=1024 -nosound ");
                cmd.append("-o animation.wmv");

                // path is the working directory, so the relative *.png pattern and animation.wmv
                // resolve inside it.
                Process p = Runtime.getRuntime().exec(cmd.toString(),
                        null, new File(path));
                // Both streams are drained on their own threads so the process cannot stall on a
                // full pipe. waitFor then holds this worker until encoding ends.
                StreamRedirecter err = new StreamRedirecter(p.getErrorStream(), ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("MENCODER ERROR"));
                StreamRedirecter out = new StreamRedirecter(p.getInputStream(), ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("MENCODER OUTPUT"));
                err.start();
                out.start();
                p.waitFor();
            } catch (InterruptedException ex) {
                Logger.getLogger(SagittalCutViewAnimator.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(SagittalCutViewAnimator.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        /**
         * Publish all informations that the Task wrote an image or start the
         * mencoder job to encode teh images to a movie file
         *
         * @param chunks A list of string
         */
        @Override
        protected void process(List<String> chunks) {
            // Several publish calls may arrive in one batch, and only the latest is shown.
            pm.setNote(chunks.get(chunks.size() - 1) + "   ");
        }

        /**
         * Close the progress monitor when the task has finished
         */
        @Override
        protected void done() {
            // Runs on the event thread once doInBackground ends, whether it finished, was
            // cancelled or threw.
            pm.close();
        }

        /**
         * This class redirect the output of the mencoder process here the
         * System.out to not stuck the mencoder process
         */
        class StreamRedirecter extends Thread {

            private final InputStream is;
            private final String type;

            StreamRedirecter(InputStream is, String type) {
                this.is = is;
                this.type = type;
            }

            @Override
            public void run() {
                InputStreamReader isr = null;
                BufferedReader br = null;

                try {
                    isr = new InputStreamReader(is);
                    br = new BufferedReader(isr);
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        System.out.println(type + ">" + line);
                    }
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                } finally {
                    try {
                        br.close();
                        isr.close();
                    } catch (IOException ex) {
                        Logger.getLogger(SagittalCutViewAnimator.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
            }
        }
    }

    /**
     * This method adds a PropertyChangeListener to the listener list. The
     * listener will be notified about property changes.
     *
     * @param l PropertyChangeListener
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        this.ps.addPropertyChangeListener(l);
    }

    /**
     * This method removes a PropertyChangeListener from listener list.
     *
     * @param l PropertyChangeLister
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        this.ps.removePropertyChangeListener(l);
    }
}
