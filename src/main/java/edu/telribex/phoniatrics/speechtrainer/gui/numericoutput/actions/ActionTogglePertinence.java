/*
 * Swing action that flips the pertinence of one articulator position of a table row's target
 * between PERT_1 and PERT_3. The caller stores the cell with setLocation. actionPerformed
 * subtracts ARTIC_POS_OFFSET from the column to index the target's pertinence array and changes
 * that entry in place. It then fires a cell update and recolours the panel.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.actions;

import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatorPositions;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Target;
import edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.TargetsTableModel;
import edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.TargetsTablePanel;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

public class ActionTogglePertinence extends AbstractAction {

	private static final long serialVersionUID = 0L;
	TargetsTablePanel tablePanel;
	int row;
	int col;

	public ActionTogglePertinence(TargetsTablePanel tablePanel) {
		super(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString(
				"TOGGLE PERTINENCE"));
		this.putValue(
				"ShortDescription",
				ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui")
						.getString("TOGGLE THE PERTINENCE BETWEEN 1 AND 3"));
		this.tablePanel = tablePanel;
	}


	/**
	 * Call before the action fires; row and col default to 0 and otherwise keep the last cell
	 * given.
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
	
		// pertinence values start at table column 5
		int pos = col - TargetsTableModel.ARTIC_POS_OFFSET;
		// A column outside the articulator range changes nothing and fires no update. Inside it,
		// any value other than PERT_1, PERT_3 included, becomes PERT_1.
		if (pos >= 0 && pos < ArticulatorPositions.TOTAL_NUMBER_OF) {
			int pert = t.getTargetValue().getPertinence()[pos];
			if (pert == ArticulatorPositions.PERT_1)
				t.getTargetValue().getPertinence()[pos] = ArticulatorPositions.PERT_3;
			else
				t.getTargetValue().getPertinence()[pos] = ArticulatorPositions.PERT_1;
			
			tableModel.fireTableCellUpdated(row, col);
			tablePanel.createCellColors();
		}
		
		
	}

}
