package edu.telribex.phoniatrics.speechtrainer.licencegenerator;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LicenceGenerator {

    public static long createLicenceNumber(String LICENCEE) {

        long tab[] = {
            487536901,
            255384783,
            602838397,
            198511004,
            820978045,
            900812029,
            844140887,
            136867702,
            652124285,
            198175311,
            124872088,
            263177752,
            36737322,
            286340594,
            318200945,
            653009295,
            442376971,
            247217059,
            950860857,
            175134539,
            272912859,
            432977557,
            22119402,
            509363055,
            785577654,
            479822039,
            620874285,
            928369402,
            169458270,
            468835711,
            406152606,
            420862078,
            516626238,
            956598162,
            694848895,
            695428729,
            217462420,
            493677020,
            752557635,
            364984393,
            643182635,
            521905779
        };

        final String name = LICENCEE.length() > tab.length ? LICENCEE.substring(0, tab.length) : LICENCEE;

        long number = 0;
        for (int i = 1; i <= name.length(); ++i) {
            number += name.charAt(i - 1) * tab[i % tab.length];
        }
        number += tab[0];
        return number;
    }

    public static void main(String args[]) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                final JFrame frame = new JFrame("Speechtrainer Licence Generator");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                Container c = frame.getContentPane();
                c.setLayout(new GridBagLayout());
                JLabel licenceeLabel = new JLabel("Licencee:");
                JLabel licenceNumberLabel = new JLabel("Licence number:");
                final JTextField licenceeText = new JTextField(50);
                final JTextField licenceNumberText = new JTextField(50);
                licenceeText.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        licenceNumberText.setText(String.valueOf(createLicenceNumber(licenceeText.getText())));
                    }
                });
                licenceeText.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        licenceNumberText.setText(String.valueOf(createLicenceNumber(licenceeText.getText())));
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        licenceNumberText.setText(String.valueOf(createLicenceNumber(licenceeText.getText())));
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        licenceNumberText.setText(String.valueOf(createLicenceNumber(licenceeText.getText())));
                    }
                });
                GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
                c.add(licenceeLabel, gbc);
                gbc = new GridBagConstraints(0, 1, 1, 1, 0, 0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
                c.add(licenceNumberLabel, gbc);
                gbc = new GridBagConstraints(1, 0, 1, 1, 1, 0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
                c.add(licenceeText, gbc);
                gbc = new GridBagConstraints(1, 1, 1, 1, 1, 0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
                c.add(licenceNumberText, gbc);
                frame.pack();
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);

            }
        });
    }
}
