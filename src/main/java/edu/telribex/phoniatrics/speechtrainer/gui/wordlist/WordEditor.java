/*
 * Edits one speech-trainer word in a modal dialog: its transcription, its target trajectory (as a
 * graph and as a table) and its sound, which can be recorded from the microphone, loaded from a
 * file, cropped, padded with silence and played back in part. A caller passes the word to setWord,
 * calls showDialog, which blocks until OK, Cancel or window closing hides the dialog, and then
 * reads the result with getWord. The working signal lives in the sound field and is replaced by
 * each record, load, crop or pad step, but it reaches the edited word only when OK is pressed. The
 * oscillogram's crop and selection rectangles supply the sample ranges for cropping and playback,
 * and the signalcut flag records whether the current sound has already been cropped. Recording
 * runs on a single background thread that polls a volatile flag, while every widget update is
 * routed back to the Swing event thread.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.wordlist;

import edu.telribex.phoniatrics.gui.TitledBorder;
import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.signal.SignalGrabber;
import edu.telribex.phoniatrics.signal.SignalPlayer;
import edu.telribex.phoniatrics.signal.SignalUtilities;
import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.gui.TranscriptionPanel;
import edu.telribex.phoniatrics.speechtrainer.gui.graph.GraphPanelEditableTargets;
import edu.telribex.phoniatrics.speechtrainer.gui.graph.OscillogramTimeLine;
import edu.telribex.phoniatrics.speechtrainer.gui.graph.SpectroSpeechPanel;
import edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.TargetsTablePanel;
import edu.telribex.phoniatrics.util.Range;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

public class WordEditor extends JPanel implements PropertyChangeListener {

    // Signal making
    private SignalPlayer player;
    /**
     * Working signal shared by all sound actions; it is null until a recording, a loaded file or a
     * word with a sound provides one, and crop, play and add-silence read it without a null check.
     */
    private Signal sound;
    /**
     * Written on the event thread by the record button and read by the recording loop on the
     * executor thread, so it must be volatile for the loop to see the stop request.
     */
    private volatile boolean isRecording;
    /**
     * Single worker thread, so a recording task runs strictly one at a time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Handle used when stopping to wait for the recording loop and collect the concatenated
     * signal.
     */
    private Future<Signal> recordTask; //task submitted to the executor
    private JFileChooser fc;
    private File file;
    private OscillogramTimeLine oscillogram;
    private SpectroSpeechPanel spectroSpeechPanel;
    /**
     * True after a crop or when setWord loads an existing sound; false after recording, loading or
     * adding silence. It decides what playSelected plays and whether crop is re-enabled after
     * playback.
     */
    private boolean signalcut;
    /**
     * Only written by crop, where it holds the sample count of the sound as it was just before
     * cutting.
     */
    public int no_of_samples;
    /**
     * Total number of zero samples addSilence inserts, split evenly before and after the signal.
     */
    public int adZerosFactor = 0;
    private JButton addSilence;

    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton crop;
    private javax.swing.JDialog dialog;
    private GraphPanelEditableTargets graphPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JButton okButton;
    private javax.swing.JButton open;
    private javax.swing.JButton playSelected;
    private javax.swing.JButton record;
    private javax.swing.JPanel tabelPanel;
    private TargetsTablePanel targetsTablePanel;
    private javax.swing.JPanel trajectoryPanel;
    private TitledBorder transcriptionBorder;
    private TranscriptionPanel transcriptionPanel;
    /**
     * Result handed back by showDialog; preset to CANCEL_OPTION there and set to APPROVE_OPTION
     * only by the OK handler.
     */
    private int retValue;
    public static final int APPROVE_OPTION = 0;
    public static final int CANCEL_OPTION = 1;
    private Word orig;	// The word as it is passed in
    /**
     * Starts as the clone made in setWord, is replaced by the transcription panel's word on each
     * edit, and is reset to orig on cancel.
     */
    private Word word;	// The word as it is currently edited

    /**
     * Creates new form WordEditor, specifically a panel in which words can be
     * edited
     */
    public WordEditor() {

        // Must run first: every widget the rest of the constructor touches is created here.
        initComponents();
        // panel listens for changes in all components 
        graphPanel.getTargetCanvas().addPropertyChangeListener(this);
        // Initienen, dass editable
        targetsTablePanel.setTableEditable(true);

        //PCL erzeugen für OscillogramTimelineGraphEditable
        oscillogram = new OscillogramTimeLine();
        // The oscillogram is built here rather than in initComponents and registered as a
        // listener, so this panel hears its property changes.
        oscillogram.setZeroLineColor(Color.black);
        oscillogram.setSignalColor(Color.blue);
        oscillogram.setBackground(Color.red);
        oscillogram.setMinimumSize(new Dimension(600, 50));
        oscillogram.setMaximumSize(new Dimension(600, 50));
        oscillogram.setPreferredSize(new Dimension(600, 100));
        oscillogram.setBackground(new Color(255, 255, 255));
        //PCL für die Komponente registrieren
        oscillogram.addPropertyChangeListener(this);

        // Shares the oscillogram's sizes so both views span the same width above the target graph.
        spectroSpeechPanel = new SpectroSpeechPanel();
        spectroSpeechPanel.setMinimumSize(new Dimension(600, 50));
        spectroSpeechPanel.setMaximumSize(new Dimension(600, 50));
        spectroSpeechPanel.setPreferredSize(new Dimension(600, 100));
        spectroSpeechPanel.setBackground(new Color(255, 255, 255));

        // No sound is loaded yet, so nothing counts as cropped.
        signalcut = false;
        jToolBar1.setFloatable(false);

        // Rows inside trajectoryPanel: toolbar at 0, oscillogram at 1, spectrogram at 2 and target
        // graph at 3; the constraints object is reused, so every field is set again for the second
        // add.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        trajectoryPanel.add(oscillogram, constraints);

        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        trajectoryPanel.add(spectroSpeechPanel, constraints);

        // Transcription edits flow to propertyChange; the oscillogram also listens to the target
        // canvas directly, in addition to the TargetsModified handling below.
        transcriptionPanel.addPropertyChangeListener(this);
        graphPanel.getTargetCanvas().addPropertyChangeListener(oscillogram);


    }

    /**
     * Creates and lays out the widgets: transcription panel and an OK/Cancel column in the top
     * row, and below them a tabbed pane spanning three columns with a trajectory tab (toolbar and
     * target graph) and a table tab.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        transcriptionBorder = new edu.telribex.phoniatrics.gui.TitledBorder();
        dialog = new javax.swing.JDialog();
        transcriptionPanel = new edu.telribex.phoniatrics.speechtrainer.gui.TranscriptionPanel();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        trajectoryPanel = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        record = new javax.swing.JButton();
        open = new javax.swing.JButton();
        crop = new javax.swing.JButton();
        playSelected = new javax.swing.JButton();
        addSilence = new javax.swing.JButton();
        graphPanel = new edu.telribex.phoniatrics.speechtrainer.gui.graph.GraphPanelEditableTargets();
        tabelPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        targetsTablePanel = new edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.TargetsTablePanel();
        // Localized label bundle; the record and play handlers look up the same keys again and
        // compare button text against them to tell which state the button is in.
        ResourceBundle bundle = ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui");

        transcriptionBorder.setTitle(bundle.getString("TRANSCRIPTION"));

        // Modal, so the setVisible(true) call in showDialog blocks until one of the handlers hides
        // the dialog.
        dialog.setTitle(bundle.getString("WORD PROPERTIES"));
        dialog.setModal(true);
        // Closing the window through its frame is handled the same as pressing Cancel.
        dialog.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                dialogWindowClosing(evt);
            }
        });

        // Placeholder layout for the empty dialog; showDialog replaces the content pane with this
        // panel.
        javax.swing.GroupLayout dialogLayout = new javax.swing.GroupLayout(dialog.getContentPane());
        dialog.getContentPane().setLayout(dialogLayout);
        dialogLayout.setHorizontalGroup(
                dialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE));
        dialogLayout.setVerticalGroup(
                dialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 300, Short.MAX_VALUE));

        // Layout of this panel itself, separate from the dialog above.
        setLayout(new java.awt.GridBagLayout());

        transcriptionPanel.setBorder(transcriptionBorder);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        add(transcriptionPanel, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        okButton.setText("Ok");
        okButton.setMaximumSize(new java.awt.Dimension(65, 23));
        okButton.setPreferredSize(new java.awt.Dimension(67, 23));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        // OK sits in row 0 of the button column; Cancel is placed in row 1 below it.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(9, 0, 0, 0);
        buttonPanel.add(okButton, gridBagConstraints);

        cancelButton.setText(bundle.getString("CANCEL"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        buttonPanel.add(cancelButton, gridBagConstraints);

        // Places the button column at grid column 2, to the right of the transcription panel in
        // the top row.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        add(buttonPanel, gridBagConstraints);

        // Switching tabs makes the target canvas repaint, through jTabbedPane1StateChanged.
        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        trajectoryPanel.setBackground(new java.awt.Color(255, 255, 255));
        trajectoryPanel.setLayout(new java.awt.GridBagLayout());

        jToolBar1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jToolBar1.setRollover(true);

        record.setText(bundle.getString("RECORD"));
        record.setFocusable(false);
        record.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        record.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        record.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                recordActionPerformed(evt);
            }
        });
        jToolBar1.add(record);

        open.setText(bundle.getString("LOAD WAV"));
        open.setFocusable(false);
        open.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        open.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        open.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openActionPerformed(evt);
            }
        });
        jToolBar1.add(open);

        crop.setFocusable(false);
        crop.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        crop.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        crop.setLabel(bundle.getString("CROP"));
        crop.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        crop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cropActionPerformed(evt);
            }
        });
        jToolBar1.add(crop);

        playSelected.setText(bundle.getString("PLAY SELECTED"));
        playSelected.setFocusable(false);
        playSelected.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        playSelected.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        playSelected.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                playSelectedActionPerformed(evt);
            }
        });
        jToolBar1.add(playSelected);

        addSilence.setText(bundle.getString("ADD SILENCE"));
        addSilence.setFocusable(false);
        addSilence.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addSilence.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        addSilence.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addSilenceActionPerformed(evt);
            }
        });
        jToolBar1.add(addSilence);

        // Toolbar in row 0 of trajectoryPanel, stretched to the full width.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        trajectoryPanel.add(jToolBar1, gridBagConstraints);

        // Target graph in row 3; its weighty of 1 gives it the extra vertical space.
        graphPanel.setMinimumSize(new java.awt.Dimension(200, 300));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        trajectoryPanel.add(graphPanel, gridBagConstraints);

        jTabbedPane1.addTab("Trajectory Panel", trajectoryPanel);

        tabelPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        tabelPanel.setLayout(new java.awt.GridBagLayout());

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Reminds the user that table edits count only after Enter, since an open cell editor has
        // not yet committed its value.
        jLabel1.setText(bundle.getString("WHEN EDITING A CELL, DON'T FORGET TO CONFIRM WITH <ENTER> OR CANCEL WITH <ESC>"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        tabelPanel.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        tabelPanel.add(targetsTablePanel, gridBagConstraints);

        jTabbedPane1.addTab("Target Panel", tabelPanel);

        // The tabbed pane spans all three columns and fills the space left below the top row.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jTabbedPane1, gridBagConstraints);
    }//GEN-END:initComponents

/**
 * Approves the edit: showDialog will return APPROVE_OPTION, and the edited word receives the
 * current working sound, which stays null if no sound was ever set. It is also called from
 * propertyChange when a transcription or orthography field finishes editing, which closes the
 * dialog.
 */
