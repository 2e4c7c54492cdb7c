package edu.telribex.phoniatrics.util;

import javax.swing.JDialog;

/**
 * Interface for a class with a configuration dialog
 */
public interface HasConfigurationDialog {

    /**
     * 
     * @return The dialog that displays the settings of this object
     */
    public abstract JDialog getConfigurationDialog();

}
