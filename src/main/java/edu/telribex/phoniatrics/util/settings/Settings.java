/*
 * Wraps a Java Preferences node in static methods shared program-wide, returning a fixed sentinel
 * per type when a key is absent. init must run first, because every method uses the node and
 * listener set it creates. put and reset notify each listener without saying which key changed.
 */
package edu.telribex.phoniatrics.util.settings;

import java.util.HashSet;
import java.util.prefs.Preferences;

public class Settings {
    
    /**
     * Returned for a missing key and also written by reset, so the two cases read alike.
     */
    public static final String STRING_DEFAULT = "KEY_NOT_FOUND";
    protected static final int INTEGER_DEFAULT = Integer.MIN_VALUE;
    protected static final double DOUBLE_DEFAULT = Double.NaN;

    
    private static Preferences pref = null;
    /**
     * Being a set, it registers a listener added twice only once.
     */
    private static HashSet<SettingsListener> listeners;
    
    public static void init(Class<?> userNodeForPackage) {
        pref = Preferences.userNodeForPackage(userNodeForPackage);
        // Calling init again drops all earlier listeners.
        listeners = new HashSet<SettingsListener>();
    }

    public static String getString(String key) {
        return pref.get(key, STRING_DEFAULT);
    }
    
    public static double getDouble(String key) {
        return pref.getDouble(key, DOUBLE_DEFAULT);
    }
    
    public static int getInt(String key) {
        // A stored value that is not an integer, such as the reset sentinel, also yields
        // Integer.MIN_VALUE.
        return pref.getInt(key, INTEGER_DEFAULT);
    }
    
    public static boolean getBoolean(String key) {
        return pref.getBoolean(key, false);
    }
    
    public static void put(String key, String value) {
        pref.put(key, value);
        for (SettingsListener l : listeners) {
            l.settingsChanged();
        }   
    }

    public static void reset(String key) {
        // Writes the sentinel instead of removing the key, so getDouble then yields NaN.
        pref.put(key, STRING_DEFAULT);
        for (SettingsListener l : listeners) {
                l.settingsChanged();
           } 
        
    }
    
    public static void addListener(SettingsListener listener) {
        listeners.add(listener);
    }
    
    public static void removeListener(SettingsListener l) {
        listeners.remove(l);
    }

}
