/*
 * Builds a Swing panel of English IPA symbol buttons, with a titled vowel group above a titled
 * consonant group, and reports each click to listeners as a phoneme. The constructor builds both
 * groups. Each button's action command holds a kind letter and the button's index into
 * VOWEL_ENGLISH or CONSONANT_ENGLISH. actionPerformed turns that command back into the Phoneme and
 * fires it as the selectedPhoneme property. The elongate table is read both when labelling vowel
 * buttons and when firing events, so a vowel marked there shows the length sign and also sends
 * LONG.
 */
package edu.telribex.phoniatrics.speechtrainer.gui;

import static edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Phoneme.*;

import edu.telribex.phoniatrics.gui.TitledBorder;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Phoneme;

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

public class SymbolTableEnglishPanel extends JPanel implements ActionListener {

public static final long serialVersionUID = 0;
	
	/**
	 * Indexed by vowel position, so it needs at least as many entries as VOWEL_ENGLISH (21 here),
	 * or building the vowel buttons throws ArrayIndexOutOfBoundsException. A true entry adds
	 * LONG's symbol to that button's label, and a click on it then fires LONG as a second event.
	 */
	private static final boolean[] elongate = {false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false};
	
	/**
	 * Button i shows entry i and sends command "v"+i, so reordering this array changes which
	 * phoneme each placed button in createVowelsEnglishButtons shows and sends.
	 */
	private static final Phoneme[] VOWEL_ENGLISH = {
		i, y, u, 
		I, Y, U,
		e, DEUX, o,
		E, SCHWA, O, 
		E, NEUF, SIX,
		a, BACK_a, HIGH_SCHWA, BACK_HIGH_a, RHOTIC_SCHWA, RHOTIC_LOW_SCHWA
	};
	/**
	 * Read strictly in order by the j++ sequence in createConsonantsEnglishButtons, which places
	 * exactly 25 buttons in rows of 4, 4, 3, 5, 5 and 4; a shorter array throws there, and entries
	 * past 25 get buttons that are never added to a row.
	 */
	private static final Phoneme[] CONSONANT_ENGLISH = {
		p, t, k, VOICELESS_GLOTTAL_PLOSIVE, b, d, g, VOICED_GLOTTAL_PLOSIVE,
		m, n, N, f, T, s, S, h, v, D, z, Z, H, APPROX_LAB, l, APPROX_RETRO, APPROX_PAL
	};
	
	private static final int NUM_VOWELS_ENGLISH = VOWEL_ENGLISH.length;
	private static final int NUM_CONSONANTS_ENGLISH = CONSONANT_ENGLISH.length;
	
	private Font phoneticSigns;
	
	private JPanel vowelsEnglishPane;
	private JPanel consonantsEnglishPane;
	
	private BoxLayout box;
	
	private JButton[] vowelsEnglishButtons;
	private JButton[] consonantsEnglishButtons;
	
		
	public SymbolTableEnglishPanel(){
		initSymbolTableEnglish();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Commands look like "v3" or "c12": the first character picks the table and the rest is
		// the index, and any first character other than 'v' selects the consonant table.
		String actionCommand = e.getActionCommand();
		final char kind = actionCommand.charAt(0);
		final int number = Integer.parseInt(actionCommand.substring(1));
		final Phoneme p = kind == 'v' ? VOWEL_ENGLISH[number] : CONSONANT_ENGLISH[number];
		
		// With a null old value the change is always fired, so clicking the same symbol twice
		// notifies listeners twice.
		firePropertyChange("selectedPhoneme", null, p);
		// Listeners receive the vowel and then LONG as two separate selections, in that order.
		if (kind == 'v' && elongate[number]) {
			firePropertyChange("selectedPhoneme", null, LONG);
		}
	}
	
