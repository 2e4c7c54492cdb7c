package edu.telribex.phoniatrics.speechtrainer.sagittalcutpointseditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.ImmutablePoint2D;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutPoints;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutPointsConstants;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutPointsConstants.Part;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutPointsIO;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SagittalCutPointsEditorTest {

    @Test
    void movedPointCanBeUndoneRedoneAndSaved(@TempDir Path dir) throws Exception {
        File shape = dir.resolve("aa.xml").toFile();
        // readFile takes a File, so the bundled shape is first copied out of the classpath into
        // the temporary folder.
        try (InputStream in = SagittalCutPointsConstants.class.getResourceAsStream("sagittalCutPoints_aa.xml")) {
            Files.copy(in, shape.toPath());
        }
        // A one-element array lets the lambda below hand the editor out, since captured locals
        // must be effectively final.
        SagittalCutPointsEditor[] editor = new SagittalCutPointsEditor[1];
        // Swing components are built and changed on the event thread; invokeAndWait returns only
        // after they exist.
        SwingUtilities.invokeAndWait(() -> {
            editor[0] = new SagittalCutPointsEditor();
            editor[0].setVisible(true);
            editor[0].readFile(shape);
            ((JComboBox<?>) editor[0].getJMenuBar().getComponent(2)).setSelectedItem(Part.LIPS1);
        });
        SagittalCutPointsEditorCanvas canvas = editor[0].getCanvas();
        ImmutablePoint2D before = canvas.getData().get(Part.LIPS1, 5);
        // These lines mirror the canvas drawing transform: at width 400, w = 380 and x = 0.5 lands
        // at 0.5·380 + 20 = 210 px.
        double w = canvas.getWidth() * 0.95, h = canvas.getHeight() * 1.02;
        int x = (int) (before.x() * w + canvas.getWidth() - w), y = (int) (before.y() * h + canvas.getHeight() - h) + 10;
        SwingUtilities.invokeAndWait(() -> {
            mouse(canvas, MouseEvent.MOUSE_MOVED, x, y, 0);
            mouse(canvas, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK);
            mouse(canvas, MouseEvent.MOUSE_DRAGGED, x + 30, y + 20, InputEvent.BUTTON1_DOWN_MASK);
            mouse(canvas, MouseEvent.MOUSE_RELEASED, x + 30, y + 20, 0);
        });
        ImmutablePoint2D moved = canvas.getData().get(Part.LIPS1, 5);
        // A 30 px drag is 30 / w in data units, about 0.079 at w = 380; the 1.5 px tolerance
        // covers the int casts above.
        assertEquals(before.x() + 30 / w, moved.x(), 1.5 / w);
        assertEquals(before.y() + 20 / h, moved.y(), 1.5 / h);

        SwingUtilities.invokeAndWait(() -> editor[0].getJMenuBar().getMenu(1).getItem(0).doClick()); // undo
        // Equality here is exact, so undo must bring back the stored point rather than subtract
        // the shift again.
        assertEquals(before, canvas.getData().get(Part.LIPS1, 5));
        SwingUtilities.invokeAndWait(() -> editor[0].getJMenuBar().getMenu(1).getItem(1).doClick()); // redo
        assertEquals(moved, canvas.getData().get(Part.LIPS1, 5));

        File saved = dir.resolve("moved.xml").toFile();
        editor[0].writeFile(saved);
        SagittalCutPoints back;
        try (InputStream in = new FileInputStream(saved)) {
            back = SagittalCutPointsIO.read(in);
        }
        assertEquals(moved, back.get(Part.LIPS1, 5));
        // An untouched point of another part must come through the save unchanged.
        assertEquals(canvas.getData().get(Part.TONGUEBODY, 34), back.get(Part.TONGUEBODY, 34));
        assertNotEquals(before, back.get(Part.LIPS1, 5));
        SwingUtilities.invokeAndWait(() -> editor[0].dispose());
    }

    @Test
    void mouseBeforeDataOrPartSelectionMovesNothing() throws Exception {
        SagittalCutPointsEditorCanvas canvas = new SagittalCutPointsEditorCanvas();
        SwingUtilities.invokeAndWait(() -> {
            canvas.setSize(400, 400);
            mouse(canvas, MouseEvent.MOUSE_PRESSED, 10, 10, InputEvent.BUTTON1_DOWN_MASK); // no data yet
            mouse(canvas, MouseEvent.MOUSE_RELEASED, 10, 10, 0);
            canvas.setData(SagittalCutPointsConstants.AA);
            mouse(canvas, MouseEvent.MOUSE_MOVED, 10, 10, 0); // no part selected yet
            canvas.setSelectedPart(Part.LIPS1);
            mouse(canvas, MouseEvent.MOUSE_PRESSED, 10, 10, InputEvent.BUTTON1_DOWN_MASK); // on no point
            mouse(canvas, MouseEvent.MOUSE_DRAGGED, 50, 50, InputEvent.BUTTON1_DOWN_MASK);
            mouse(canvas, MouseEvent.MOUSE_RELEASED, 50, 50, 0);
        });
        assertEquals(SagittalCutPointsConstants.AA.get(Part.LIPS1, 0), canvas.getData().get(Part.LIPS1, 0));
    }

    private static void mouse(SagittalCutPointsEditorCanvas c, int id, int x, int y, int mods) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, MouseEvent.BUTTON1));
    }
}
