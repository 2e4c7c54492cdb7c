/*
 * Converts a tab-separated word list, picked in a file dialog, into a zip archive with the ".st"
 * extension. Each line with at least four fields becomes a WordData. For each word, an XML file is
 * written into a temporary subdirectory. A copy of the word's sound file is added too, when a
 * directory named like the list without its extension holds that file. The temporary files are
 * then zipped, temporary storage is cleared, and the chosen path is stored as the next dialog
 * default.
 */
package edu.telribex.phoniatrics.speechtrainer.converter;

import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.util.FileIO;
import edu.telribex.phoniatrics.util.TemporaryFile;
import edu.telribex.phoniatrics.util.settings.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class Converter {

    /**
     * Names carry the word's position, zero-padded to three digits, so word 7 "Haus" gives
     * "007_Haus.wav"; past 999 the number just grows wider.
     */
    public static final String soundFormat = "%03d_%s.wav";
    public static final String orthographyFormat = "%03d_%s.xml";
    /**
     * The signal attribute stays empty when no sound file was copied for the word.
     */
    public static final String xmlFormat = "<?xml version=\"1.0\" encoding=\"utf-8\"?>%n"
            + "<word orthography=\"%s\" transcription=\"%s\" signal=\"%s\">%n"
            + "</word>";

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        Settings.init(Converter.class);
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Converter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(Converter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(Converter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(Converter.class.getName()).log(Level.SEVERE, null, ex);
        }
        JFileChooser jfc = new JFileChooser();
        jfc.setDialogTitle(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("CHOOSE FILE TO CONVERT:"));
        /*Load and set last file*/
        File file = new File(Settings.getString("LAST_OPENED_FILE"));
        if (file.exists()) {
            jfc.setSelectedFile(file);
        }
        // On cancel nothing is converted and the stored last file stays unchanged.
        if (jfc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            String filename = jfc.getSelectedFile().getAbsolutePath();
            String content = FileIO.slurp(filename, "LATIN1");
            // Lines with fewer than four tab-separated fields are skipped; the first field is
            // ignored and fields past the fourth are dropped.
            String[] lines = content.split(FileIO.endl());
            List<WordData> words = new ArrayList<>();
            for (String s : lines) {
                String[] values = s.split("\t");
                if (values.length < 4) {
                    continue; // not a word line
                }
                words.add(new WordData(values[1], values[2], values[3]));
            }
            // The extension is cut only when the last dot follows the last separator, so
            // "/data/list.txt" gives "/data/list" while "/data.v/list" stays whole; this path also
            // names the archive.
            File supp = new File(filename.lastIndexOf(".") > filename.lastIndexOf(File.separator) ? filename.substring(0, filename.lastIndexOf(".")) : filename);
            boolean supplementary = supp.exists() && supp.isDirectory();
            TemporaryFile.setApplicationName("Speechtrainer_Converter");
            // The current time in milliseconds names the temporary subdirectory that holds this
            // run's files.
            String subdir = String.valueOf(System.currentTimeMillis());
            // Counts every word, with or without sound, so a word's XML and WAV names share one
            // number.
            int counter = 0;
            for (WordData w : words) {
                String sound = "";
                if (supplementary) {
                    File soundFile = new File(supp.getAbsolutePath() + FileIO.slash() + w.sound);
                    if (soundFile.exists()) {
                        sound = String.format(soundFormat, counter, w.orthography);
                        File soundTemp = TemporaryFile.create(subdir, sound);
                        copy(soundFile, soundTemp);
                    }
                }
                File temp = TemporaryFile.create(subdir, String.format(orthographyFormat, counter, w.orthography));
                Word word = new Word(w.orthography);
                // The transcription is derived by Word from the orthography; the list's third
                // field is not written here.
                String xml = String.format(xmlFormat, w.orthography, word.getTranscriptionString(), sound);
                FileIO.spit(temp.getAbsolutePath(), xml, "UTF8");
                counter++;
            }
            // For "/data/list.txt" the archive is "/data/list.st", written beside the list.
            try (ZipOutputStream zipout = new ZipOutputStream(new FileOutputStream(supp.getAbsolutePath() + ".st"))) {
                File[] files = new File(TemporaryFile.getTempSubDir(subdir)).listFiles();
                for (File f : files) {
                    zipout.putNextEntry(new ZipEntry(f.getName()));
                    // Each file is read whole into one buffer sized from its length, then written
                    // as a single entry.
                    byte[] buffer = new byte[(int) f.length()];
                    try (FileChannel in = new FileInputStream(f).getChannel()) {
                        in.read(ByteBuffer.wrap(buffer));
                    }
                    zipout.write(buffer);
                    zipout.closeEntry();
                }
            } catch (IOException ex) {
                Logger.getLogger(Converter.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Runs even when zipping failed, because the IOException is caught and only logged
            // above.
            TemporaryFile.deleteAll();
            Settings.put("LAST_OPENED_FILE", filename);
        }
    }

    /**
     * Copies all of f1 into f2 through one channel transfer; an IOException is logged, not thrown,
     * so the conversion goes on without that sound.
     */
    public static void copy(File f1, File f2) {
        try {
            FileChannel in = new FileInputStream(f1).getChannel();
            FileChannel out = new FileOutputStream(f2).getChannel();
            in.transferTo(0, in.size(), out);
            in.close();
            out.close();
        } catch (IOException ex) {
            Logger.getLogger(Converter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Holds the second, third and fourth fields of one list line, in that order, as final strings.
     */
    public static class WordData {

        public static final String UNDEFINED = "-";
        public final String orthography;
        public final String transcription;
        public final String sound;

        public WordData(String o, String t, String s) {
            orthography = o;
            transcription = t;
            sound = s;
        }
    }
}
