package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutanimator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutCanvas;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SagittalCutViewAnimatorTest {

    @Test
    void imageSeriesLandsInTheChosenFolder(@TempDir Path dir) throws Exception {
        Word word = new Word("Kuchen", "ku:x@n");
        // The targets are calculated before the frames are read.
        word.getTranscription().calcTargets();
        List<ArticulatoryParameters> frames = word.getTranscription().getParameters();
        SagittalCutCanvas canvas = new SagittalCutCanvas();
        SagittalCutViewAnimator animator = new SagittalCutViewAnimator(canvas);
        animator.setData(frames);
        File folder = dir.resolve("series").toFile();
        folder.mkdir();

        animator.writeAnimationToDisc(folder.getPath(), canvas);

        // one image per 40 time steps of (speed factor 4 x duration in ms + 5)
        int steps = 4 * (int) frames.get(frames.size() - 1).getTime() + 5;
        // Rounds up to whole images. For example, 100 ms gives 4 x 100 + 5 = 405 steps and (405 +
        // 39) / 40 = 11 images.
        int expected = (steps + 39) / 40;
        String[] names = new String[expected];
        for (int i = 0; i < expected; i++) {
            // Names are numbered from 0 and padded to five digits, as in image00000.png.
            names[i] = String.format("image%05d.png", i);
        }
        // The images are written in the background, so this waits up to 30 s. The extra 500 ms
        // lets a surplus image show up.
        for (int wait = 0; wait < 300 && folder.list().length < expected; wait++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        String[] written = folder.list();
        Arrays.sort(written);
        assertArrayEquals(names, written);
        // Nothing may be written next to the chosen folder.
        assertArrayEquals(new String[]{"series"}, dir.toFile().list(), "nothing beside the folder");
        // The images are 800 pixels wide although the canvas was never sized.
        assertEquals(800, ImageIO.read(new File(folder, names[expected - 1])).getWidth());
    }

    @Test
    void theEventThreadStaysResponsiveWhileAnimating() throws Exception {
        SagittalCutViewAnimator animator = new SagittalCutViewAnimator(new SagittalCutCanvas());
        animator.setData(new Word("Mama").getTranscription().getParameters());
        List<String> events = new ArrayList<>();
        // animate runs on the event thread. The event queued before it can only come first if
        // animate keeps the event queue running while it works; a blocking animate gives the
        // reverse order.
        SwingUtilities.invokeAndWait(() -> {
            SwingUtilities.invokeLater(() -> events.add("other event"));
            animator.animate();
            events.add("animation ended");
        });
        assertEquals(List.of("other event", "animation ended"), events);
    }
}
