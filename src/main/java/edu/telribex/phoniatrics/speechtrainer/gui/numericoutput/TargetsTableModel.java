/*
 * Adapts the list of targets from a word's transcription to a Swing table, where each row is one
 * target. The first five columns describe the target: row number, phoneme, manner, time label and
 * time. After them comes one integer column per articulator position. Reading goes through
 * getValueAt, which turns each target's data into display values using localized strings from the
 * gui resource bundle. Editing goes through isCellEditable and setValueAt, which parse the input,
 * write it into the Target objects of that list and then notify table listeners. Constriction-type
 * columns from index 17 map codes 0 to 4 to and from localized abbreviations.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.numericoutput;

import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatorPositions;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class TargetsTableModel extends AbstractTableModel {
    public static final long serialVersionUID = 0L;

    /**
     * Taken from the word in the constructor; setValueAt edits these Target objects in place, so
     * the changes are seen by anything else holding the same list.
     */
    private List<Target> targets;

    /**
     * Fixed at 16, so a JTable only asks for columns 0 to 15: the five descriptive columns plus
     * the articulator columns starting at 5.
     */
    private int columns;

    /**
     * Master switch checked first by isCellEditable; starts true.
     */
    private boolean isEditable;

    /**
     * Index of the first articulator column: column c shows parameter c - 5, so column 7 shows
     * parameter 2.
     */
    public static final int ARTIC_POS_OFFSET = 5;

    /**
     * Evaluates to 17; column 17 + k addresses constriction slot k, for k from 0 to 2.
     */
    public static final int KONSTRICTION_TYPE_OFFSET = ARTIC_POS_OFFSET + 12;

    /**
     * Static, so each new model rebuilds the names seen by every instance of this class.
     */
    private static ArrayList<String> columnNames;

    public TargetsTableModel(Word data) {
        this.targets = data.getTranscription().getTargets();
        columns = 16;
        // Order must match the column switch in getValueAt: indices 0 to 4 first, then the
        // articulator short names from index 5.
        columnNames = new ArrayList<String>();
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("NO."));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("PHONEME"));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("MANNER"));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LABEL"));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("TIME"));
        for (int i = 0; i < ArticulatorPositions.TOTAL_NUMBER_OF; i++)
            columnNames.add(ArticulatorPositions.SHORT_NAME[i]);
        isEditable = true;
    }

    public int getColumnCount() {
        return columns;
    }

    public int getRowCount() {
        return targets.size();
    }

    public String getColumnName(int col) {
        return columnNames.get(col);
    }

    public Target getTargetAt(int rowIndex) {
        return targets.get(rowIndex);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Target t = targets.get(rowIndex);
        int index;
        switch (columnIndex) {
            case 0:
                // Column 0 shows the row index itself, not a stored number.
                return rowIndex;
            case 1:
                // Pre- and postphonation targets have no phoneme, so columns 1 and 2 show a dash
                // and a localized marker instead.
                if (t.isPrephonation() || t.isPostphonation())
                    return '-';
                // Only the first character of the phoneme's string form is shown.
                return t.getPhoneme().toString().charAt(0);
            case 2:
                if (t.isPrephonation())
                    return ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("PR");
                if (t.isPostphonation())
                    return ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("PO");
                return t.getPhoneme().getManner();
            case 3:
                return convertTimeLabel(targets.get(rowIndex).getTimeLabel());
            case 4:
                return targets.get(rowIndex).getTime();
            default:
                // Columns 5 to 16 hold articulator parameters, cast to int for display.
                if (columnIndex < 17) {
                    index = columnIndex - ARTIC_POS_OFFSET;
                    return (int) (targets.get(rowIndex)).getTargetValue().getParameterAt(index);
                }
                index = columnIndex - KONSTRICTION_TYPE_OFFSET;
                // Any index other than 0, 1 or 2 falls back to slot 0.
                int where = 0;
                switch (index) {
                    case 0:
                        where = 0;
                        break;
                    case 1:
                        where = 1;
                        break;
                    case 2:
                        where = 2;
                        break;
                }
                String type = "-";
                // Codes 0 to 3 become localized abbreviations; 4 and any other code keep the dash.
                switch (targets.get(rowIndex).getKonstrictionTyp().getKonstriction(where)) {
                    case 0:
                        type = ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VE");
                        break;
                    case 1:
                        type = ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("KE");
                        break;
                    case 2:
                        type = ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("RE");
                        break;
                    case 3:
                        type = ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LE");
                        break;
                    case 4:
                        type = "-";
                        break;
                }
                return type;
        }
    }

    /**
     * Returns null for any label other than the three constants; l itself must not be null, since
     * equals is called on it.
     */
    private String convertTimeLabel(String l) {
        if (l.equals(Target.BEGIN))
            return ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("BEG");
        if (l.equals(Target.INTERMEDIATE))
            return ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("MED");
        if (l.equals(Target.END))
            return ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("END");
        return null;
    }

    /**
     * Only articulator columns 5 to 16 are editable, and only while isEditable is true; the
     * descriptive and time columns stay read-only in the table.
     */
    public boolean isCellEditable(int row, int col) {
        if (!isEditable)
            return false;
        if (col <= 4)
            return false;
        if (col > 16)
            return false;
        return true;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        // Only direct calls reach the time branch, because isCellEditable rejects column 4; a
        // non-numeric string here throws NumberFormatException, which is not caught.
        if (col == 4) {
            targets.get(row).setTime(Long.parseLong((String) value));
        } else {
            if (col < 17) {
                // The value is cast to String, which is what the default text editor supplies for
                // Object-typed columns.
                int index = col - ARTIC_POS_OFFSET;
                try {
                    (targets.get(row)).getTargetValue().setParameterAt(index, Integer.parseInt((String) value));
                } catch (NumberFormatException ex) {
                    // Bad input is logged at INFO level only, so the user sees no error message.
                    Logger.getLogger(TargetsTableModel.class.getName()).log(Level.INFO, null, ex);
                    return; // not a number: the old value stays
                }
            } else {
                int index = col - KONSTRICTION_TYPE_OFFSET;
                int where = 0;
                // Starts at 4, so a value that matches none of the abbreviations or "NULL" clears
                // the slot.
                int type = 4;
                switch (index) {
                    case 0:
                        where = 0;
                        break;
                    case 1:
                        where = 1;
                        break;
                    case 2:
                        where = 2;
                        break;
                }

                if (value.equals(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VE"))) {
                    type = 0;
                }
                if (value.equals(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("KE"))) {
                    type = 1;
                }
                if (value.equals(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("RE"))) {
                    type = 2;
                }
                if (value.equals(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LE"))) {
                    type = 3;
                }
                if (value.equals("NULL")) {
                    type = 4;
                }
                (targets.get(row)).getKonstrictionTyp().setKonstriction(where, type);
            }
        }
        // A parse failure returns before this point, so listeners only hear about cells that were
        // written.
        fireTableCellUpdated(row, col);
    }

    public void setEditable(boolean b) {
        isEditable = b;
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * True when the column shows the given articulator parameter; for example, isCol(8, 3) is true
     * because 8 - 5 = 3.
     */
    public boolean isCol(int column, int parameter) {
        return column - ARTIC_POS_OFFSET == parameter;
        
    }

}
