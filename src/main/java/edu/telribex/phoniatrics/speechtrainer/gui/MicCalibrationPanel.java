package edu.telribex.phoniatrics.speechtrainer.gui;

import edu.telribex.phoniatrics.gui.TitledBorder;
import edu.telribex.phoniatrics.gui.panels.IntensityPanel;
import edu.telribex.phoniatrics.gui.panels.OscillogramPanel;
import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.signal.SignalGrabber;
import edu.telribex.phoniatrics.signal.analysis.SignalAnalysis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Shows the microphone's level and waveform while the dialog is open, so the
 * input gain can be set (the level should reach the threshold line when
 * speaking).
 */
public class MicCalibrationPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final IntensityPanel intensityPanel = new IntensityPanel();
	private final OscillogramPanel oscillogramPanel = new OscillogramPanel();
	private final JLabel messageLabel = new JLabel(" ");
	private SignalGrabber grabber;
	private Thread reader;
	private final AtomicReference<Signal> latest = new AtomicReference<Signal>();

	public MicCalibrationPanel() {
		ResourceBundle bundle = ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui");
		setLayout(new BorderLayout());

		intensityPanel.setIndicatorColor(Color.RED);
		JPanel level = new JPanel(new BorderLayout());
		level.setBorder(new TitledBorder(bundle.getString("LEVEL")));
		level.setPreferredSize(new Dimension(80, 300));
		level.add(intensityPanel, BorderLayout.CENTER);

		JPanel signal = new JPanel(new BorderLayout());
		signal.setBorder(new TitledBorder(bundle.getString("SIGNAL")));
		oscillogramPanel.setBackground(Color.WHITE);
		signal.add(oscillogramPanel, BorderLayout.CENTER);

		add(level, BorderLayout.WEST);
		add(signal, BorderLayout.CENTER);
		add(messageLabel, BorderLayout.SOUTH);
	}

	/**
	 * Opens a modal dialog that captures from the microphone until it is
	 * closed.
	 */
	public void showDialog() {
		final JDialog d = new JDialog((Frame) null, ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("MIC CALIBRATION"), true);
		d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		d.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				stopCapturing();
			}
		});
		d.getContentPane().add(this);
		d.setSize(600, 400);
		d.setLocationRelativeTo(null);
		startCapturing();
		d.setVisible(true);
		stopCapturing();
	}

	private void startCapturing() {
		try {
			grabber = new SignalGrabber();
		} catch (IllegalArgumentException ex) {
			// javax.sound finds no line for capturing
			Logger.getLogger(MicCalibrationPanel.class.getName()).log(Level.WARNING, null, ex);
			messageLabel.setText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui")
					.getString("NO CAPTURE DEVICE FOUND"));
			return;
		}
		final SignalGrabber mic = grabber;
		mic.startCapturing();
		reader = new Thread("MicCalibrationPanel: show captured signal") {
			@Override
			public void run() {
				while (!isInterrupted()) {
					try {
						// only the latest chunk is shown: a device faster than the screen must not flood it
						if (latest.getAndSet(mic.getSignal()) == null) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									Signal s = latest.getAndSet(null);
									intensityPanel.setData(SignalAnalysis.intensity(s));
									oscillogramPanel.setData(s);
								}
							});
						}
					} catch (InterruptedException ex) {
						return;
					}
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	private synchronized void stopCapturing() {
		if (grabber != null) {
			grabber.stopCapturing();
			grabber = null;
		}
		if (reader != null) {
			reader.interrupt();
			reader = null;
		}
	}
}
