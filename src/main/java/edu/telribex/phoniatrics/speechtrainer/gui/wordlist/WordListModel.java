/*
 * Keeps an ordered list of words for a Swing list, wrapping each Word in a WordListElement and
 * firing a list event after each change so attached views update. Public methods read and replace
 * words by index or as a whole list. The package-private element accessors let the drag-and-drop
 * handler move an existing element without rewrapping it.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.wordlist;

import edu.telribex.phoniatrics.speechtrainer.core.Word;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

public class WordListModel extends AbstractListModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<WordListElement> wles = new ArrayList<WordListElement>();

	public Word getWordAt(int index) {
		return wles.get(index).getWord();
	}
	
	public void setWordAt(int index, Word word) {
		// Stores a fresh wrapper rather than changing the existing element.
		wles.set(index, new WordListElement(word));
		fireContentsChanged(wles.get(index), index, index);
	}	
	
	public void addWord(Word w) {
		wles.add(new WordListElement(w));
		int index = wles.size();
		fireIntervalAdded(this, index-1, index);
	}
	
	public void removeElementAt(int index) {
		fireIntervalRemoved(wles.remove(index), index, index);	
	}

	public int getSize() {
		return wles.size();
	}

	/**
	 * Builds a new list of the unwrapped words, so changing the returned list does not change the
	 * model.
	 */
	public List<Word> getList() {
		List<Word> l = new ArrayList<Word>(wles.size());
		for (WordListElement w : wles) {
			l.add(w.getWord());
		}
		return l;
	}

	public void setList(List<Word> words) {
		// clear fires its own removal event first, so listeners see the old rows go before the new
		// rows arrive.
		clear();
		for (Word w : words) {
			wles.add(new WordListElement(w));
		}
		fireIntervalAdded(this, 0, wles.size());
	}

	public void clear() {
		// Returning early on an empty list means no removal event is fired when there are no rows.
		if (wles.isEmpty()) return;
		int size = wles.size();
		wles.clear();
		fireIntervalRemoved(this, 0, size);
	}

	@Override
	public Word getElementAt(int index) {
		return wles.get(index).getWord();
	}

	WordListElement getWordListElementAt(int index) {
		return wles.get(index);
	}
	
	void addElementAt(int targetIndex, WordListElement wle) {
		wles.add(targetIndex, wle);
		fireIntervalAdded(this, targetIndex, targetIndex + 1);		
	}	
}