	private void initSymbolTableEnglish() {
		vowelsEnglishPane = new JPanel();
		consonantsEnglishPane = new JPanel();
				
		vowelsEnglishPane.setLayout(new BoxLayout(vowelsEnglishPane, BoxLayout.Y_AXIS));
		vowelsEnglishPane.setMinimumSize(new Dimension(300, 160)); 
		vowelsEnglishPane.setMaximumSize(new Dimension(32767,32767));
		// Preferred equals the huge maximum in both panes, so the outer vertical BoxLayout shrinks
		// both from the same height and splits the real space nearly evenly, keeping each at or
		// above its minimum height of 160 or 200 pixels.
		vowelsEnglishPane.setPreferredSize(vowelsEnglishPane.getMaximumSize());
		vowelsEnglishPane.setAlignmentX(0.5f);

		consonantsEnglishPane.setLayout(new BoxLayout(consonantsEnglishPane, BoxLayout.Y_AXIS));
		consonantsEnglishPane.setMinimumSize(new Dimension(300, 200)); 
		consonantsEnglishPane.setMaximumSize(new Dimension(32767,32767));
		consonantsEnglishPane.setPreferredSize(consonantsEnglishPane.getMaximumSize());
		consonantsEnglishPane.setAlignmentX(0.5f);
		
		// The panes must already exist here, because both create methods add their row panels
		// straight into these fields.
		createVowelsEnglishButtons();
		createConsonantsEnglishButtons();
		
		// getString throws MissingResourceException if the gui bundle or key is absent, so
		// construction fails instead of showing an untitled group.
		vowelsEnglishPane.setBorder(new TitledBorder(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VOWELS_ENGLISH")));
		consonantsEnglishPane.setBorder(new TitledBorder(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("CONSONANTS_ENGLISH")));
		
		//add things to SymbolTablePanel
		box = new BoxLayout(this,BoxLayout.Y_AXIS);
		this.setLayout(box);
		// Added in this order, so the vowel group sits above the consonant group.
		this.add(vowelsEnglishPane);
		this.add(consonantsEnglishPane);
	}

	private void createVowelsEnglishButtons()
	{
		// Every spacer below is a multiple of boxSize, e.g. 23*7 = 161 pixels, and boxGap is only
		// its height; the fixed 20x20 buttons keep these offsets lining up from row to row.
		int buttonSizeX = 20; int buttonSizeY = 20; 
		int boxSize = 7;
		int boxGap = 5;

		EmptyBorder border = new EmptyBorder(2,5,3,5);
		
		// The six rows stack top to bottom in the vowel pane in array order, which is their
		// on-screen order.
		JPanel rows[] = new JPanel[6];
		for (int i=0; i<6; ++i) {
			rows[i] = new JPanel();
			rows[i].setLayout(new BoxLayout(rows[i], BoxLayout.X_AXIS));
			rows[i].setBorder(border);
			vowelsEnglishPane.add(rows[i]);
		}
		
		vowelsEnglishButtons = new JButton[NUM_VOWELS_ENGLISH];
		for (int i=0; i<NUM_VOWELS_ENGLISH; ++i) {
			vowelsEnglishButtons[i] = new JButton();
			vowelsEnglishButtons[i].setFont(phoneticSigns);
			vowelsEnglishButtons[i].setText(elongate[i] ? 
				VOWEL_ENGLISH[i].toIPA() + LONG.toIPA() : VOWEL_ENGLISH[i].toIPA());
			vowelsEnglishButtons[i].setMargin(new Insets(0,0,0,0));
			vowelsEnglishButtons[i].setMinimumSize(new Dimension(buttonSizeX, buttonSizeY));
			vowelsEnglishButtons[i].setPreferredSize(new Dimension(buttonSizeX, buttonSizeY));
			vowelsEnglishButtons[i].setMaximumSize(new Dimension(buttonSizeX, buttonSizeY));
			// The number in the command is the array index, not the on-screen position, which lets
			// actionPerformed index VOWEL_ENGLISH directly.
			vowelsEnglishButtons[i].setActionCommand("v"+Integer.toString(i));
			vowelsEnglishButtons[i].addActionListener(this);
		}
		//specify Layout of the 6 rows
		rows[0].add(Box.createRigidArea(new Dimension(1*boxSize, boxGap))); rows[0].add(vowelsEnglishButtons[0]);
		// Only the buttons named in these rows are shown, and the row widths nearly match: row 0
		// is 7 + 20 + 161 + 20 + 7 = 215 pixels and row 1 is 21 + 20 + 63 + 20 + 49 + 20 + 21 =
		// 214. To move a symbol sideways, shrink a neighbouring gap by the same amount.
		rows[0].add(Box.createRigidArea(new Dimension(23*boxSize, boxGap))); rows[0].add(vowelsEnglishButtons[2]);
		rows[0].add(Box.createRigidArea(new Dimension(1*boxSize, boxGap)));
		
		
		rows[1].add(Box.createRigidArea(new Dimension(3*boxSize, boxGap))); rows[1].add(vowelsEnglishButtons[3]); 
		rows[1].add(Box.createRigidArea(new Dimension(9*boxSize, boxGap))); rows[1].add(vowelsEnglishButtons[17]); 
		rows[1].add(Box.createRigidArea(new Dimension(7*boxSize, boxGap))); rows[1].add(vowelsEnglishButtons[5]); 
		rows[1].add(Box.createRigidArea(new Dimension(3*boxSize, boxGap))); 
		
		
		rows[2].add(Box.createRigidArea(new Dimension(25*boxSize, boxGap))); rows[2].add(vowelsEnglishButtons[8]); 
		rows[2].add(Box.createRigidArea(new Dimension(2*boxSize, boxGap)));
		
		
		rows[3].add(Box.createRigidArea(new Dimension(4*boxSize, boxGap))); rows[3].add(vowelsEnglishButtons[9]); 
		rows[3].add(Box.createRigidArea(new Dimension(5*boxSize, boxGap))); rows[3].add(vowelsEnglishButtons[19]);
		// Buttons 19 and 10 have no spacer between them, so they sit touching as a pair.
		rows[3].add(vowelsEnglishButtons[10]); 
		rows[3].add(Box.createRigidArea(new Dimension(6*boxSize, boxGap))); rows[3].add(vowelsEnglishButtons[11]); 
		rows[3].add(Box.createRigidArea(new Dimension(4*boxSize, boxGap))); 
		
		
		rows[4].add(Box.createRigidArea(new Dimension(13*boxSize, boxGap))); rows[4].add(vowelsEnglishButtons[20]); 
		rows[4].add(Box.createRigidArea(new Dimension(4*boxSize, boxGap))); rows[4].add(vowelsEnglishButtons[18]); 
		rows[4].add(Box.createRigidArea(new Dimension(5*boxSize, boxGap)));
		
		
		rows[5].add(Box.createRigidArea(new Dimension(7*boxSize, boxGap))); rows[5].add(vowelsEnglishButtons[15]); 
		rows[5].add(Box.createRigidArea(new Dimension(8*boxSize, boxGap))); rows[5].add(vowelsEnglishButtons[16]); 
		rows[5].add(Box.createRigidArea(new Dimension(7*boxSize, boxGap))); 
	}

	private void createConsonantsEnglishButtons()
	{
		int buttonSizeX = 20; int buttonSizeY = 20; 
		// Spacers here use 10-pixel units with a fixed height of 5, e.g. 3*boxSize = 30 pixels
		// between the first two symbols of rows 0 to 2.
		int boxSize = 10;
		EmptyBorder border = new EmptyBorder(2,5,3,5);
		
		JPanel rows[] = new JPanel[7];
		// Seven rows are created, but the last one only receives a spacer.
		for (int i=0; i<7; ++i) {
			rows[i] = new JPanel();
			rows[i].setLayout(new BoxLayout(rows[i], BoxLayout.X_AXIS));
			rows[i].setBorder(border);
			consonantsEnglishPane.add(rows[i]);
		}
				
		consonantsEnglishButtons = new JButton[NUM_CONSONANTS_ENGLISH];
		for (int i=0; i<NUM_CONSONANTS_ENGLISH; ++i) {
			consonantsEnglishButtons[i] = new JButton();
			consonantsEnglishButtons[i].setFont(phoneticSigns);
			consonantsEnglishButtons[i].setText(CONSONANT_ENGLISH[i].toIPA());
			consonantsEnglishButtons[i].setMargin(new Insets(0,0,0,0));
			consonantsEnglishButtons[i].setMinimumSize(new Dimension(buttonSizeX, buttonSizeY));
			consonantsEnglishButtons[i].setPreferredSize(new Dimension(buttonSizeX, buttonSizeY));
			consonantsEnglishButtons[i].setMaximumSize(new Dimension(buttonSizeX, buttonSizeY));
			consonantsEnglishButtons[i].setActionCommand("c"+Integer.toString(i));
			consonantsEnglishButtons[i].addActionListener(this);
		}
		// j walks the consonant buttons in array order, so the rows hold indices 0-3, 4-7, 8-10,
		// 11-15, 16-20 and 21-24.
		int j = 0;
		rows[0].add(consonantsEnglishButtons[j++]); 
		rows[0].add(Box.createRigidArea(new Dimension(3*boxSize, 5)));
		rows[0].add(consonantsEnglishButtons[j++]); 
		rows[0].add(Box.createRigidArea(new Dimension(5*boxSize, 5)));
		rows[0].add(consonantsEnglishButtons[j++]); 
		rows[0].add(Box.createRigidArea(new Dimension(2*boxSize, 5)));
		rows[0].add(consonantsEnglishButtons[j++]); 
		
		rows[1].add(consonantsEnglishButtons[j++]); 
		rows[1].add(Box.createRigidArea(new Dimension(3*boxSize, 5)));
		rows[1].add(consonantsEnglishButtons[j++]); 
		rows[1].add(Box.createRigidArea(new Dimension(5*boxSize, 5)));
		rows[1].add(consonantsEnglishButtons[j++]); 
		rows[1].add(Box.createRigidArea(new Dimension(2*boxSize, 5)));
		rows[1].add(consonantsEnglishButtons[j++]); 
		
		rows[2].add(consonantsEnglishButtons[j++]); 
		rows[2].add(Box.createRigidArea(new Dimension(3*boxSize, 5)));
		rows[2].add(consonantsEnglishButtons[j++]); 
		rows[2].add(Box.createRigidArea(new Dimension(5*boxSize, 5)));
		rows[2].add(consonantsEnglishButtons[j++]); 
		rows[2].add(Box.createRigidArea(new Dimension(4*boxSize, 5)));
		
		rows[3].add(Box.createRigidArea(new Dimension(1*boxSize, 5)));
		rows[3].add(consonantsEnglishButtons[j++]); 
		rows[3].add(Box.createRigidArea(new Dimension(1*boxSize, 5)));
		rows[3].add(consonantsEnglishButtons[j++]); 
		// These three buttons sit side by side with no gap between them, as in the next two rows.
		rows[3].add(consonantsEnglishButtons[j++]); 
		rows[3].add(consonantsEnglishButtons[j++]); 
		rows[3].add(Box.createRigidArea(new Dimension(8*boxSize, 5)));
		rows[3].add(consonantsEnglishButtons[j++]); 
		
		rows[4].add(Box.createRigidArea(new Dimension(1*boxSize, 5)));
		rows[4].add(consonantsEnglishButtons[j++]); 
		rows[4].add(Box.createRigidArea(new Dimension(1*boxSize, 5)));
		rows[4].add(consonantsEnglishButtons[j++]); 
		rows[4].add(consonantsEnglishButtons[j++]); 
		rows[4].add(consonantsEnglishButtons[j++]); 
		rows[4].add(Box.createRigidArea(new Dimension(8*boxSize, 5)));
		rows[4].add(consonantsEnglishButtons[j++]); 
		
		rows[5].add(Box.createRigidArea(new Dimension(1*boxSize, 5)));
		rows[5].add(consonantsEnglishButtons[j++]); 
		rows[5].add(Box.createRigidArea(new Dimension(3*boxSize, 5)));
		rows[5].add(consonantsEnglishButtons[j++]); 
		rows[5].add(consonantsEnglishButtons[j++]); 
		rows[5].add(consonantsEnglishButtons[j++]); 
		rows[5].add(Box.createRigidArea(new Dimension(8*boxSize, 5)));
		
		// Row 6 holds only a 50-pixel spacer, which leaves a short empty strip (5 pixels plus the
		// row border) below the last consonant row.
		rows[6].add(Box.createRigidArea(new Dimension(5*boxSize, 5)));
	}
}
