/*
 * Contract for code that is handed a File to write through writeFile.
 */
package edu.telribex.phoniatrics.util.action;

import java.io.File;

public interface OutputFileHandler {
    
    public void writeFile(File f);
}
