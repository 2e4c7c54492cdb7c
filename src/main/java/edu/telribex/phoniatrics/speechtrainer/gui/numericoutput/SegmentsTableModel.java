/*
 * Read-only Swing table model with one row per segment and twelve columns with localized headers:
 * index, phoneme, vowel and voiced flags, manner, place, length, three times, and first and last
 * target numbers. Boundary segments show dashes or fixed yes/no values in the phoneme columns. The
 * segment list is kept by reference, so the row count follows its current size.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.numericoutput;

import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Phoneme;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Segment;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel containing segment data per row (phoneme properties, length, times, targets).
 */
public class SegmentsTableModel extends AbstractTableModel {

    public final static long serialVersionUID = 0;

    private List<Segment> segments = null;
    private int columns;
    /**
     * Static, so each constructor call replaces the header list shared by every instance; it is
     * rebuilt with the same bundle keys each time.
     */
    private static ArrayList<String> columnNames;

    public SegmentsTableModel(List<Segment> s) {
        this.segments = s;
        // Has to match the twelve header entries and cases 0 to 11 in getValueAt.
        this.columns = 12;

        columnNames = new ArrayList<String>();
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("NO."));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("PHONEME"));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VOWEL"));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VOICED"));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("MANNER"));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("PLACE"));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LENGTH"));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("BEG-TIME"));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("MID-TIME"));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("END-TIME"));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("BEG-TARGET"));
        columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("END-TARGET"));
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public String getColumnName(int col) {
        // A column outside 0 to 11 throws from ArrayList.get.
        return columnNames.get(col);

    }

    public int getColumnCount() {

        return columns;
    }

    public int getRowCount() {
        // Read live from the list, so segments added to it appear once the table is told to
        // refresh.
        return segments.size();
    }

    /*
     * Returns the cell value of the segment in the given row for the given column.
     */
    public Object getValueAt(int row, int col) {


        // row is the 0-based list index, which column 0 shows directly.
        Segment s = segments.get(row);


        boolean b = s.isBoundarySegment();
        Phoneme p = s.getPhoneme();
        // Length is a char code: 'l' shows long, 's' shows short, and anything else shows "X".
        char l = s.getLength();

        switch (col) {
            case 0:
                return row;
            case 1:
                // Only the first character of the phoneme's string form is shown; boundaries show
                // the char '-', so this column always holds Character values.
                return b ? '-' : p.toString().charAt(0);
            case 2:
                // Boundary segments count as vowels (YES) but as unvoiced (NO).
                return b ? ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("YES")
                        : p.isVowel() ? ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("YES") : ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("NO");
            case 3:
                return b ? ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("NO")
                        : p.isVoiced() ? ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("YES") : ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("NO");
            case 4:
                // Boundaries show the String "-" here but the char '-' in the place column.
                return b ? "-" : s.getPhoneme().getManner();
            case 5:
                return b ? '-' : s.getPhoneme().getPlace();
            case 6:
                // Length, times and target numbers are read even for boundary segments, with no
                // boundary check.
                return l == 'l' ? ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LONG") : 
                    l == 's' ? ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SHORT") : "X";
            case 7:
                return s.getTimeBegin();
            case 8:
                return s.getTimeMid();
            case 9:
                return s.getTimeEnd();
            case 10:
                return s.getFirstTargetNo();
            case 11:
                return s.getLastTargetNo();

            default:
                break;
        }
        // Columns beyond 11 return null, which the default renderer shows as an empty cell.
        return null;
    }
}
