/*
 * Saves and loads lists of Word objects in three file layouts. The current layout is a zip that
 * write produces and read loads back: each word becomes an XML entry built by writeWord and parsed
 * by readWord, plus an optional WAV entry, and both entries are named with the word's list
 * position as a numeric prefix. readListOldFormat and writeListOldFormat handle an older zip that
 * holds a semicolon list plus one target text entry per word, matched by entry order.
 * readListBASICFormat reads a tab-separated text list whose WAV files sit in a sibling directory.
 * Constriction codes pass through the XML by way of the paired helpers getKonstrictionTypString
 * and getKonstrictionTypInt.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.wordlist;

import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.signal.SignalUtilities;
import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatorPositions;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.KonstrictionTypes;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Phoneme;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Target;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class WordListIO {

    /**
     * writeListOldFormat appends this extension to output names that lack it; write and read use
     * the file exactly as given.
     */
    public static String FILE_EXTENSION = "st";

    /**
     * This separator is written between XML elements so each element starts on its own line. It
     * follows the running platform, and readWord skips the resulting character events.
     */
    private static String endLine = System.getProperty("line.separator");
    private static String indent = "\t";

    /**
     * Writes each word as an XML entry, and also as a WAV entry when it has a sound, both under a
     * prefix giving the word's position. For example, the second word "welt" gives 001_welt.xml
     * and 001_welt.wav. Returns false after logging any IOException, and true otherwise; read
     * relies on this prefix to put the words back in order.
     */
    public static boolean write(List<Word> words, File f) {
        // struktur:
        // 000_hallo.xml
        // 000_hallo.wav
        // 001_welt.xml
        // 001_welt.wav

        long index = 0;
        // Pads the index to at least three digits with grouping turned off: 7 becomes 007, and
        // 1234 stays 1234 rather than a grouped form. That keeps read's Integer.parseInt of the
        // prefix working.
        NumberFormat nf = NumberFormat.getIntegerInstance();
        nf.setMinimumIntegerDigits(3);
        nf.setGroupingUsed(false);

        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
            for (Word w : words) {
                String fileName = nf.format(index) + "_" + w.getOrthography();

                out.putNextEntry(new ZipEntry(fileName+".xml"));
                // The WAV name is recorded as the signal attribute whether or not a WAV entry
                // follows; readWord never reads that attribute.
                writeWord(w, out, fileName+".wav");
                out.closeEntry();

                Signal s = w.getSound();
                // A word without a sound gets no WAV entry, so read leaves that word's sound
                // unset.
                if (s != null) {
                    out.putNextEntry(new ZipEntry(fileName+".wav"));
                    SignalUtilities.fromSignalToWAVE(s, out);
                    out.closeEntry();
                }

                index++;
            }

            // Closing writes the zip's central directory; without it, ZipFile in read cannot open
            // the archive.
            out.close();

        } catch (IOException ex) {
            Logger.getLogger(WordListIO.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
        return true;

    }


    /**
     * Rebuilds the list that write produced, in three passes over the entries. The first counts
     * the XML entries, the second places each parsed word at the index taken from its name prefix,
     * and the third attaches each WAV to the word at its prefix. Logs and returns an empty list if
     * the zip cannot be opened or read.
     */
    public static List<Word> read(File f) {
            try (ZipFile zip = new ZipFile(f)) {
                List<Word> words = new ArrayList<>(zip.size());
                int numWords = 0;
                // The loop body is empty: the update clause both advances the enumeration and
                // counts names ending in .xml.
                for (Enumeration<? extends ZipEntry> e = zip.entries();
                    e.hasMoreElements(); numWords += e.nextElement().getName().endsWith(".xml") ? 1 : 0);

            // Filling the list with nulls first lets set place words by prefix in any entry order.
            // A zip with n XML entries is expected to carry prefixes 0 to n-1.
            for (int i = 0; i < numWords; i++) {
                words.add(null);
            }

                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                    ZipEntry entry = e.nextElement();
                    String name = entry.getName();
                    System.err.println("Reading " + name);
                    if (name.endsWith(".xml")) {

                        // The index is the digits before the first underscore; for example,
                        // 012_welt.xml gives 12. Orthographies that contain underscores still
                        // work, because only the first underscore counts.
                        int index = Integer.parseInt(name.substring(0, name.indexOf('_')));
                        words.set(index, readWord(zip.getInputStream(entry)).clone());
                    }
                }

                // WAV entries are handled in a later, separate pass, so every word slot is already
                // filled before setSound is called on it, whatever order the zip lists its entries
                // in.
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                    ZipEntry entry = e.nextElement();
                    String name = entry.getName();
                    if (name.endsWith(".wav")) {
                        int index = Integer.parseInt(name.substring(0, name.indexOf('_')));
                        words.get(index).setSound(SignalUtilities.fromWAVEToSignal(zip.getInputStream(entry)));

                    }
                }
            return words;
          } catch (IOException ex) {
              Logger.getLogger(WordListIO.class.getName()).log(Level.SEVERE, null, ex);
              return new ArrayList<>();
          }
    }


    /**
     *
     * <?xml version="1.0" encoding="UTF-8"?>
     * <word orthography="" transcription="" signal="">
     *  <target phoneme="" phonemeIndex="" timeLabel="" time="">
     *      <targetValue TH="" TP="" LP="" LC="" TC="" TTC="" TTP="" VA="" GA="" CT="" PP="" PERT_TH="" (...) PERT_PP="" />
     *      <konstrictionTyp LC="VE" TC="KE" TTC="NULL" />
     *  </target>
     *  (...)
     * </word>
     *
     */
    public static Word readWord(InputStream in) {
        // Parses one word XML as a stream of events and reads attributes by position, not by name.
        // This makes the attribute order written by writeWord part of the format.
        XMLInputFactory xmlif = XMLInputFactory.newInstance();
        // With DTD support turned off, the StAX parser does not process DOCTYPE declarations in an
        // entry.
        xmlif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        XMLStreamReader xmlr = null;
        try {
            xmlr = xmlif.createXMLStreamReader(in, "utf-8");
        } catch (XMLStreamException e) {
        	Logger.getLogger(WordListIO.class.getName()).log(Level.SEVERE, null, e);
        }
        // Parsing state for the current target. target collects one target element, targetValue
        // and konstrictionTyp hold its two child elements until the end tag, and targets gathers
        // the finished targets of the word.
        Word word = null;
        List<Target> targets = new ArrayList<Target>();
        Target target = null;
        ArticulatorPositions targetValue = null;
        KonstrictionTypes konstrictionTyp = null;
        int eventType = xmlr.getEventType();
        try {
            while (xmlr.hasNext()) {
                eventType = xmlr.next();
                // Position 0 is the orthography and position 1 the transcription; the signal
                // attribute at position 2 is not read.
                if (eventType == XMLStreamConstants.START_ELEMENT && xmlr.getLocalName().equals("word")) {
                    word = new Word(xmlr.getAttributeValue(0), xmlr.getAttributeValue(1));
                }
                // The collected targets are copied into a new list before the shared one is
                // cleared, so the transcription keeps them.
                if (eventType == XMLStreamConstants.END_ELEMENT && xmlr.getLocalName().equals("word")) {
                    word.getTranscription().setTargets(new ArrayList<Target>(targets));
                    targets.clear();
                }
                // A phoneme of PRE or POST marks a pre- or postphonation target and leaves the
                // Phoneme unset. Any other text must be a Phoneme constant name, because valueOf
                // throws otherwise. Positions 1 to 3 hold the phoneme index, the time label and
                // the time as a long.
                if (eventType == XMLStreamConstants.START_ELEMENT && xmlr.getLocalName().equals("target")) {
                    target = new Target();
                    String phoneme = xmlr.getAttributeValue(0);
                    target.setPrephonation(phoneme.equals("PRE"));
                    target.setPostphonation(phoneme.equals("POST"));
                    if (!(target.isPostphonation() || target.isPrephonation())) {
                        target.setPhoneme(Phoneme.valueOf(phoneme));
                    }
                    target.setPhonemeIndex(Integer.parseInt(xmlr.getAttributeValue(1)));
                    target.setTimeLabel(xmlr.getAttributeValue(2));
                    target.setTime(Long.parseLong(xmlr.getAttributeValue(3)));
                }
                // Both child elements must have appeared inside the target, because they are
                // cloned here. Resetting them to null afterwards keeps one target's values from
                // carrying into the next.
                if (eventType == XMLStreamConstants.END_ELEMENT && xmlr.getLocalName().equals("target")) {
                    target.setTargetValue(targetValue.clone());
                    target.setKonstrictionTyp(konstrictionTyp.clone());
                    targets.add(target.clone());

                    targetValue = null;
                    konstrictionTyp = null;
                    target = null;
                }
                if (eventType == XMLStreamConstants.START_ELEMENT && xmlr.getLocalName().equals("targetValue")) {
                    targetValue = new ArticulatorPositions();

                    // The first TOTAL_NUMBER_OF attributes are parameter values and the next
                    // TOTAL_NUMBER_OF are pertinences. This matches writeWord, which writes all
                    // values before all PERT_ attributes.
                    for (int i = 0; i < ArticulatorPositions.TOTAL_NUMBER_OF; i++) {
                      targetValue.setParameterAt(i, Double.parseDouble(xmlr.getAttributeValue(i)));
                    }
                    for(int i=0;i<ArticulatorPositions.TOTAL_NUMBER_OF;i++){
                        targetValue.setPertinenceAt(i, Integer.parseInt(xmlr.getAttributeValue(i+ArticulatorPositions.TOTAL_NUMBER_OF)));
                    }
                }
                if (eventType == XMLStreamConstants.START_ELEMENT && xmlr.getLocalName().equals("konstrictionTyp")) {
                    konstrictionTyp = new KonstrictionTypes();
                    // Slots 0, 1 and 2 take the LC, TC and TTC attributes in the order they were
                    // written.
                    konstrictionTyp.setKonstriction(0, getKonstrictionTypInt(xmlr.getAttributeValue(0)));
                    konstrictionTyp.setKonstriction(1, getKonstrictionTypInt(xmlr.getAttributeValue(1)));
                    konstrictionTyp.setKonstriction(2, getKonstrictionTypInt(xmlr.getAttributeValue(2)));
                }
            }//while(xmlr.hasNext())
        } catch (XMLStreamException e) {
            e.printStackTrace();
        }

        // A word that has no stored targets gets them computed from its transcription.
        if (word.getTranscription().getTargets().isEmpty()) {
            word.getTranscription().calcTargets();
    	}
        return word;
    }

    /**
     *
     * <?xml version="1.0" encoding="UTF-8"?>
     * <word orthography="" transcription="" signal="">
     *  <target phoneme="" phonemeIndex="" timeLabel="" time="">
     *      <targetValue TH="" TP="" LP="" LC="" TC="" TTC="" TTP="" VA="" GA="" CT="" PP="" PERT_TH="" (...) PERT_PP="" />
     *      <konstrictionTyp LC="" TC="" TTC="" />
     *  </target>
     *  (...)
     * </word>
     *
     */
    public static void writeWord(Word word, OutputStream out, String signalFilename) {
        // Writes the layout documented above, one target element per target, each with its
        // targetValue and konstrictionTyp children and indented with tabs. Attribute order
        // matters, because readWord reads attributes by position.
        XMLOutputFactory xof = XMLOutputFactory.newInstance();
        XMLStreamWriter xtw = null;

        try {
            String encoding = "utf-8";
            xtw = xof.createXMLStreamWriter(out,encoding);
            xtw.writeStartDocument(encoding,"1.0");
            xtw.writeCharacters(endLine);
            xtw.writeStartElement("word");
            xtw.writeAttribute("orthography", word.getOrthography());
            xtw.writeAttribute("transcription", word.getTranscription().getTranscription());
            xtw.writeAttribute("signal", signalFilename);
            xtw.writeCharacters(endLine);

            for (Target t : word.getTranscription().getTargets()) {
                xtw.writeCharacters(indent);
                xtw.writeStartElement("target");
                // Pre- and postphonation targets get PRE or POST in place of a phoneme name, and
                // readWord maps these back to the two flags.
                if (t.isPrephonation()) {
                    xtw.writeAttribute("phoneme", "PRE");
                } else if (t.isPostphonation()){
                    xtw.writeAttribute("phoneme", "POST");
                } else {
                    xtw.writeAttribute("phoneme", t.getPhoneme().name());
                }
                xtw.writeAttribute("phonemeIndex", String.valueOf(t.getPhonemeIndex()));
                xtw.writeAttribute("timeLabel", t.getTimeLabel());
                xtw.writeAttribute("time", String.valueOf(t.getTime()));
                xtw.writeCharacters(endLine);

                xtw.writeCharacters(indent);
                xtw.writeCharacters(indent);
                xtw.writeEmptyElement("targetValue");
                // Eleven parameter values at indices 0 to 10 come first, followed by eleven
                // pertinences for the same indices.
                xtw.writeAttribute("TH", String.valueOf(t.getTargetValue().getParameterAt(0)));
                xtw.writeAttribute("TP", String.valueOf(t.getTargetValue().getParameterAt(1)));
                xtw.writeAttribute("LP", String.valueOf(t.getTargetValue().getParameterAt(2)));
                xtw.writeAttribute("LC", String.valueOf(t.getTargetValue().getParameterAt(3)));
                xtw.writeAttribute("TC", String.valueOf(t.getTargetValue().getParameterAt(4)));
                xtw.writeAttribute("TTC", String.valueOf(t.getTargetValue().getParameterAt(5)));
                xtw.writeAttribute("TTP", String.valueOf(t.getTargetValue().getParameterAt(6)));
                xtw.writeAttribute("VA", String.valueOf(t.getTargetValue().getParameterAt(7)));
                xtw.writeAttribute("GA", String.valueOf(t.getTargetValue().getParameterAt(8)));
                xtw.writeAttribute("CT", String.valueOf(t.getTargetValue().getParameterAt(9)));
                xtw.writeAttribute("PP", String.valueOf(t.getTargetValue().getParameterAt(10)));
                xtw.writeAttribute("PERT_TH", String.valueOf(t.getTargetValue().getPertinenceAt(0)));
                xtw.writeAttribute("PERT_TP", String.valueOf(t.getTargetValue().getPertinenceAt(1)));
                xtw.writeAttribute("PERT_LP", String.valueOf(t.getTargetValue().getPertinenceAt(2)));
                xtw.writeAttribute("PERT_LC", String.valueOf(t.getTargetValue().getPertinenceAt(3)));
                xtw.writeAttribute("PERT_TC", String.valueOf(t.getTargetValue().getPertinenceAt(4)));
                xtw.writeAttribute("PERT_TTC", String.valueOf(t.getTargetValue().getPertinenceAt(5)));
                xtw.writeAttribute("PERT_TTP", String.valueOf(t.getTargetValue().getPertinenceAt(6)));
                xtw.writeAttribute("PERT_VA", String.valueOf(t.getTargetValue().getPertinenceAt(7)));
                xtw.writeAttribute("PERT_GA", String.valueOf(t.getTargetValue().getPertinenceAt(8)));
                xtw.writeAttribute("PERT_CT", String.valueOf(t.getTargetValue().getPertinenceAt(9)));
                xtw.writeAttribute("PERT_PP", String.valueOf(t.getTargetValue().getPertinenceAt(10)));
                xtw.writeCharacters(endLine);


                xtw.writeCharacters(indent);
                xtw.writeCharacters(indent);
                xtw.writeEmptyElement("konstrictionTyp");
                // Each constriction code is written as a two-letter name through
                // getKonstrictionTypString.
                xtw.writeAttribute("LC", getKonstrictionTypString(t.getKonstrictionTyp().getKonstriction(0)));
                xtw.writeAttribute("TC", getKonstrictionTypString(t.getKonstrictionTyp().getKonstriction(1)));
                xtw.writeAttribute("TTC", getKonstrictionTypString(t.getKonstrictionTyp().getKonstriction(2)));
                xtw.writeCharacters(endLine);

                xtw.writeCharacters(indent);
                xtw.writeEndElement();
                xtw.writeCharacters(endLine);

            }

            xtw.writeEndElement();
            xtw.writeCharacters(endLine);
            xtw.writeEndDocument();


            xtw.flush();
            // Under StAX, closing the writer does not close the underlying stream. The zip stream
            // in write therefore stays open for the WAV entry and for later words.
            xtw.close();

        } catch (XMLStreamException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps codes 0 to 3 to VE, KE, RE and LE, and any other code to NULL. A round trip through
     * getKonstrictionTypInt keeps 0 to 3 unchanged, but code 7, for example, is written as NULL
     * and read back as 4.
     */
    private static String getKonstrictionTypString(int where) {
        switch (where) {
            case 0:
                return "VE";
            case 1:
                return "KE";
            case 2:
                return "RE";
            case 3:
                return "LE";
            default:
                return "NULL";
        }
    }

    /**
     * Inverse of getKonstrictionTypString for the four names; any other string, including NULL,
     * gives 4.
     */
    private static int getKonstrictionTypInt(String where) {
        if (where.equals("VE")) {
            return 0;
        } else if (where.equals("KE")) {
            return 1;
        } else if (where.equals("RE")) {
            return 2;
        } else if (where.equals("LE")) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Reads the older zip layout by entry order, not by name. The first entry is a
     * newline-separated list of orthography;transcription lines, and each later entry holds the
     * targets of the word at the same position, one Target.fromString line each. On an IOException
     * it returns the words built so far.
     */
    public static List<Word> readListOldFormat(File file) {
        List<Word> words = new ArrayList<>();
        java.lang.StringBuilder listFile = new java.lang.StringBuilder("");
        java.lang.StringBuilder dataFile = new java.lang.StringBuilder("");

        try {

            ZipInputStream in = new ZipInputStream(new FileInputStream(file));
            ZipEntry entry = in.getNextEntry();

            byte[] buf = new byte[1024];


            // Reads the current entry until it ends, decoding bytes with the platform default
            // charset, the same charset writeListOldFormat uses to encode them.
            for (int read = in.read(buf); read > 0; read = in.read(buf)) {
                listFile.append(new String(buf, 0, read));
            }

            String[] lines = listFile.toString().split("\n");
            for (int i = 0; i < lines.length; i++) {
                String[] elements = lines[i].split(";");
                // Only the first two fields are used; the NULL fields that writeListOldFormat
                // writes are ignored.
                words.add(new Word(elements[0], elements[1]));
            }

            int newEntries = lines.length;
            // One target entry is expected for each listed word, in the same order as the list.
            for (int i = 0; i < newEntries; i++) {
                ArrayList<Target> targets = new ArrayList<Target>();
                entry = in.getNextEntry();

                buf = new byte[1024];
                // Each entry gets fresh buffers, so one word's targets never pick up text from the
                // previous entry.
                dataFile = new java.lang.StringBuilder("");
                for (int read = in.read(buf); read > 0; read = in.read(buf)) {
                    dataFile.append(new String(buf, 0, read));
                }

                lines = dataFile.toString().split("\n");
                for (int j = 0; j < lines.length; j++) {
                    Target t = new Target();
                    t.fromString(lines[j]);
                    targets.add(t);
                }

                Word w = words.get(i);
                w.getTranscription().setTargets(targets);
            }

            in.close();
        } catch (IOException e) {
        }

        return words;
    }

    /**
     * Writes words.txt with one orthography;transcription;NULL;NULL; line per word, then one
     * data/<i>_<orthography>.art entry per word with each target's toString on its own line. The
     * output gets the .st extension if it lacks one, so list becomes list.st. Errors are printed
     * rather than reported to the caller.
     */
    public static void writeListOldFormat(List<Word> words, File file) {
        String DATA_DIRECTORY = "data/";
        String TARGETS_FILE_EXTENSION = ".art";
        java.lang.StringBuilder listFile = new java.lang.StringBuilder("");
        ArrayList<java.lang.StringBuilder> dataFiles = new ArrayList<java.lang.StringBuilder>();
        for (Word w : words) {
            listFile.append(w.getOrthography()).append(";");
            listFile.append(w.getTranscriptionString()).append(";NULL;NULL;\n");

            dataFiles.add(new java.lang.StringBuilder(""));
            for (Target t : w.getTranscription().getTargets()) {
                // Appends to the builder that was just added for the current word.
                dataFiles.get(dataFiles.size() - 1).append(t + "\n");
            }
        }

        try {
            String outFilename = file.getAbsolutePath();
            if (!outFilename.endsWith("." + FILE_EXTENSION)) {
                outFilename = outFilename + "." + FILE_EXTENSION;
            }
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outFilename));
            out.putNextEntry(new ZipEntry("words.txt"));
            // Trimming drops the final newline, so splitting on newlines when reading gives
            // exactly one line per word.
            String dataString = listFile.toString().trim();
            byte[] data = dataString.getBytes();
            out.write(data, 0, data.length);
            out.closeEntry();

            for (int i = 0; i < words.size(); i++) {
                String entryName = DATA_DIRECTORY;
                // Indices here are not zero-padded, as in data/0_hallo.art; readListOldFormat
                // ignores entry names anyway.
                entryName += new Integer(i).toString() + "_";
                entryName += words.get(i).getOrthography();
                entryName += TARGETS_FILE_EXTENSION;
                out.putNextEntry(new ZipEntry(entryName));
                dataString = dataFiles.get(i).toString().trim();
                data = dataString.getBytes();
                out.write(data, 0, data.length);
                out.closeEntry();
            }

            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads a tab-separated ISO-8859-1 list. Each line with at least four fields gives a word from
     * field 1 and an optional WAV named in field 3, and other lines are skipped. WAV files are
     * looked up in a directory beside the list named after it without .txt, so /x/list.txt looks
     * in /x/list. Errors are printed and the words read so far are returned.
     */
    public static List<Word> readListBASICFormat(File file) {
        List<Word> words = new ArrayList<Word>();
        String path = file.getParent();
        String dataDirName = file.getName().replace(".txt", "").trim();

        BufferedReader r = null;
        try {
        String line;
        r = new BufferedReader(new FileReader(file, StandardCharsets.ISO_8859_1));
        line = r.readLine();
        while (line != null) {
            String[] fields = line.split("\t");
            if (fields.length < 4) { // not a word line
                line = r.readLine();
                continue;
            }
            // fields[1] - text
            // fields[3] - file name
            Signal signal = null;
            // A dash means the word has no recording. If a named file does not exist, that is
            // reported and the word is still added, with no signal.
            if (!fields[3].equals("-")) {
                String signalFilename = new File(new File(path, dataDirName), fields[3].trim()).getPath();
                if (new File(signalFilename).exists()) {
                    signal = SignalUtilities.
                            fromWAVEToSignal(new FileInputStream(signalFilename));
                } else{
                    System.err.println("File " + fields[3].trim() + " not found!");
                }
            }
            words.add(new Word(fields[1], signal));
            line = r.readLine();
        }//while

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed here whether reading succeeded or failed.
            try {
                if (r != null) {
                    r.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(WordListIO.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return words;
    }

}//class WordListIO
