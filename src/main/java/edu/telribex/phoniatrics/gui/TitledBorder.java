package edu.telribex.phoniatrics.gui;

/**
 * The titled border of the panels of this project.
 */
public class TitledBorder extends javax.swing.border.TitledBorder {

    static final long serialVersionUID = 0L;

    public TitledBorder() {
        this("");
    }

    public TitledBorder(String title) {
        super(title);
    }
}
