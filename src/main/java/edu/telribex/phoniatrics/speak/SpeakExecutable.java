package edu.telribex.phoniatrics.speak;

import edu.telribex.phoniatrics.util.Executable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The speak program: called with its additional parameters, then the input
 * and the output file. Runs through cmd.exe on Windows, directly elsewhere.
 */
public class SpeakExecutable extends Executable {

    public SpeakExecutable(String executable) {
        super(executable);
    }

    /**
     * @return the command line that makes speak read input and write the WAV output
     */
    public List<String> getCommand(File input, File output) {
        List<String> command = new ArrayList<>();
        if (System.getProperty("os.name").startsWith("Windows")) {
            command.addAll(Arrays.asList("cmd.exe", "/c"));
        }
        command.add(executable);
        if (additionalParameters != null && !additionalParameters.isBlank()) {
            command.addAll(Arrays.asList(additionalParameters.trim().split("\\s+")));
        }
        command.add(input.getAbsolutePath());
        command.add(output.getAbsolutePath());
        return command;
    }
}
