/*
 * Builds a Swing panel of phonetic-symbol buttons for German vowels and consonants and reports the
 * clicked symbol as a Phoneme. The constructor builds two titled vertical panes and fills them
 * with rows of fixed-size buttons spaced by rigid areas, then stacks the panes. Each button's
 * action command holds a kind letter and an index into the static phoneme arrays. actionPerformed
 * decodes the command and fires a "selectedPhoneme" property change, plus a second one carrying
 * Phoneme.LONG for vowels marked as elongated.
 */
package edu.telribex.phoniatrics.speechtrainer.gui;

import edu.telribex.phoniatrics.gui.TitledBorder;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Phoneme;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Listeners receive selections through the PropertyChangeListener mechanism of JComponent, not
 * through a dedicated callback.
 */
public class SymbolTableGermanPanel extends JPanel implements ActionListener {
	/**
	 * Parallel to VOWEL_GERMAN: entry i says whether vowel button i shows and emits the length
	 * mark after its symbol, so both arrays must keep the same length (17) and order.
	 */
	private static final boolean[] elongate = {
		//	i	y  u	 I	Y  U	e	DEUX  o	 E  SCHWA O	 E  NEUF SIX	a  a
			true, true, true, false, false, false, true, true, true, false, false, false, true, false, false, true, false,
	};
	
	private static final Phoneme[] VOWEL_GERMAN = {
		//	i	y  u	 I	Y  U	e	DEUX  o	 E  SCHWA O	 E  NEUF SIX	a  a
			Phoneme.i, Phoneme.y, Phoneme.u, Phoneme.I, Phoneme.Y, Phoneme.U,
			Phoneme.e, Phoneme.DEUX, Phoneme.o, 
			Phoneme.E, Phoneme.SCHWA, Phoneme.O, 
			Phoneme.E, Phoneme.NEUF, Phoneme.SIX, 
			Phoneme.a, Phoneme.a,
	};

	/**
	 * Order must match the button placement in createConsonantsGermanButtons, which consumes
	 * buttons strictly in array order across its rows.
	 */
	private static final Phoneme[] CONSONANT_GERMAN = {
		//	p  t  k  ?  b  d  g  ?  m  n  N  f  s  S  c  x  h  v  z  Z  j  X  H  r  R  l
			Phoneme.p, Phoneme.t, Phoneme.k, Phoneme.VOICELESS_GLOTTAL_PLOSIVE,
			Phoneme.b, Phoneme.d, Phoneme.g, Phoneme.VOICED_GLOTTAL_PLOSIVE,
			Phoneme.m, Phoneme.n, Phoneme.N, Phoneme.f, Phoneme.s, Phoneme.S,
			Phoneme.c, Phoneme.x, Phoneme.h, Phoneme.v, Phoneme.z, Phoneme.Z, 
			Phoneme.j, Phoneme.X, Phoneme.H, Phoneme.r, Phoneme.R, Phoneme.l
	};
	
	/** Use this for serializable classes to keep compatibility between differing java
	 * versions. */
	public static final long serialVersionUID = 0l;
	
	private static final int NUM_VOWELS_GERMAN = VOWEL_GERMAN.length;
	private static final int NUM_CONSONANTS_GERMAN = CONSONANT_GERMAN.length;

	
	private Font phoneticSigns;
	

	/**
	 * Vowel chart on top and consonant grid below, each a vertical stack of row panels.
	 */
	private JPanel vowelsGermanPane, consonantsGermanPane;
	private BoxLayout box;

	private JButton[] vowelsGermanButtons;
	private JButton[] consonantsGermanButtons;
	

	public SymbolTableGermanPanel() {
		initSymbolTableGerman();
	}

	/**
	 * A command such as "v7" gives kind 'v' and index 7, so DEUX is fired and, since elongate[7]
	 * is true, LONG follows it. A command such as "c3" selects VOICELESS_GLOTTAL_PLOSIVE with no
	 * second event.
	 */
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		char kind = actionCommand.charAt(0);
		int index = Integer.parseInt(actionCommand.substring(1));
		
		// Any kind letter other than 'v' is treated as a consonant.
		Phoneme p = kind == 'v' ? VOWEL_GERMAN[index] : CONSONANT_GERMAN[index];
		
