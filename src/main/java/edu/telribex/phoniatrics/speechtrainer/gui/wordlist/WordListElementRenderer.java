/*
 * Renders each list entry with the default label. When the word has a sound, it adds a volume icon
 * with the text placed to its right.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.wordlist;

import edu.telribex.phoniatrics.speechtrainer.core.Word;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

public class WordListElementRenderer extends DefaultListCellRenderer{

	public Component getListCellRendererComponent(JList list,Object value,int index, boolean isSelected,
							   boolean cellHasFocus){


		JLabel element= (JLabel)super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
		// Every list value must be a Word, or this cast throws ClassCastException.
		Word w=((Word)value);
		if (w.getSound()!=null){
			// A new ImageIcon is built from the class resource each time a cell is rendered.
			element.setIcon(new ImageIcon(WordListElementRenderer.class.getResource("Volume16.gif")));
			element.setHorizontalTextPosition(SwingConstants.RIGHT);
		}

		return element;
	}

}// class WordListElementRenderer
