package edu.telribex.phoniatrics.speechtrainer.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Modal dialog showing the program's name and the licensee.
 */
public class AboutDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public AboutDialog(MainWindow owner) {
		super(owner, ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("ABOUT"), true);
		ResourceBundle bundle = ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui");

		JLabel nameLabel = new JLabel("Speechtrainer", SwingConstants.CENTER);
		nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD, 20f));
		String licencee = (owner == null || owner.getLicencee() == null) ? "" : owner.getLicencee();
		JLabel licenceeLabel = new JLabel(bundle.getString("LICENSED TO:") + " " + licencee, SwingConstants.CENTER);

		JPanel text = new JPanel(new GridLayout(2, 1, 0, 10));
		text.setBorder(BorderFactory.createEmptyBorder(20, 30, 10, 30));
		text.add(nameLabel);
		text.add(licenceeLabel);

		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}
}