		// The old value is null, so the event is fired even when the same phoneme is clicked twice
		// in a row.
		firePropertyChange("selectedPhoneme", null, p);
		// The isVowel test comes first, so elongate, which has only the 17 vowel entries, is read
		// only for phonemes that report themselves as vowels. Listeners see LONG as a separate
		// event right after the vowel.
		if (p.isVowel() && elongate[index])
			firePropertyChange("selectedPhoneme", null, Phoneme.LONG);
	}

	private void initSymbolTableGerman() {
		vowelsGermanPane = new JPanel();
		consonantsGermanPane = new JPanel();
		
		vowelsGermanPane.setLayout(new BoxLayout(vowelsGermanPane, BoxLayout.Y_AXIS));
		vowelsGermanPane.setMinimumSize(new Dimension(300, 160));
		vowelsGermanPane.setMaximumSize(new Dimension(32767, 32767));
		// The preferred size equals the maximum, so the outer BoxLayout lets each pane grow to
		// fill the available space.
		vowelsGermanPane.setPreferredSize(vowelsGermanPane.getMaximumSize());
		vowelsGermanPane.setAlignmentX(Component.CENTER_ALIGNMENT);
		
		consonantsGermanPane.setLayout(new BoxLayout(consonantsGermanPane, BoxLayout.Y_AXIS));
		consonantsGermanPane.setMinimumSize(new Dimension(300, 200));
		consonantsGermanPane.setMaximumSize(new Dimension(32767, 32767));
		consonantsGermanPane.setPreferredSize(consonantsGermanPane.getMaximumSize());
		consonantsGermanPane.setAlignmentX(Component.CENTER_ALIGNMENT);


		// Buttons and rows are added before the borders and before the panes join this panel; the
		// order only affects construction, not the result.
		createVowelsGermanButtons();
		createConsonantsGermanButtons();

		// Titles come from the gui resource bundle; a missing key makes getString throw
		// MissingResourceException and aborts construction.
		vowelsGermanPane.setBorder(new TitledBorder(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString(
				"VOWELS_GERMAN")));
		consonantsGermanPane.setBorder(new TitledBorder(ResourceBundle
				.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui")
				.getString("CONSONANTS_GERMAN")));

		// The field keeps the layout that stacks the vowel pane above the consonant pane.
		box = new BoxLayout(this, BoxLayout.Y_AXIS);
		setLayout(box);
		add(vowelsGermanPane);
		add(consonantsGermanPane);
	}


	private void createVowelsGermanButtons() {
	/*
	     i    y  u
	      I  Y  U
	     e   DEUX  o
	      E  SCHWA O
	       E NEUF SIX
	       a     a
	*/
		int buttonSizeX = 20;
		// Every button is fixed at 20 by 20 pixels through equal minimum, preferred and maximum
		// sizes, so only the rigid areas decide the horizontal positions.
		int buttonSizeY = 20;
		int boxSize = 7;
		int boxGap = 5;
		EmptyBorder border = new EmptyBorder(2, 5, 3, 5);
		
		// Six horizontal rows reproduce the sketch above, each row indented further to form the
		// slanted vowel chart.
		JPanel[] rows = new JPanel[6];
		for (int i = 0; i < 6; ++i) {
			rows[i] = new JPanel();
			rows[i].setLayout(new BoxLayout(rows[i], BoxLayout.X_AXIS));
			rows[i].setBorder(border);
			vowelsGermanPane.add(rows[i]);
		}

		vowelsGermanButtons = new JButton[NUM_VOWELS_GERMAN];
		for (int i = 0; i < NUM_VOWELS_GERMAN; i++) {
			vowelsGermanButtons[i] = new JButton();
			vowelsGermanButtons[i].setFont(phoneticSigns);
			// Elongated vowels show their own IPA text followed by the IPA text of Phoneme.LONG,
			// so the label matches the two events actionPerformed fires.
			vowelsGermanButtons[i].setText(elongate[i] ? VOWEL_GERMAN[i].toIPA() + Phoneme.LONG.toIPA() : VOWEL_GERMAN[i].toIPA());
			vowelsGermanButtons[i].setMargin(new Insets(0, 0, 0, 0));
			vowelsGermanButtons[i]
					.setMinimumSize(new Dimension(buttonSizeX, buttonSizeY));
			vowelsGermanButtons[i]
					.setPreferredSize(new Dimension(buttonSizeX, buttonSizeY));
			vowelsGermanButtons[i]
					.setMaximumSize(new Dimension(buttonSizeX, buttonSizeY));
			
			// The command "v" plus the array index is what actionPerformed parses back.
			vowelsGermanButtons[i].setActionCommand("v" + Integer.toString(i));
			vowelsGermanButtons[i].addActionListener(this);
		}
		// Gaps are multiples of boxSize (7 px). Rows 0 to 4 each sum to 22 units (154 px) of gaps
		// plus three 20 px buttons, 214 px in all, so the columns line up; row 5 uses 24 units
		// around two buttons.
		rows[0].add(Box.createRigidArea(new Dimension(1 * boxSize, boxGap)));
		rows[0].add(vowelsGermanButtons[0]);
		rows[0].add(Box.createRigidArea(new Dimension(1 * boxSize, boxGap)));
		rows[0].add(vowelsGermanButtons[1]);
		rows[0].add(Box.createRigidArea(new Dimension(19 * boxSize, boxGap)));
		rows[0].add(vowelsGermanButtons[2]);
		rows[0].add(Box.createRigidArea(new Dimension(1 * boxSize, boxGap)));
		
		rows[1].add(Box.createRigidArea(new Dimension(3 * boxSize, boxGap)));
		rows[1].add(vowelsGermanButtons[3]);
		rows[1].add(Box.createRigidArea(new Dimension(1 * boxSize, boxGap)));
		rows[1].add(vowelsGermanButtons[4]);
		rows[1].add(Box.createRigidArea(new Dimension(15 * boxSize, boxGap)));
		rows[1].add(vowelsGermanButtons[5]);
		rows[1].add(Box.createRigidArea(new Dimension(3 * boxSize, boxGap)));
		
		rows[2].add(Box.createRigidArea(new Dimension(2 * boxSize, boxGap)));
		rows[2].add(vowelsGermanButtons[6]);
		rows[2].add(Box.createRigidArea(new Dimension(1 * boxSize, boxGap)));
		rows[2].add(vowelsGermanButtons[7]);
		rows[2].add(Box.createRigidArea(new Dimension(17 * boxSize, boxGap)));
		rows[2].add(vowelsGermanButtons[8]);
		rows[2].add(Box.createRigidArea(new Dimension(2 * boxSize, boxGap)));

		rows[3].add(Box.createRigidArea(new Dimension(4 * boxSize, boxGap)));
		rows[3].add(vowelsGermanButtons[9]);
		rows[3].add(Box.createRigidArea(new Dimension(8 * boxSize, boxGap)));
		rows[3].add(vowelsGermanButtons[10]);
		rows[3].add(Box.createRigidArea(new Dimension(6 * boxSize, boxGap)));
		rows[3].add(vowelsGermanButtons[11]);
		rows[3].add(Box.createRigidArea(new Dimension(4 * boxSize, boxGap)));
		
		rows[4].add(Box.createRigidArea(new Dimension(3 * boxSize, boxGap)));
		rows[4].add(vowelsGermanButtons[12]);
		rows[4].add(Box.createRigidArea(new Dimension(2 * boxSize, boxGap)));
		rows[4].add(vowelsGermanButtons[13]);
		rows[4].add(Box.createRigidArea(new Dimension(4 * boxSize, boxGap)));
		rows[4].add(vowelsGermanButtons[14]);
		rows[4].add(Box.createRigidArea(new Dimension(13 * boxSize, boxGap)));
		
		rows[5].add(Box.createRigidArea(new Dimension(11 * boxSize, boxGap)));
		rows[5].add(vowelsGermanButtons[15]);
		rows[5].add(Box.createRigidArea(new Dimension(2 * boxSize, boxGap)));
		rows[5].add(vowelsGermanButtons[16]);
		rows[5].add(Box.createRigidArea(new Dimension(11 * boxSize, boxGap)));
	}

	/**
	 * Same construction as the vowels, with 10 px spacing units and seven rows holding 4, 4, 3, 6,
	 * 6, 2 and 1 buttons, 26 in total, matching CONSONANT_GERMAN.
	 */
	private void createConsonantsGermanButtons() {
		/*
			p   t   k   ?
			b   d   g   ?
			m   n   N
			f   s   S   c   x   h
			v   z   Z   j   X   H
			r   R
			l
		*/
		int buttonSizeX = 20;
		int buttonSizeY = 20;
		int boxSize = 10;
		EmptyBorder border = new EmptyBorder(2, 5, 3, 5);
		
		JPanel[] rows = new JPanel[7];
		for (int i = 0; i < 7; ++i) {
			rows[i] = new JPanel();
			rows[i].setLayout(new BoxLayout(rows[i], BoxLayout.X_AXIS));
			rows[i].setBorder(border);
			consonantsGermanPane.add(rows[i]);
		}

		consonantsGermanButtons = new JButton[NUM_CONSONANTS_GERMAN];
		for (int i = 0; i < NUM_CONSONANTS_GERMAN; i++) {
			consonantsGermanButtons[i] = new JButton();
			consonantsGermanButtons[i].setFont(phoneticSigns);
			consonantsGermanButtons[i].setText(CONSONANT_GERMAN[i].toIPA());
			consonantsGermanButtons[i].setMargin(new Insets(0, 0, 0, 0));
			consonantsGermanButtons[i]
					.setMinimumSize(new Dimension(buttonSizeX, buttonSizeY));
			consonantsGermanButtons[i].setPreferredSize(new Dimension(
					buttonSizeX, buttonSizeY));
			consonantsGermanButtons[i].setMaximumSize(new Dimension(
					buttonSizeX, buttonSizeY));

			consonantsGermanButtons[i].setActionCommand("c" + Integer.toString(i));
			consonantsGermanButtons[i].addActionListener(this);
		}

		// j advances once per placed button, so a row that adds or drops a button shifts every
		// later symbol into the wrong row.
		int j = 0;
		rows[0].add(consonantsGermanButtons[j++]);
		// Rows 0 to 2 use 10 or 12 units of gaps, which with their 80 or 60 px of buttons gives
		// 180 px per row.
		rows[0].add(Box.createRigidArea(new Dimension(3 * boxSize, 5)));
		rows[0].add(consonantsGermanButtons[j++]);
		rows[0].add(Box.createRigidArea(new Dimension(5 * boxSize, 5)));
		rows[0].add(consonantsGermanButtons[j++]);
		rows[0].add(Box.createRigidArea(new Dimension(2 * boxSize, 5)));
		rows[0].add(consonantsGermanButtons[j++]);

		rows[1].add(consonantsGermanButtons[j++]);
		rows[1].add(Box.createRigidArea(new Dimension(3 * boxSize, 5)));
		rows[1].add(consonantsGermanButtons[j++]);
		rows[1].add(Box.createRigidArea(new Dimension(5 * boxSize, 5)));
		rows[1].add(consonantsGermanButtons[j++]);
		rows[1].add(Box.createRigidArea(new Dimension(2 * boxSize, 5)));
		rows[1].add(consonantsGermanButtons[j++]);
		
		rows[2].add(consonantsGermanButtons[j++]);
		rows[2].add(Box.createRigidArea(new Dimension(3 * boxSize, 5)));
		rows[2].add(consonantsGermanButtons[j++]);
		rows[2].add(Box.createRigidArea(new Dimension(5 * boxSize, 5)));
		rows[2].add(consonantsGermanButtons[j++]);
		rows[2].add(Box.createRigidArea(new Dimension(4 * boxSize, 5)));
		
		// Rows 3 and 4 place their second and third buttons with no gap between them; six buttons
		// (120 px) plus 8 units (80 px) make 200 px.
		rows[3].add(Box.createRigidArea(new Dimension(1 * boxSize, 5)));
		rows[3].add(consonantsGermanButtons[j++]);
		rows[3].add(Box.createRigidArea(new Dimension(2 * boxSize, 5)));
		rows[3].add(consonantsGermanButtons[j++]);
		rows[3].add(consonantsGermanButtons[j++]);
		rows[3].add(Box.createRigidArea(new Dimension(2 * boxSize, 5)));
		rows[3].add(consonantsGermanButtons[j++]);
		rows[3].add(Box.createRigidArea(new Dimension(1 * boxSize, 5)));
		rows[3].add(consonantsGermanButtons[j++]);
		rows[3].add(Box.createRigidArea(new Dimension(2 * boxSize, 5)));
		rows[3].add(consonantsGermanButtons[j++]);

		rows[4].add(Box.createRigidArea(new Dimension(1 * boxSize, 5)));
		rows[4].add(consonantsGermanButtons[j++]);
		rows[4].add(Box.createRigidArea(new Dimension(2 * boxSize, 5)));
		rows[4].add(consonantsGermanButtons[j++]);
		rows[4].add(consonantsGermanButtons[j++]);
		rows[4].add(Box.createRigidArea(new Dimension(2 * boxSize, 5)));
		rows[4].add(consonantsGermanButtons[j++]);
		rows[4].add(Box.createRigidArea(new Dimension(2 * boxSize, 5)));
		rows[4].add(consonantsGermanButtons[j++]);
		rows[4].add(Box.createRigidArea(new Dimension(1 * boxSize, 5)));
		rows[4].add(consonantsGermanButtons[j++]);

		// The last two rows pad with 14 and 16 units, 180 px including their buttons, so r, R and
		// l sit near the middle of the grid.
		rows[5].add(Box.createRigidArea(new Dimension(5 * boxSize, 5)));
		rows[5].add(consonantsGermanButtons[j++]);
		rows[5].add(Box.createRigidArea(new Dimension(7 * boxSize, 5)));
		rows[5].add(consonantsGermanButtons[j++]);
		rows[5].add(Box.createRigidArea(new Dimension(2 * boxSize, 5)));

		rows[6].add(Box.createRigidArea(new Dimension(5 * boxSize, 5)));
		rows[6].add(consonantsGermanButtons[j++]);
		rows[6].add(Box.createRigidArea(new Dimension(11 * boxSize, 5)));
	}

}
