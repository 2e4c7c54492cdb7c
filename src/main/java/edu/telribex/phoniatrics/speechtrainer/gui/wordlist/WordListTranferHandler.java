/*
 * Reorders words inside a JList by drag and drop. Starting a drag records the selected row's index
 * and hands over that row's WordListElement. A drop removes the element at the recorded index and
 * reinserts it at the drop position. Only MOVE is offered, and only the WordListElement flavor is
 * accepted. The recorded index is state shared between the two calls, so createTransferable must
 * run on the same handler before importData.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.wordlist;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

public class WordListTranferHandler extends TransferHandler {

	private static final long serialVersionUID = 0L;

	private int sourceIndex;

	private int targetIndex;

	@Override
	protected Transferable createTransferable(JComponent c) {
		JList list = (JList) c;
		WordListModel m = (WordListModel) list.getModel();
		sourceIndex = list.getSelectedIndex();
		return m.getWordListElementAt(sourceIndex);
	}

	@Override
	public int getSourceActions(JComponent c) {
		return TransferHandler.MOVE;
	}

	@Override
	public boolean canImport(TransferSupport support) {
		return support.isDataFlavorSupported(WordListElement.dataFlavor);
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}

		JList list = (JList) support.getComponent();
		JList.DropLocation loc = (JList.DropLocation) support.getDropLocation();

		try {
			WordListElement wle = (WordListElement) support.getTransferable().getTransferData(WordListElement.dataFlavor);
			targetIndex = loc.getIndex();
			WordListModel model = (WordListModel) list.getModel();
			model.removeElementAt(sourceIndex);
			// Removing the row first shifts every later row up by one. For example, moving row 1
			// to drop index 4 inserts it at 3, which is just above the row that was at index 4.
			if (targetIndex > sourceIndex) {
				targetIndex--;
			}
			model.addElementAt(targetIndex, wle);
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}
}
