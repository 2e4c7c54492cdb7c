/*
 * Collects a licensee name and licence number and passes them to Speechtrainer, which stores,
 * checks and reacts to them. The constructor switches to the system look-and-feel, then builds the
 * content pane once through lazy getters that create each field and button on first use. Both
 * buttons report to actionPerformed, which tells them apart by action command. Cancel sets
 * Speechtrainer.canceled and closes the dialog. Validate stores the typed values in
 * Speechtrainer's static fields and calls Speechtrainer.writeLicenseFile, which saves them, checks
 * them again and either opens the main window or leaves this dialog open with an error message.
 */
package edu.telribex.phoniatrics.speechtrainer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Dialog asking the user for licensee name and licence number.
 */
public class LicenceDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = 1L;
    /**
     * Each component field stays null until its getter or getJContentPane first builds it, and the
     * getters return that same instance on every later call.
     */
    private JPanel jContentPane = null;
    private JLabel nameLabel = null;
    private JLabel numberLabel = null;
    private JTextField nameTextField = null;
    private JTextField numberTextField = null;
    private JLabel captionLabel = null;
    private JButton validateButton = null;
    private JButton cancelButton = null;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the cancel button's command is tested here, so any other command, including
        // LICENCE_VALIDATE, takes the validate branch.
        if (e.getActionCommand().equals("LICENCE_CANCEL")) {
            // The flag tells Speechtrainer.startApplication not to show this dialog again; nothing
            // is written to disk on cancel.
            Speechtrainer.canceled = true;
            this.dispose();
        } else {
            // Resetting the flag lets a validate that follows a cancel behave as a normal attempt.
            Speechtrainer.canceled = false;
            Speechtrainer.LICENCEE = nameTextField.getText();
            String number = numberTextField.getText();

            try {
                // The number must be a plain decimal long: "12345" becomes 12345.
                Speechtrainer.licenceNumber = Long.parseLong(number);
            } catch (NumberFormatException ex) {
                // Text that does not parse, such as "12a", an empty field or a value beyond the
                // long range, is stored as 0 and is then judged like any other number.
                Speechtrainer.licenceNumber = 0;
            }
            // The values are written to the licence file and then read back from it and checked,
            // so the file decides whether the licence is accepted; on success that call disposes
            // this dialog.
            Speechtrainer.writeLicenseFile();


        }

    }

    /**
     * This is the default constructor
     */
    public LicenceDialog() {
        super();
        // The dialog is built in full here, so it is ready before anyone calls setVisible.
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // The look-and-feel must be set before getJContentPane creates the components, or they
        // would keep the previous look.
        String laf = UIManager.getSystemLookAndFeelClassName();
        try {
            UIManager.setLookAndFeel(laf);
        } catch (ClassNotFoundException ex) {
            // Each failure only logs the error; the dialog is still built with whatever
            // look-and-feel was active.
            Logger.getLogger(LicenceDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(LicenceDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(LicenceDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(LicenceDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        this.setSize(480, 221);
        this.setContentPane(getJContentPane());
        // Bundle keys are the English texts themselves; a key missing from the bundle makes
        // getString throw MissingResourceException and stops the constructor.
        this.setTitle(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SPEECHTRAINER: LICENCE INFOMATION IS INVALID!"));
        // Centering needs the size set just above; on a 1920x1080 screen the 480x221 dialog goes
        // to x = 960 - 240 = 720 and y = 540 - 110 = 430, using integer division.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        /*Center the window*/
        this.setLocation(
                d.width / 2 - this.getWidth() / 2,
                d.height / 2 - this.getHeight() / 2);
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        // Built once; later calls return the cached panel.
        if (jContentPane == null) {
            // Grid: row 0 holds the caption, rows 1 and 2 hold the name and number labels in
            // column 0 with their fields in columns 1 and 2, and row 3 holds the validate button
            // in column 1 and the cancel button in column 2.
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.gridx = 2;
            gridBagConstraints6.anchor = GridBagConstraints.EAST;
            gridBagConstraints6.insets = new Insets(20, 0, 10, 10);
            gridBagConstraints6.gridy = 3;
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 1;
            gridBagConstraints5.anchor = GridBagConstraints.EAST;
            // With weight 1 and an east anchor, column 1 takes the spare width and pushes the
            // validate button right, next to cancel.
            gridBagConstraints5.weightx = 1.0D;
            gridBagConstraints5.insets = new Insets(20, 0, 10, 10);
            gridBagConstraints5.gridy = 3;
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.gridx = 0;
            gridBagConstraints4.anchor = GridBagConstraints.WEST;
            // The caption spans all three columns so its long text does not widen column 0.
            gridBagConstraints4.gridwidth = 3;
            gridBagConstraints4.insets = new Insets(20, 10, 20, 0);
            gridBagConstraints4.gridy = 0;
            captionLabel = new JLabel();
            captionLabel.setText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("PLEASE ENTER YOUR LICENCE KEY"));
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            // The text fields fill their two columns across and share the spare width, so they
            // grow with the dialog.
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.gridy = 2;
            gridBagConstraints3.weightx = 1.0D;
            gridBagConstraints3.gridwidth = 2;
            gridBagConstraints3.insets = new Insets(3, 0, 3, 10);
            gridBagConstraints3.ipadx = 0;
            gridBagConstraints3.gridx = 1;
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints2.gridy = 1;
            gridBagConstraints2.weightx = 1.0D;
            gridBagConstraints2.gridwidth = 2;
            gridBagConstraints2.insets = new Insets(3, 0, 3, 10);
            gridBagConstraints2.gridx = 1;
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 0;
            gridBagConstraints1.insets = new Insets(0, 10, 0, 5);
            gridBagConstraints1.anchor = GridBagConstraints.WEST;
            gridBagConstraints1.gridy = 2;
            numberLabel = new JLabel();
            numberLabel.setText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LICENCE NUMBER:"));
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(0, 10, 0, 0);
            gridBagConstraints.gridy = 1;
            nameLabel = new JLabel();
            nameLabel.setText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("NAME: "));
            jContentPane = new JPanel();
            jContentPane.setLayout(new GridBagLayout());
            jContentPane.setSize(new Dimension(422, 164));

            // Each component must be added with its own constraints object, because GridBagLayout
            // takes its position only from the constraints given to add.
            jContentPane.add(nameLabel, gridBagConstraints);
            jContentPane.add(numberLabel, gridBagConstraints1);
            jContentPane.add(getNameTextField(), gridBagConstraints2);
            jContentPane.add(getNumberTextField(), gridBagConstraints3);
            jContentPane.add(captionLabel, gridBagConstraints4);
            jContentPane.add(getValidateButton(), gridBagConstraints5);
            jContentPane.add(getCancelButton(), gridBagConstraints6);
        }
        return jContentPane;
    }

    /**
     * This method initializes nameTextField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getNameTextField() {
        // Lazily created so getJContentPane and actionPerformed share one field instance.
        if (nameTextField == null) {
            nameTextField = new JTextField();
        }
        return nameTextField;
    }

    /**
     * This method initializes numberTextField
     *
     * @return javax.swing.JTextField
     */
    private JTextField getNumberTextField() {
        if (numberTextField == null) {
            numberTextField = new JTextField();
        }
        return numberTextField;
    }

    /**
     * This method initializes validateButton
     *
     * @return javax.swing.JButton
     */
    private JButton getValidateButton() {
        if (validateButton == null) {
            validateButton = new JButton();
            validateButton.setText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VALIDATE"));
            // This command differs from LICENCE_CANCEL, which sends the click to the validate
            // branch of actionPerformed.
            validateButton.setActionCommand("LICENCE_VALIDATE");
            validateButton.addActionListener(this);
        }
        return validateButton;
    }

    /**
     * This method initializes cancelButton
     *
     * @return javax.swing.JButton
     */
    private JButton getCancelButton() {
        if (cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("CANCEL"));
            // actionPerformed compares against this exact string to recognise a cancel.
            cancelButton.setActionCommand("LICENCE_CANCEL");
            cancelButton.addActionListener(this);
        }
        return cancelButton;
    }
}
