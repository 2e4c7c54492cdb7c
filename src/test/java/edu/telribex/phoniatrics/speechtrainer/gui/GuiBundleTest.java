package edu.telribex.phoniatrics.speechtrainer.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.PropertyResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class GuiBundleTest {

    @Test
    void everyTextTheCodeAsksForIsThereInEnglishAndGerman() throws IOException {
        // the keys: every getString("...") of the sources except the Settings look-ups
        Pattern call = Pattern.compile("(?<!Settings\\.)getString\\(\\s*\"([^\"]*)\"\\s*\\)");
        Set<String> keys = new TreeSet<>();
        // The path is resolved against the working directory, so the test must run from the
        // project root.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher m = call.matcher(Files.readString(f));
                while (m.find()) {
                    keys.add(m.group(1));
                }
            }
        }
        // This stops a pattern or path that finds nothing from letting the check below pass with
        // no keys.
        assertTrue(keys.size() > 140, "keys found: " + keys.size());
        for (String name : new String[] {"gui.properties", "gui_de.properties"}) {
            PropertyResourceBundle bundle;
            // The relative name resolves in this class's package, next to the compiled test.
            try (InputStream in = GuiBundleTest.class.getResourceAsStream(name)) {
                bundle = new PropertyResourceBundle(in);
            }
            Set<String> missing = new TreeSet<>(keys);
            missing.removeAll(bundle.keySet());
            assertEquals(Set.of(), missing, name);
        }
        // read as Java reads them, with umlauts and the trailing spaces of keys
        assertEquals("\u00dcber", java.util.ResourceBundle.getBundle(
                "edu/telribex/phoniatrics/speechtrainer/gui/gui", java.util.Locale.GERMAN).getString("ABOUT"));
        assertEquals("Name:", java.util.ResourceBundle.getBundle(
                "edu/telribex/phoniatrics/speechtrainer/gui/gui", java.util.Locale.ENGLISH).getString("NAME: "));
    }
}
