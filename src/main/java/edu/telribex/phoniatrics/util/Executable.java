package edu.telribex.phoniatrics.util;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * A class that stores the name of an executable and the parameters
 */
public class Executable {

    protected String executable = null;
    protected String additionalParameters = "";

    public Executable() {
    }

    public Executable(String executable) {
        this.executable = executable;
    }

    /**
     * Return the whole command line to run this executable. The path of the
     * executable is always quoted
     * 
     * @return The command line
     */
    public String getCommand() {
        // Only the executable path is quoted; additionalParameters goes in raw, so each parameter
        // must do its own quoting. A null executable shows up as the text null inside the quotes.
        return "cmd.exe /c \"" + executable + "\" " + additionalParameters + " ";
    }

    /**
     * @return the additionalParameters
     */
    public String getAdditionalParameters() {
        return additionalParameters;
    }

    /**
     * @param additionalParameters
     *            the additionalParameters to set
     */
    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    /**
     * @return the executable
     */
    public String getExecutable() {
        return executable;
    }

    /**
     * @param executable
     *            the executable to set
     */
    public void setExecutable(String executable) {
        this.executable = executable;
    }

    /**
     * Set the list of additional parameters to the empty string. Can be used if
     * the parameters should be rebuilt from scratch
     */
    public void clearAdditionalParameters() {
        this.additionalParameters = "";
    }

    /**
     * Append a parameter. The leading space is appended automatically but must
     * be supplied if several parameters are attached per method call.
     * 
     * @param parameter
     */
    public void appendParameter(String parameter) {
        // Each call adds exactly one leading space: starting from "", appending "-a" then "-b"
        // gives " -a -b".
        additionalParameters = additionalParameters + " " + parameter;
    }

    /**
     * Check if the executable exists. If not, a warning is shown and false is
     * returned
     * 
     * @param name
     *            The name to show in the warning if the executable is missing.
     * @return true if the executable exists, false otherwise
     */
    public boolean checkExistance(String name) {
        // The executable must be set first. The no-arg constructor leaves it null, and new
        // File(null) throws NullPointerException before any warning is shown.
        if (!new File(executable).exists()) {
            JOptionPane.showMessageDialog(null, "Executable "+name+" not found!!", "Warning",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }
}