private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        retValue = APPROVE_OPTION;
        dialog.setVisible(false);
        word.setSound(sound);
}//GEN-LAST:event_okButtonActionPerformed

/**
 * Discards the edit by pointing word back at the reference passed to setWord, so getWord returns
 * the caller's own object. Sound changes are dropped too because only the OK path copies sound
 * into word.
 */
private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        retValue = CANCEL_OPTION;
        word = orig;
        dialog.setVisible(false);
}//GEN-LAST:event_cancelButtonActionPerformed

/**
 * Passing null is harmless because the cancel handler never reads its event.
 */
private void dialogWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_dialogWindowClosing
    cancelButtonActionPerformed(null);
}//GEN-LAST:event_dialogWindowClosing

    /**
     * Toggles recording based on the button's label. Starting submits a task that captures
     * microphone chunks until isRecording is cleared, then concatenates them. Stopping clears the
     * flag, waits for that task on the event thread, and shows the whole recording.
     */
    private void recordActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_recordActionPerformed

        String label = record.getText();

        // Label still reads RECORD, so no recording is running and this press starts one; any
        // other label means stop.
        if (label.equals(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("RECORD"))) {
            playSelected.setEnabled(false);
            open.setEnabled(false);
            // start recording
            record.setText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("STOP"));
            // Set before submitting so the task's loop runs from its first check.
            isRecording = true;
            recordTask = executor.submit(new Callable<Signal>() {

                @Override
                public Signal call()
                        throws Exception {


                    // start capturing signal
                    final SignalGrabber mic = new SignalGrabber();
                    // Local to the task thread, so the chunks need no synchronization until the
                    // task returns them.
                    List<Signal> buffer = new ArrayList<Signal>();
                    mic.startCapturing();


                    // repeatedly dispatch recorded "chunks" to the oscillogram
                    while (isRecording) { //recording loop
                        try {
                            // Each chunk is kept for the final signal and also sent to the
                            // oscillogram as a live preview.
                            final Signal signal = mic.getSignal();
                            buffer.add(signal);

                            // Swing components may only be touched on the event thread, so the
                            // preview is queued there instead of being set from this worker.
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    oscillogram.setData(signal);
                                }
                            });
                        } catch (InterruptedException ex) {
                            // An interrupted read ends the loop; the chunks gathered so far are
                            // still concatenated and returned.
                            Logger.getLogger(WordEditor.class.getName()).log(Level.SEVERE, null, ex);
                            isRecording = false;
                        }

                    } // end recording loop

                    // Capture stops only after the loop exits, so the last chunk read before the
                    // flag changed is included.
                    mic.stopCapturing();


                    return SignalUtilities.concatenate(buffer);
                }
            }); // end task
            // Target lines stay locked while recording and are unlocked when recording stops.
            graphPanel.lockLines();
        } else {

            // stop recording
            playSelected.setEnabled(true);
            open.setEnabled(true);
            playSelected.setEnabled(true);
            crop.setEnabled(true);
            // Must happen before recordTask.get(), since get waits until the loop sees this flag
            // and returns; otherwise the wait would never end.
            isRecording = false;
            record.setText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("RECORD"));
            graphPanel.unlockLines();
            try {
                if (recordTask != null) {
                    // Blocks the event thread until the task finishes. If the task throws, the
                    // ExecutionException is logged and sound keeps its previous value.
                    sound = recordTask.get();
                }
            } catch (InterruptedException ex) {
                Logger.getLogger(WordEditor.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ExecutionException ex) {
                Logger.getLogger(WordEditor.class.getName()).log(Level.SEVERE, null, ex);
            }

            // finally, change the time line to reflect the entire recording
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    // during recording only single chunks were shown, not the entire sound
                    oscillogram.setData(sound);
                    spectroSpeechPanel.setData(sound);
                    graphPanel.getTargetCanvas().setTimeRange(new Range(0, sound.duration() * 1000));
                }
            });
        }
        // Reached on both start and stop; a fresh recording counts as uncropped, so playback will
        // use the crop rectangle.
        oscillogram.setHasSignal(true);
        signalcut = false;


    }//GEN-LAST:event_recordActionPerformed

    /**
     * Loads a sound file chosen by the user as the new working signal and resets the cut state. A
     * load that fails or yields null leaves the editor unchanged.
     */
    private void openActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_openActionPerformed
        //Create a file chooser
        if (fc == null) {
            // Created once and reused, so later opens start in the last visited directory.
            fc = new JFileChooser();
            fc.addChoosableFileFilter(new FileNameExtensionFilter(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("WAV FILE"), "wav", "mp3"));
            fc.setAcceptAllFileFilterUsed(false);
        }

        //In response to a button click:
        int returnVal = fc.showOpenDialog(null);

        // Only an approved choice replaces the sound; a FileNotFoundException is logged and ends
        // up in the null return below.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            Signal loaded = null;
            try {
                loaded = SignalUtilities.fromWAVEToSignal(new FileInputStream(file));	// load file into sound object
            } catch (FileNotFoundException ex) {
                Logger.getLogger(WordEditor.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Returns before touching any button, so a failed load leaves the previous sound and
            // controls as they were.
            if (loaded == null) {
                return;
            }
            sound = loaded;
            // update the oscillogram 
            oscillogram.setData(sound);
            spectroSpeechPanel.setData(sound);
            graphPanel.getTargetCanvas().setTimeRange(new Range(0, sound.duration() * 1000));
        } else if (returnVal == JFileChooser.CANCEL_OPTION && sound == null) {
            // cancelled with no sound loaded: nothing to play
            playSelected.setEnabled(false);
            return;
        }
        // Also reached when the dialog is cancelled while a sound already exists, or on a chooser
        // error, which re-enables crop and play for the existing sound.
        crop.setEnabled(true);

        playSelected.setEnabled(true);
        oscillogram.setHasSignal(true);
        signalcut = false;
    }//GEN-LAST:event_openActionPerformed

    /**
     * Replaces the working sound with the samples inside the oscillogram's crop rectangle, read as
     * start inclusive and end exclusive sample indices. For x = {1000.0, 5000.0} the new signal
     * holds 4000 samples, indices 1000 to 4999; fractional bounds are truncated by the casts.
     * Sample rate and scaling factor are carried over.
     */
    private void cropActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cropActionPerformed
        no_of_samples = (sound.numSamples());
        double[] sigArray = sound.getSamples();
        double[] x = oscillogram.getCropRectRange();
        double[] newSigArray = new double[(int) (x[1] - x[0])];
        System.arraycopy(sigArray, (int) x[0], newSigArray, 0, (int) (x[1] - x[0]));
        sound = new Signal(newSigArray, sound.getSampleRate(), sound.getScalingFactor());
        if (sound == null) {
            crop.setEnabled(false);
        }

        oscillogram.slideMode = false;
        oscillogram.setData(sound);
        spectroSpeechPanel.setData(sound);
        // The time axis is rebuilt from the shorter signal, so targets are now measured from the
        // start of the crop.
        graphPanel.getTargetCanvas().setTimeRange(new Range(0, sound.duration() * 1000));
        oscillogram.refresh();
        signalcut = true;
        // After a crop only addSilence offers crop again, so a signal is cut at most once per
        // padding.
        addSilence.setEnabled(true);
        crop.setEnabled(false);
    }//GEN-LAST:event_cropActionPerformed

    /**
     * Toggles playback based on the button label. Before any crop it plays the crop-rectangle
     * region; after a crop it plays the whole sound when the selection is {0, 0}, or the selected
     * samples when the selection ends past 0. Pressing it again while playing stops the player.
     */
    private void playSelectedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_playSelectedActionPerformed
        double[] selSigArray = sound.getSamples();
        double[] selRange = oscillogram.getSelRectRange();
        // Selection samples are copied the same way as a crop: a selection of {200.0, 1200.0}
        // gives 1000 samples from index 200.
        double[] selNewSigArray = new double[(int) (selRange[1] - selRange[0])];
        System.arraycopy(selSigArray, (int) selRange[0], selNewSigArray, 0, (int) (selRange[1] - selRange[0]));
        Signal selecsound = new Signal(selNewSigArray, sound.getSampleRate(), sound.getScalingFactor());

        // The label is the state flag: PLAY SELECTED means idle, the STOP SELECTED text means a
        // player is running.
        if (playSelected.getText().equals(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("PLAY SELECTED"))) {
            // create player and play sound

            if (signalcut == false) {
                double[] sigArray = sound.getSamples();
                double[] x = oscillogram.getCropRectRange();
                double[] newSigArray = new double[(int) (x[1] - x[0])];
                System.arraycopy(sigArray, (int) x[0], newSigArray, 0, (int) (x[1] - x[0]));
                Signal cutSound = new Signal(newSigArray, sound.getSampleRate(), sound.getScalingFactor());
                // Record, open and crop are disabled for the whole playback so the sound cannot
                // change underneath the player.
                record.setEnabled(false);
                open.setEnabled(false);
                playSelected.setText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("STOP SELECTED"));
                crop.setEnabled(false);
                player = new SignalPlayer(cutSound);
            } else {
                record.setEnabled(false);
                open.setEnabled(false);
                playSelected.setText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("STOP SELECTED"));
                crop.setEnabled(false);
                if (selRange[0] == 0 && selRange[1] == 0) {
                    player = new SignalPlayer(sound);
                } else if (selRange[1] != 0) {
                    player = new SignalPlayer(selecsound);
                }
            }
            // Restores the idle controls when the player reports playerStopped; crop comes back
            // only if the sound has not been cut yet.
            player.addPropertyChangeListner(new PropertyChangeListener() {

                public void propertyChange(PropertyChangeEvent evt) {
                    if (evt.getPropertyName().equals("playerStopped")) {
                        playSelected.setText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("PLAY SELECTED"));
                        record.setEnabled(true);
                        open.setEnabled(true);
                        playSelected.setEnabled(true);
                        if (signalcut == true) {
                            crop.setEnabled(false);
                        } else {
                            crop.setEnabled(true);
                        }
                    }
                }
            });
            player.startPlaying();
        } else {
            playSelected.setText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("PLAY SELECTED"));
            record.setEnabled(true);
            open.setEnabled(true);
            crop.setEnabled(true);
            playSelected.setEnabled(true);
            player.stopPlaying();

            player = null;
        }
    }//GEN-LAST:event_playSelectedActionPerformed

    /**
     * Pads the sound with adZerosFactor zeros, half before and half after, and sets the crop
     * rectangle to exactly the original samples. For 4000 samples the new array has 6048, the old
     * data sits at 1024 to 5023, and the rectangle runs from 1024 to 5024, so an immediate crop
     * gives back the same samples.
     */
    private void addSilenceActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addSilenceActionPerformed
        adZerosFactor = 2048;
        int rectloc = 0;
        double unCropArrayLenght = sound.numSamples() + adZerosFactor;
        double[] sigArray = new double[(int) unCropArrayLenght];
        // With adZerosFactor at 2048 this is (n + 2048 - n) / 2 = 1024, the offset of the original
        // data.
        double startloc = (unCropArrayLenght - sound.numSamples()) / 2;
        double[] croppedSigArray = sound.getSamples();
        for (int i = 0; i < unCropArrayLenght; i++) {
            sigArray[i] = 0;
        }

        System.arraycopy(croppedSigArray, 0, sigArray, (int) startloc, croppedSigArray.length);

        sound = new Signal(sigArray, sound.getSampleRate(), sound.getScalingFactor());

        // Padding re-arms crop and disables itself until the next crop.
        crop.setEnabled(true);
        addSilence.setEnabled(false);

        oscillogram.setData(sound);
        spectroSpeechPanel.setData(sound);
        graphPanel.getTargetCanvas().setTimeRange(new Range(0, sound.duration() * 1000));
        rectloc = rectloc + 1024;

        // rectloc is 1024, matching the leading padding, so the rectangle frames the unpadded
        // signal.
        oscillogram.setCropRectRange(rectloc, sound.numSamples() - rectloc);
        oscillogram.refresh();



        // The padded sound counts as uncropped, so playback previews the crop rectangle again.
        signalcut = false;
    }//GEN-LAST:event_addSilenceActionPerformed

    /**
     * Repaints the target canvas so it is drawn correctly when its tab becomes visible again.
     */
    private void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jTabbedPane1StateChanged
        // refresh the target canvas when switching tabs
        graphPanel.getTargetCanvas().refresh();

    }//GEN-LAST:event_jTabbedPane1StateChanged

    /**
     * After OK it returns the edited word; after Cancel or window closing, the object originally
     * passed to setWord; before any setWord, null.
     */
    public Word getWord() {
        return word;
    }

    /**
     * Keeps the passed reference for cancel and gives every view the object returned by clone(),
     * so edits go to that object. A word with a sound makes it the working signal and counts it as
     * cropped, so playback starts from the selection instead of the crop rectangle.
     */
    public void setWord(Word word) {
        this.orig = word;
        this.word = word.clone();
        transcriptionPanel.setWord(this.word);
        graphPanel.getTargetCanvas().setData(this.word);
        oscillogram.setWord(this.word);

        if (word.getSound() != null) {
            oscillogram.setData(word.getSound());
            spectroSpeechPanel.setData(word.getSound());
            graphPanel.getTargetCanvas().setTimeRange(new Range(0, word.getSound().duration() * 1000));
            sound = word.getSound();
            signalcut = true;
            crop.setEnabled(true);

        } else {
            // Without a sound, play, crop and add silence stay off until something is recorded or
            // loaded.
            playSelected.setEnabled(false);
            crop.setEnabled(false);
            addSilence.setEnabled(false);
        }
    }

    /**
     * Shows this panel in the modal dialog and returns APPROVE_OPTION or CANCEL_OPTION once the
     * dialog is hidden. retValue is preset to cancel, so every exit other than OK reports cancel;
     * the content pane is set again on each call.
     */
    public int showDialog() {

        retValue = CANCEL_OPTION;

        dialog.setContentPane(this);
        dialog.setSize(800, 600);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);

        return retValue;

    }

    /**
     * Routes events by source and property name. Text changes in the transcription panel refresh
     * the table and target canvas; finishing an orthography or transcription edit approves and
     * closes the dialog; target edits on the canvas redraw the oscillogram with the current word.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        Object src = evt.getSource();
        String pName = evt.getPropertyName();
        if (src.equals(transcriptionPanel)) {
            if (pName.equals("transcriptionFieldTextChanged")) {

                // The transcription panel's word becomes the edited word itself, so the table and
                // canvas work on the same object.
                word = transcriptionPanel.getWord();

                targetsTablePanel.setData(word);
                targetsTablePanel.updateUI();

                graphPanel.getTargetCanvas().setData(word);
                graphPanel.getTargetCanvas().refresh();
            }
            if (pName.equals("orthographyFieldEditDone")
                    || pName.equals("transcriptionFieldEditDone")) {

                // Takes the latest word before approving, since okButtonActionPerformed sets the
                // sound on whatever word refers to.
                word = transcriptionPanel.getWord();
                okButtonActionPerformed(null);
            }
        }
        if (src.equals(graphPanel.getTargetCanvas())) {
            if (pName.equals("TargetsModified")) {

                // Gives the oscillogram the current word so it draws the modified targets.
                oscillogram.setWord(word);
                oscillogram.refresh();
            }
        }


    }
}
