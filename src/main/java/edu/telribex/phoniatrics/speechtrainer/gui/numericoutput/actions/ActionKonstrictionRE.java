/*
 * Swing action that puts RE into one constriction slot of the target in a table row. setLocation
 * supplies row and column beforehand. actionPerformed converts the column to a slot number, writes
 * RE, notifies the table model for the cell and has the panel redo its cell colours.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.actions;

import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.KonstrictionTypes;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Target;
import edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.TargetsTableModel;
import edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.TargetsTablePanel;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

public class ActionKonstrictionRE extends AbstractAction {

	private static final long serialVersionUID = 0L;

	TargetsTablePanel tablePanel;
	int row;
	int col;

	public ActionKonstrictionRE(TargetsTablePanel tablePanel) {
		super(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString(
				"SET KONSTRICTION TO RE"));
		this.putValue(
				"ShortDescription",
				ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui")
						.getString("SET KONSTRICTION TO RE"));
		this.tablePanel = tablePanel;
	}

	/**
	 * Store the cell here before the action runs; row and col are 0 initially and keep earlier
	 * values afterwards.
	 */
	public void setLocation(int r, int c) {
		row = r;
		col = c;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TargetsTableModel tableModel = tablePanel
				.getTableModel();
		Target t = tableModel.getTargetAt(row);
		// columns 3 to 5 map to the constriction places 0 to 2
		int where = 0;
		// Columns not matched by any of these checks fall back to slot 0, so RE is written to the
		// first slot.
		if (tableModel.isCol(col, 3))
			where = 0;
		if (tableModel.isCol(col, 4))
			where = 1;
		if (tableModel.isCol(col, 5))
			where = 2;
		
		t.getKonstrictionTyp().setKonstriction(where, KonstrictionTypes.RE);
		tableModel.fireTableCellUpdated(row, col);
		tablePanel.createCellColors();
	}
}
