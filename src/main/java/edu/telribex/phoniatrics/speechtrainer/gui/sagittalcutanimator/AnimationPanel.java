/*
 * Swing panel with a frame slider, a speed combo box and a play button that drive and mirror a
 * SagittalCutViewAnimator. Moving the slider calls setCurrentFrame, and choosing a speed calls
 * setSpeedFactor. In the other direction, propertyChange updates the controls when the model
 * reports currentFrame, data or speedFactor. setModel must come before the controls are used,
 * since both listeners dereference model.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutanimator;

import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutanimator.actions.ActionPlayAnimation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSlider;

public class AnimationPanel extends JPanel implements PropertyChangeListener {

	private SagittalCutViewAnimator model;
	/**
	 * Created once with the panel; setupUI points it at each new model, so the play button always
	 * drives the current animator.
	 */
	private ActionPlayAnimation playAction = new ActionPlayAnimation();
	private javax.swing.JLabel jLabel1;
	private javax.swing.JButton playButton;
	private javax.swing.JSlider playerSlider;
	private javax.swing.JComboBox speedComboBox;

	public AnimationPanel() {
		initComponents();
	}

	/**
	 * Expects a non-null model. The previous model is unsubscribed first, so the panel never
	 * reacts to two animators.
	 */
	public void setModel(SagittalCutViewAnimator model) {
		if (this.model != null)
			this.model.removePropertyChangeListener(this);
		this.model = model;
		this.model.addPropertyChangeListener(this);

		setupUI();
	}

	private void setupUI() {
		playAction.setAnimator(model);
		List<ArticulatoryParameters> data = model.getData();
		int sf = model.getSpeedFactor();
		int cf = model.getCurrentFrame();
		// The maximum is set before the value because the slider clamps setValue to its range. A
		// null data list gives a maximum of 0.
		playerSlider.setMaximum(data == null ? 0 : data.size() - 1);
		playerSlider.setValue(cf);
		

		// setSelectedIndex fires the combo box's action listener, which writes 2^index back to the
		// model. A factor not in the list, such as 3, selects index 2 and so becomes 4.
		switch (sf) {
		case 1:
			speedComboBox.setSelectedIndex(0);
			break;
		case 2:
			speedComboBox.setSelectedIndex(1);
			break;
		case 4:
			speedComboBox.setSelectedIndex(2);
			break;
		case 8:
			speedComboBox.setSelectedIndex(3);
			break;
		case 16:
			speedComboBox.setSelectedIndex(4);
			break;
		case 32:
			speedComboBox.setSelectedIndex(5);
			break;
		default:
			speedComboBox.setSelectedIndex(2);
			break;
		}

	}

	private void initComponents() {
		playerSlider = new javax.swing.JSlider();
		speedComboBox = new javax.swing.JComboBox();
		playButton = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();

		setBorder(javax.swing.BorderFactory.createCompoundBorder(
				javax.swing.BorderFactory.createEtchedBorder(),
				javax.swing.BorderFactory.createEmptyBorder(7, 5, 5, 5)));
		setLayout(new java.awt.GridBagLayout());

		playerSlider.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				playerSliderStateChanged(evt);
			}
		});

		// The slider fills the top row across all three columns; row 1 holds the label, speed box
		// and play button from left to right.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		add(playerSlider, gridBagConstraints);

		speedComboBox
				.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
						"1 x", "1/2 x", "1/4 x", "1/8 x", "1/16 x", "1/32 x" }));
		speedComboBox.setMinimumSize(new java.awt.Dimension(70, 20));
		speedComboBox.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				speedComboBoxActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
		add(speedComboBox, gridBagConstraints);

		// setHideActionText(true) runs after setText and clears the text again, so the placeholder
		// text is never shown.
		playButton.setAction(playAction);
		playButton.setText("jButton1");
		playButton.setHideActionText(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
		add(playButton, gridBagConstraints);

		ResourceBundle bundle = ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui");
		
		jLabel1.setText(bundle.getString("SPEED:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
		add(jLabel1, gridBagConstraints);

	}

	private void playerSliderStateChanged(javax.swing.event.ChangeEvent evt) {
		model.setCurrentFrame(((JSlider) evt.getSource()).getValue());
	}

	// combo box index n selects speed factor 2^n
	private void speedComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		JComboBox box = ((JComboBox) evt.getSource());
		// Math.pow returns a double, hence the round and cast; index 3, labelled 1/8 x, yields 8.
		model.setSpeedFactor((int) Math.round(Math.pow(2, box
				.getSelectedIndex())));
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getSource().equals(model)) {
			if (evt.getPropertyName().equals("currentFrame")) {
				playerSlider.getModel().setValue(model.getCurrentFrame());
				// paintImmediately redraws the slider synchronously instead of waiting for a
				// queued repaint.
				playerSlider
						.paintImmediately(0, 0, playerSlider.getWidth(), playerSlider.getHeight());
			} else
			if (evt.getPropertyName().equals("data")) {
				// This branch has no null check, unlike setupUI, so a data event needs a non-null
				// list; the maximum becomes the last frame index.
				playerSlider.setMaximum(model.getData().size() - 1);
			} else
			if (evt.getPropertyName().equals("speedFactor")) {
				int sf = model.getSpeedFactor();

				// Same mapping as setupUI, including the write-back of 2^index through the combo
				// box listener.
				switch (sf) {
				case 1:
					speedComboBox.setSelectedIndex(0);
					break;
				case 2:
					speedComboBox.setSelectedIndex(1);
					break;
				case 4:
					speedComboBox.setSelectedIndex(2);
					break;
				case 8:
					speedComboBox.setSelectedIndex(3);
					break;
				case 16:
					speedComboBox.setSelectedIndex(4);
					break;
				case 32:
					speedComboBox.setSelectedIndex(5);
					break;
				default:
					speedComboBox.setSelectedIndex(2);
					break;
				}
			}
		}
	}
}
