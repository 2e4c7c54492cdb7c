/*
 * Swing panel that shows an editable list of Word entries, with a toolbar of list and word
 * actions, a right-click popup, drag and drop and loading and saving through WordListIO. The
 * constructor creates eight action objects and hands each this panel through setList, then builds
 * the toolbar and the scroll pane, which lazily creates the JList and its WordListModel. Listeners
 * on the model move the selection after words are added, removed or changed, and settled selection
 * changes are reported as a "wordSelected" property change. The panel also tracks the opened file
 * name and a modified flag for the actions to query.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.wordlist;

import edu.telribex.phoniatrics.gui.TitledBorder;
import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions.ActionAddWord;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions.ActionAppendList;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions.ActionDeleteWord;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions.ActionEditWord;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions.ActionNewList;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions.ActionOpenList;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions.ActionSaveAsList;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.actions.ActionSaveList;
import edu.telribex.phoniatrics.util.models.SingleListSelectionModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class WordListPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Used as the opened file name for a fresh or cleared list, both in the constructor and in
	 * clearList.
	 */
	public static String UNTITLED_LIST = "Untitled";

	private ActionNewList actionNewList = null;

	private ActionOpenList actionOpenList = null;

	private ActionSaveAsList actionSaveAsList = null;

	private ActionSaveList actionSaveList = null;

	private ActionAppendList actionAppendList = null;

	private ActionAddWord actionAddWord = null;

	private ActionEditWord actionEditWord = null;

	private ActionDeleteWord actionDeleteWord = null;

	/**
	 * Stays null until getWordList first runs; initialize triggers that through getListScrollPane.
	 */
	public JList wordList = null;

	/**
	 * Created together with wordList in getWordList, so clearList, readListFromFile,
	 * writeListToFile and getSelectedWord rely on getWordList having run first.
	 */
	private WordListModel listModel = null;

	private JScrollPane listScrollPane = null;

	/**
	 * Holds the absolute path of the last file read without appending or last written, otherwise
	 * UNTITLED_LIST.
	 */
	private String openedFileName = null;

	private JPopupMenu popup = null;
	
	/**
	 * Only setModified fires a "modified" property change; initialize and clearList assign the
	 * field directly without an event.
	 */
	private boolean modified;

	private JToolBar listToolBar = null;
	
	/**
	 * Must run after initialize has created the actions, because the getters return the fields and
	 * those are null before then.
	 */
	private JToolBar createListToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(getNewListAction());
		toolBar.add(getOpenListAction());
		toolBar.add(getSaveListAction());
		toolBar.add(getSaveAsListAction());
		toolBar.add(getAppendListAction());
		toolBar.addSeparator();
		toolBar.add(getActionAddWord());
		toolBar.add(getActionEditWord());
		toolBar.add(getActionDeleteWord());
		return toolBar;
	}
	
	private JScrollPane getListScrollPane() {
		if (listScrollPane == null) {
			listScrollPane = new JScrollPane();
			listScrollPane.setViewportView(getWordList());
			// Asks for the maximum size as the preferred size so the pane tries to fill the centre
			// of the BorderLayout.
			listScrollPane.setPreferredSize(listScrollPane.getMaximumSize());
			listScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 0, Color.LIGHT_GRAY));
		}
		return listScrollPane;
	}

	public WordListPanel() {
		openedFileName = UNTITLED_LIST;
		initialize();
	}

	/**
	 * The order matters: the actions are created and bound to the panel first, the toolbar is
	 * built from them, and only then is the scroll pane added, which creates the list and model.
	 */
	private void initialize() {
		this.setSize(300, 200);
		this.setBorder(new TitledBorder(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString(
				"LIST")));
		this.setLayout(new BorderLayout());
		actionNewList = new ActionNewList();
		actionOpenList = new ActionOpenList();
		actionSaveAsList = new ActionSaveAsList();
		actionSaveList = new ActionSaveList();
		actionAppendList = new ActionAppendList();
		actionAddWord = new ActionAddWord();
		actionEditWord = new ActionEditWord();
		actionDeleteWord = new ActionDeleteWord();

		actionNewList.setList(this);
		actionOpenList.setList(this);
		actionSaveAsList.setList(this);
		actionSaveList.setList(this);
		actionAppendList.setList(this);
		actionAddWord.setList(this);
		actionEditWord.setList(this);
		actionDeleteWord.setList(this);

		listToolBar = createListToolBar();
		
		this.add(listToolBar, BorderLayout.NORTH);
		this.add(getListScrollPane(), BorderLayout.CENTER);
		
		// The panel starts unmodified even though getWordList has already put five starting words
		// into the model.
		modified = false;
	}

	/**
	 * Built once on first call and holding only the edit and delete actions; it hides itself when
	 * it loses focus.
	 */
	public JPopupMenu getPopup() {
		if (popup == null) {
			popup = new JPopupMenu();
			popup.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					popup.setVisible(false);
					popup.updateUI();
				}
			});
			popup.add(actionEditWord);
			popup.add(actionDeleteWord);
		}
		return popup;
	}

	/**
	 * Marks the list modified without firing a property change, unlike setModified.
	 */
	public void clearList() {
		openedFileName = UNTITLED_LIST;
		listModel.clear();
		modified = true;		
	}

	public ActionAddWord getActionAddWord() {
		return actionAddWord;
	}

	public ActionDeleteWord getActionDeleteWord() {
		return actionDeleteWord;
	}

	public ActionEditWord getActionEditWord() {
		return actionEditWord;
	}

	public ActionAppendList getAppendListAction() {
		return actionAppendList;
	}

	public ActionNewList getNewListAction() {
		return actionNewList;
	}

	public String getOpenedFileName() {
		return openedFileName;
	}

	public ActionOpenList getOpenListAction() {
		return actionOpenList;
	}

	public ActionSaveAsList getSaveAsListAction() {
		return actionSaveAsList;
	}

	public ActionSaveList getSaveListAction() {
		return actionSaveList;
	}

	/**
	 * The first call builds the model and the single-selection list, enables dragging with insert
	 * drops, installs the renderer and listeners, then adds five words and selects the last; later
	 * calls return the same list.
	 */
	public JList getWordList() {
		final WordListPanel lp = this;
		if (wordList == null) {
			listModel = new WordListModel();
			wordList = new JList(listModel);
			wordList.setSelectionModel(new SingleListSelectionModel());
			wordList.setLayoutOrientation(JList.VERTICAL);
			wordList.setDragEnabled(true);
			wordList.setDropMode(DropMode.INSERT);
			wordList.setTransferHandler(new WordListTranferHandler());
			wordList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Reports only the final selection, not intermediate drag states; the fixed
					// old and new values false and true differ, so the event is always delivered.
					if (!e.getValueIsAdjusting()) {
						lp.firePropertyChange("wordSelected", false, true);
					}
				}
			});
			wordList.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					// Any mouse press first hides a popup that may still be showing.
					getPopup().setVisible(false);
					if (e.getButton() == MouseEvent.BUTTON3) {
						int index = wordList.locationToIndex(e.getPoint());
						// locationToIndex can return a cell near the point even when the point is
						// outside every cell, so the bounds check limits right-click selection to
						// presses that are actually on that cell.
						if (index != -1 && wordList.getCellBounds(index, listModel.getSize()).contains(e.getPoint())) {
							wordList.setSelectedIndex(index);
						}
					}
				}
				@Override
				public void mouseReleased(MouseEvent e) {
					if (e.getButton() == MouseEvent.BUTTON3) {
						// Uses the selection made on press and opens the popup at screen
						// coordinates only when the release is still over the selected cell.
						int index = wordList.getSelectedIndex();
						if (index != -1 && wordList.getCellBounds(index, listModel.getSize()).contains(e.getPoint())) {
							getPopup().setLocation(e.getXOnScreen(), e.getYOnScreen());
							getPopup().setVisible(true);
						}
					}
				}

				@Override
				public void mouseClicked(MouseEvent e) {
					// A double-click on a cell runs the edit action, while one on empty list area
					// runs the add action; the event's source is this mouse adapter, not the
					// panel.
					if (e.getClickCount() == 2) {
						int index = wordList.locationToIndex(e.getPoint());
						if (index != -1 && wordList.getCellBounds(index, Integer.MAX_VALUE).contains(e.getPoint())) {
							getActionEditWord().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));	
						} else {
							getActionAddWord().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
						}
					}
				}
			});
			wordList.setCellRenderer(new WordListElementRenderer());
			listModel.addListDataListener(new ListDataListener() {

				public void intervalAdded(ListDataEvent e) {
					// Selects the index one below the event's upper index and scrolls it into
					// view; for example, an event whose index1 is 5 selects and reveals cell 4.
					int end = e.getIndex1() - 1;
					wordList.setSelectedIndex(end);
					wordList.scrollRectToVisible(wordList.getCellBounds(end, end));
				}

				public void intervalRemoved(ListDataEvent e) {
					// Keeps the selection at the removed position or moves it to the new last
					// cell; removing index 3 from four words leaves three, so min(3, 2) selects
					// index 2.
					wordList.setSelectedIndex(Math.min(e.getIndex0(), listModel.getSize() - 1));
				}

				public void contentsChanged(ListDataEvent e) {
					wordList.setSelectedIndex(e.getIndex0());
				}

			});
			listModel.addWord(new Word("Bitte"));
			listModel.addWord(new Word("\u00F6ffnen"));
			listModel.addWord(new Word("Sie"));
			listModel.addWord(new Word("eine"));
			listModel.addWord(new Word("Liste"));
			// Selects the last of the five words, at index 4.
			wordList.setSelectedIndex(4);
		}
		return wordList;
	}

	public void setAppendListAction(ActionAppendList actionAppendList) {
		this.actionAppendList = actionAppendList;
	}

	public void setNewListAction(ActionNewList actionNewList) {
		this.actionNewList = actionNewList;
	}

	public void setOpenListAction(ActionOpenList actionOpenList) {
		this.actionOpenList = actionOpenList;
	}

	public void setSaveAsListAction(ActionSaveAsList actionSaveAsList) {
		this.actionSaveAsList = actionSaveAsList;
	}

	/**
	 * Picks the reader from the text after the last dot: "spetra" and "txt" match in any case,
	 * WordListIO.FILE_EXTENSION must match exactly, and "words.TXT" uses the BASIC reader. A name
	 * without a dot or with any other suffix throws before the model is touched. Replacing sets
	 * the opened name and clears the model, whereas appending keeps the name; the modified flag is
	 * left alone either way.
	 */
	public void readListFromFile(File file, boolean append) throws IOException {
		String fileName = file.getName();
		String oldFormatSuffix = "spetra";
		String basicFormatSuffix = "txt";
		int suffixIndex = fileName.lastIndexOf(".");
		List<Word> words = null;
		if (suffixIndex != -1) {
			String suffix = fileName.substring(suffixIndex+1);
			if (suffix.equalsIgnoreCase(oldFormatSuffix)) {
				words = WordListIO.readListOldFormat(file);
			} else if (suffix.equalsIgnoreCase(basicFormatSuffix)) {
				words = WordListIO.readListBASICFormat(file);
			} else if (suffix.equals(WordListIO.FILE_EXTENSION)) {
				words = WordListIO.read(file);
			} else {
				throw new IOException("Could not recognize file with suffix:"+suffix);
			}
		} else {
			throw new IOException("Could not recognize file with no suffix");
		}
		if (!append) {
			openedFileName = file.getAbsolutePath();
			listModel.clear();
		} 
		// Words are added one at a time, so the intervalAdded listener runs for each and moves the
		// selection along with them.
		for (Word w : words) {
			listModel.addWord(w);
		}				
	}
	
	/**
	 * The opened name switches to the target path before the write and keeps it whatever the
	 * outcome; on failure a localized error dialog shows the path and false is returned.
	 */
	public boolean writeListToFile(File file) {	
		openedFileName = file.getAbsolutePath();
		if (!WordListIO.write(listModel.getList(), file)) {
			JOptionPane.showMessageDialog(this, file.getPath(), ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("ERROR"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	
	public boolean isModified() {
		return modified;
	}
	
	/**
	 * The old value passed is always the negation of the new one, so a "modified" event fires even
	 * when the value does not change.
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
		firePropertyChange("modified", !modified, modified);
	}
	
	/**
	 * Returns null when nothing is selected, clamps an index past the end to the last word, and
	 * returns the element's clone() rather than the stored element.
	 */
	public Word getSelectedWord() {
		int index = wordList.getSelectedIndex();
		if (index < 0) return null;
		if (index >= listModel.getSize()) {
			index = listModel.getSize()-1;
		}
		return listModel.getElementAt(index).clone();
	}
}
