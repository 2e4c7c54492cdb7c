/*
 * Contract for code that is handed a File to read through readFile.
 */
package edu.telribex.phoniatrics.util.action;

import java.io.File;

public interface InputFileHandler {
    
    public void readFile(File f);
}
