/*
 * A callback interface whose one method takes no arguments and returns nothing.
 */
package edu.telribex.phoniatrics.util.settings;

public interface SettingsListener {

    /**
     * No details are passed, so implementers must look up whatever values they need themselves.
     */
    public void settingsChanged();
    
}
