package edu.telribex.phoniatrics.speechtrainer.gui.numericoutput;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.telribex.phoniatrics.speechtrainer.core.Word;

import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SagittalCutParametersTableModelTest {

    @Test
    void movementsTableShowsFramesWithAndWithoutConstriction() {
        SagittalCutParametersTableModel model = new SagittalCutParametersTableModel(
                new Word("Mama").getTranscription().getParameters());
        Set<Object> lipConstrictions = new HashSet<>();
        // Valid only while the table has LI, ZR and ZS as its last three columns.
        int lips = model.getColumnCount() - 3; // the columns LI, ZR, ZS come last
        for (int row = 0; row < model.getRowCount(); row++) {
            for (int col = 0; col < model.getColumnCount(); col++) {
                // Every cell is read so that a column throwing for some frame fails the test.
                model.getValueAt(row, col);
            }
            lipConstrictions.add(model.getValueAt(row, lips));
        }
        // Mama has frames both with and without a lip closure, so LI holds exactly the empty
        // string and the localized VE.
        assertEquals(Set.of("", ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VE")),
                lipConstrictions);
    }

    @Test
    void nonNumericTargetValueKeepsTheOldValue() {
        TargetsTableModel model = new TargetsTableModel(new Word("Mama"));
        Object before = model.getValueAt(1, TargetsTableModel.ARTIC_POS_OFFSET);
        // Non-numeric input is ignored rather than throwing, and the old value stays.
        model.setValueAt("abc", 1, TargetsTableModel.ARTIC_POS_OFFSET);
        assertEquals(before, model.getValueAt(1, TargetsTableModel.ARTIC_POS_OFFSET));
        model.setValueAt("321", 1, TargetsTableModel.ARTIC_POS_OFFSET);
        // The parsed value is stored as an Integer, since 321 is compared boxed as an Integer.
        assertEquals(321, model.getValueAt(1, TargetsTableModel.ARTIC_POS_OFFSET));
    }
}
