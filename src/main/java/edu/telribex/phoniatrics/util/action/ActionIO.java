package edu.telribex.phoniatrics.util.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Abstract class for handling actions that demand an InputOutputStream from or
 * to a file.
 * 
 * 
 */
public abstract class ActionIO extends AbstractAction {

    protected JFileChooser jfc = null;
    private ActionEvent actionEvent = null;
    protected File lastFile = null;

    /**
     * Creates an ActionIO without label and icon. Its file chooser asks for
     * confirmation before an existing file is overwritten in a save dialog.
     *  
     */
    public ActionIO() {
        // Only this constructor installs the overwrite prompt; the (text, icon) constructor uses a
        // plain chooser.
        jfc = new JFileChooser() {

            @Override
            public void approveSelection() {
                File f = getSelectedFile();
                // The prompt appears only for an existing file in a save dialog; open dialogs
                // approve directly.
                if (f.exists() && getDialogType() == SAVE_DIALOG) {
                    int result = JOptionPane.showConfirmDialog(this, "The file exists, overwrite?", "Existing file", JOptionPane.YES_NO_CANCEL_OPTION);
                    // Yes approves. No or closing the prompt returns to the still open chooser.
                    // Cancel closes the chooser as cancelled.
                    switch (result) {
                        case JOptionPane.YES_OPTION:
                            super.approveSelection();
                            return;
                        case JOptionPane.NO_OPTION:
                        case JOptionPane.CLOSED_OPTION:
                            return;
                        case JOptionPane.CANCEL_OPTION:
                            cancelSelection();
                            return;
                    }
                }
                super.approveSelection();
            }
        };
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }

    /**
     * Creates an ActionIO with given label and icon.
     * 
     * @param text
     *            The label of the menu
     * @param icon
     *            The icon of the menu
     */
    public ActionIO(String text, ImageIcon icon) {
        super(text, icon);
        // No overwrite confirmation here, so subclasses built with this constructor replace
        // existing files without asking.
        jfc = new JFileChooser();
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Kept so it can be read through getActionEvent until clearActionEvent resets it.
        actionEvent = e;
        // The previous file is preselected only if it still exists on disk.
        if (lastFile != null && lastFile.exists()) {
            jfc.setSelectedFile(lastFile);
        }
        handleAction(e);
        // This is stored whether or not the user approved, and may be null; the null case is
        // skipped on the next call.
        lastFile = jfc.getSelectedFile();
    }

    /**
     * This methods handles action and has to be implemented by the subclass
     * 
     * @param e
     */
    protected abstract void handleAction(ActionEvent e);

    /**
     * 
     * @return The file chooser used for this action
     */
    public JFileChooser getJfc() {
        return jfc;
    }

    /**
     * Sets the description to be shown as tooltip
     * 
     * @param descriptionLabel
     *            The description
     */
    public void setDescriptionLabel(String descriptionLabel) {
        putValue(SHORT_DESCRIPTION, descriptionLabel);
    }

    /**
     * Adds a new file filter to the JFileChooser
     * 
     * @param fileFilterLabel
     *            The label of the filter that is displayed to the user
     * @param fileFilterExtensions
     *            The extension that the file must have to pass the filter
     */
    public void setFileFilterExtensions(String fileFilterLabel, String fileFilterExtensions) {
        getJfc().addChoosableFileFilter(new FileNameExtensionFilter(fileFilterLabel, fileFilterExtensions));
    }

    /**
     * Set the directory the JFileChooser should point out first
     * 
     * @param f
     *            The directory to be shown first
     */
    public void setCurrentDir(File f) {
        getJfc().setCurrentDirectory(f);
    }

    public ActionEvent getActionEvent() {
        return actionEvent;
    }

    public void clearActionEvent() {
        actionEvent = null;
    }

    /**
     * set the file selection mode (FILES_ONLY, DIRECTORIES_ONLY)
     * 
     * @param mode
     */
    public void setFileSelectionMode(int mode) {
        getJfc().setFileSelectionMode(mode);
    }

}
