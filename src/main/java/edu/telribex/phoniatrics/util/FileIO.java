package edu.telribex.phoniatrics.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads and writes whole text files; errors are logged, not thrown.
 */
public class FileIO {

    /**
     * Reads a text file
     * @param file path of the file
     * @param charset name of its character set
     * @return its lines joined with {@link #endl()}, "" if it can't be read
     */
    public static String slurp(String file, String charset) {
        try {
            return String.join(endl(), Files.readAllLines(Paths.get(file), Charset.forName(charset)));
        } catch (IOException ex) {
            Logger.getLogger(FileIO.class.getName()).log(Level.SEVERE, null, ex);
            return "";
        }
    }

    /**
     * Writes a text to a file, replacing its content
     * @param file path of the file
     * @param text the text
     * @param charset name of the character set to write
     */
    public static void spit(String file, String text, String charset) {
        try {
            Files.write(Paths.get(file), text.getBytes(Charset.forName(charset)));
        } catch (IOException ex) {
            Logger.getLogger(FileIO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * @return the separator of path names
     */
    public static String slash() {
        return File.separator;
    }

    /**
     * @return the line separator
     */
    public static String endl() {
        return System.lineSeparator();
    }

    private FileIO() {
    }
}
