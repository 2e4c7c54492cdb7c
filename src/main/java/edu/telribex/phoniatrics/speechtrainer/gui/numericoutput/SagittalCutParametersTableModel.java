/*
 * Presents a list of articulatory parameter sets as a read-only Swing table, one row per list
 * element. The first two columns show the row number and time, the next columns show articulator
 * positions as integers, and the last three show konstriction types as localized labels or blank
 * cells. Column names are built once in the constructor and their count fixes the column count.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.numericoutput;

import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatorPositions;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.KonstrictionTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class SagittalCutParametersTableModel
	extends AbstractTableModel
{
    public final static long serialVersionUID = 0;

    private List<ArticulatoryParameters> parameters;
	private int columns;

	private static int ARTIC_POS_OFFSET = 2;    // columns Nr. 1 and 2 are before the first column of the articulatory position parameters
	/**
	 * First column of the konstriction type block; subtracting it gives konstriction index 0 for
	 * that column.
	 */
	private static int KONSTRICTION_TYPE_OFFSET = 13;

	/**
	 * Static and shared by all instances, so each new model rebuilds the names for every instance.
	 */
	private static ArrayList<String> columnNames;

	public SagittalCutParametersTableModel(List<ArticulatoryParameters> p)
	{
		parameters = p;

		// set column names:
		columnNames = new ArrayList<String>();
		columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("NR."));
		columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("TIME"));
		for ( int i = 0; i < ArticulatorPositions.TOTAL_NUMBER_OF; i++ )
		{
			columnNames.add(ArticulatorPositions.SHORT_NAME[i]);
		}
		columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LI"));
		columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("ZR"));
		columnNames.add(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("ZS"));
		
		// Cached from the name list so getColumnCount always matches getColumnName.
		columns = columnNames.size();
    }

	/**
	 * No cell can be edited.
	 */
	public boolean isCellEditable(int row, int col)
	{   return false;    }

    public String getColumnName(int col) 
    {   return columnNames.get(col);   }

    public int getColumnCount() 
    {    return columns;   }

    public int getRowCount() 
    {   return parameters.size();   }

    public Object getValueAt(int row, int col) 
    {
        switch(col) 
        {
            // Zero-based, so the first row shows 0.
            case 0:  return row;  // column 0: nummeration

            case 1:  return parameters.get(row).getTime();
        }

        int index;

        // articulator positions (index of the Parameter class):
        if ( col < KONSTRICTION_TYPE_OFFSET )
        {
            // Example: column 2 reads position parameter 0, column 3 reads parameter 1; the cast
            // then truncates the value to an int.
            index = col - ARTIC_POS_OFFSET;
            return (int)parameters.get(row).getArticulatorPos().getParameterAt(index);
        } 

        // konstriction types:

        index = col - KONSTRICTION_TYPE_OFFSET;

        // Column 13 reads konstriction 0, column 14 reads 1, column 15 reads 2.
        int kt = parameters.get(row).getKonstrictionTyp().getKonstriction( index );

        // The code kt indexes this array directly, so the label order must follow the konstriction
        // codes.
        String[] ktLabel = { 
            ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VE"), 
            ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("KE"), 
            ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("RE"), 
            ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LE") };
        // A NULL konstriction shows as an empty cell.
        return ( kt != KonstrictionTypes.NULL ) ? ktLabel[ kt ] : "";                                       
    }
}
