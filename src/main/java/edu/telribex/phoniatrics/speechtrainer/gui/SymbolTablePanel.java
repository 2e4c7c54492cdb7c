/*
 * Builds a Swing panel of phonetic symbol buttons, a vowel grid stacked above a consonant grid,
 * and reports each click as property-change events. The constructor runs initSymbolTable, which
 * creates the two titled sub-panels and has the two create methods fill them with rows of
 * fixed-size buttons placed by rigid spacers. Each button carries an action command made of a kind
 * letter and an array index, which actionPerformed parses back into a Phoneme from the static
 * VOWEL or CONSONANT table. The elongate table is shared by button labelling and click handling.
 */
package edu.telribex.phoniatrics.speechtrainer.gui;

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

/**
 * The panel listens to its own 49 buttons (17 vowels, 32 consonants), so every click ends up in
 * actionPerformed.
 */
public class SymbolTablePanel
extends JPanel
implements ActionListener {

    public static final long serialVersionUID  = 0;

    /**
     * Indexed in parallel with VOWEL, so it must stay 17 entries long. A true entry appends the
     * length mark to that button's label and makes a click also fire Phoneme.LONG. Phoneme.E sits
     * at slots 9 (false) and 12 (true), and Phoneme.a at slots 15 (true) and 16 (false), which
     * gives one short and one long button for each.
     */
    private static final boolean[] elongate = {true,true,true  ,false,false,false
                                              ,true,true,true,false,false,false,true,false
                                              ,false,true,false};

    /**
     * Lists of all available vowels and consonances
     **/
    private static final Phoneme VOWEL[] = { Phoneme.i,Phoneme.y,Phoneme.u
                                            ,Phoneme.I,Phoneme.Y,Phoneme.U                                                      ,Phoneme.e,Phoneme.DEUX,Phoneme.o            ,Phoneme.E,Phoneme.SCHWA,Phoneme.O             ,Phoneme.E,Phoneme.NEUF                                                                            ,Phoneme.SIX,Phoneme.a
                                            ,Phoneme.a};

    /**
     * Order matters because createConsonantsButtons places buttons by a running index: 0–3, 4–7,
     * 8–12, 13–19, 20–26, 27–29 and 30–31 fill the seven rows. Inserting an entry shifts every
     * later button into the next slot or row.
     */
    private static final Phoneme CONSONANT[] = { Phoneme.p,Phoneme.t,Phoneme.k,Phoneme.VOICELESS_GLOTTAL_PLOSIVE
                                                ,Phoneme.b,Phoneme.d,Phoneme.g,Phoneme.VOICED_GLOTTAL_PLOSIVE,Phoneme.m
                                                ,Phoneme.F,Phoneme.n,Phoneme.J,Phoneme.N,Phoneme.f,Phoneme.T,Phoneme.s,Phoneme.S,Phoneme.c,Phoneme.x,Phoneme.h,Phoneme.v,Phoneme.D,Phoneme.z,Phoneme.Z
                                                ,Phoneme.j,Phoneme.X,Phoneme.H,Phoneme.r,Phoneme.FOUR,Phoneme.R,Phoneme.l,Phoneme.L};

    /**
     * Evaluates to 17 and sizes vocalsButtons; the vowel rows then place indices 0 through 16 by
     * hand.
     */
    private static final int NUM_VOCALS     = VOWEL.length;
    private static final int NUM_CONSONANTS = CONSONANT.length;


    // Panels
    private Font phoneticSigns;
    private JPanel vowalsPane, consonantsPane;
    /**
     * Y_AXIS layout of the panel itself, which stacks the vowel pane above the consonant pane in
     * the order they are added.
     */
    private BoxLayout box;

    //Buttons
    private JButton[] vocalsButtons, consonantsButtons;

    /**
     **************************************************************************
     * Constructor
     **************************************************************************
     */
    public SymbolTablePanel() {

        // Both sub-panels and all buttons exist before the constructor returns.
        initSymbolTable();
    }

    /**
     * Turns a button's action command back into a Phoneme and announces it under the property name
     * "selectedPhoneme".
     */
    public void actionPerformed(ActionEvent e) {

        Phoneme p;
        String actionCommand = e.getActionCommand();
        // Only the first character decides the table: 'v' selects VOWEL and any other letter
        // selects CONSONANT. For example, "c13" gives kind 'c' and number 13, which is
        // CONSONANT[13].
        char kind = actionCommand.charAt(0);
        int number = Integer.parseInt(actionCommand.substring(1));

        p = (kind=='v'?VOWEL[number]:CONSONANT[number]);

        // The old value is null, so Component fires the event even when the same phoneme is
        // clicked twice in a row. Equal values are suppressed only when both old and new are
        // non-null.
        firePropertyChange("selectedPhoneme", null, p);
        // The && short-circuit reads elongate only when p.isVowel() returns true. Clicking "v12"
        // fires Phoneme.E and then Phoneme.LONG, in that order; "v9" fires only Phoneme.E.
        if(p.isVowel() && elongate[number]) {
        	firePropertyChange("selectedPhoneme", null, Phoneme.LONG);
        }
    }

    /**
     * Both panes must exist before the create methods run, because those methods add their rows
     * directly into vowalsPane and consonantsPane.
     */
    private void initSymbolTable() {
        vowalsPane = new JPanel();
        consonantsPane = new JPanel();

        vowalsPane.setLayout(new BoxLayout(vowalsPane, BoxLayout.Y_AXIS));
        vowalsPane.setMinimumSize(new Dimension(300, 160));
        vowalsPane.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        // Preferred size equals the Short.MAX_VALUE maximum, so the pane asks for all available
        // room. The 300x160 minimum is its floor; the consonant pane uses 300x200.
        vowalsPane.setPreferredSize(vowalsPane.getMaximumSize());
        // Alignment 0.5 centres the pane horizontally inside the panel's vertical BoxLayout.
        vowalsPane.setAlignmentX(0.5f);

        consonantsPane.setLayout(new BoxLayout(consonantsPane, BoxLayout.Y_AXIS));
        consonantsPane.setMinimumSize(new Dimension(300, 200));
        consonantsPane.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        consonantsPane.setPreferredSize(consonantsPane.getMaximumSize());
        consonantsPane.setAlignmentX(0.5f);

        createVocalsButtons();
        createConsonantsButtons();

        // The titles come from the "gui" resource bundle under the keys VOWELS and CONSONANTS.
        // ResourceBundle throws MissingResourceException if the bundle or a key is absent.
        vowalsPane.setBorder(new TitledBorder(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VOWELS")));
        consonantsPane.setBorder(new TitledBorder(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("CONSONANTS")));

        box = new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS);
        setLayout(box);

        add(vowalsPane);
        add(consonantsPane);
    }

    /**
     * Lays out six horizontal rows of vowel buttons; spacer widths are multiples of boxSize (7
     * px), so the three buttons of each row land at chosen horizontal offsets.
     */
    private void createVocalsButtons() {

        final int buttonSizeX = 20;
        final int buttonSizeY = 20;
        final int boxSize = 7;
        final int boxGap = 5;

        // Insets of 2 px top, 5 left, 3 bottom and 5 right around every row.
        final EmptyBorder border = new EmptyBorder(2,5,3,5);
        JPanel rows[] = new JPanel[6];

        for(int i=0;i<6;i++) {
            rows[i] = new JPanel();
            rows[i].setLayout(new BoxLayout(rows[i], BoxLayout.X_AXIS));
            rows[i].setBorder(border);
            vowalsPane.add(rows[i]);
        }

        vocalsButtons = new JButton[NUM_VOCALS];
        for(int i=0;i<NUM_VOCALS;i++) {
            vocalsButtons[i] = new JButton();
            vocalsButtons[i].setFont(phoneticSigns);
            // Long slots show the vowel's IPA text followed by Phoneme.LONG's IPA text; for
            // example, slot 0 shows VOWEL[0] followed by the length mark.
            vocalsButtons[i].setText(elongate[i]?(VOWEL[i].toIPA()+Phoneme.LONG.toIPA()):VOWEL[i].toIPA());
            // A zero margin, plus equal minimum, preferred and maximum sizes, keeps every button
            // at exactly 20x20 so BoxLayout never stretches it.
            vocalsButtons[i].setMargin(new Insets(0, 0, 0, 0));
            vocalsButtons[i].setMinimumSize(new Dimension(buttonSizeX, buttonSizeY));
            vocalsButtons[i].setPreferredSize(new Dimension(buttonSizeX, buttonSizeY));
            vocalsButtons[i].setMaximumSize(new Dimension(buttonSizeX, buttonSizeY));
            // Encodes the table and the index, e.g. "v7", which actionPerformed splits back into
            // 'v' and 7.
            vocalsButtons[i].setActionCommand( "v" + Integer.toString(i));
            vocalsButtons[i].addActionListener(this);
        }

        // Spacers in each of the first five rows add up to 22 boxSize units: here 1+1+19+1 = 22,
        // i.e. 154 px plus three 20 px buttons, 214 px in all. Changing one gap without adjusting
        // another shifts the remaining buttons in that row.
        rows[0].add(Box.createRigidArea(new Dimension(1*boxSize, boxGap)));
        rows[0].add(vocalsButtons[0]);
        rows[0].add(Box.createRigidArea(new Dimension(1*boxSize, boxGap)));
        rows[0].add(vocalsButtons[1]);
        rows[0].add(Box.createRigidArea(new Dimension(19*boxSize, boxGap)));
        rows[0].add(vocalsButtons[2]);
        rows[0].add(Box.createRigidArea(new Dimension(1*boxSize, boxGap)));

        rows[1].add(Box.createRigidArea(new Dimension(3*boxSize, boxGap)));
        rows[1].add(vocalsButtons[3]);
        rows[1].add(Box.createRigidArea(new Dimension(1*boxSize, boxGap)));
        rows[1].add(vocalsButtons[4]);
        rows[1].add(Box.createRigidArea(new Dimension(15*boxSize, boxGap)));
        rows[1].add(vocalsButtons[5]);
        rows[1].add(Box.createRigidArea(new Dimension(3*boxSize, boxGap)));

        rows[2].add(Box.createRigidArea(new Dimension(2*boxSize, boxGap)));
        rows[2].add(vocalsButtons[6]);
        rows[2].add(Box.createRigidArea(new Dimension(1*boxSize, boxGap)));
        rows[2].add(vocalsButtons[7]);
        rows[2].add(Box.createRigidArea(new Dimension(17*boxSize, boxGap)));
        rows[2].add(vocalsButtons[8]);
        rows[2].add(Box.createRigidArea(new Dimension(2*boxSize, boxGap)));

        rows[3].add(Box.createRigidArea(new Dimension(4*boxSize, boxGap)));
        rows[3].add(vocalsButtons[9]);
        rows[3].add(Box.createRigidArea(new Dimension(8*boxSize, boxGap)));
        rows[3].add(vocalsButtons[10]);
        rows[3].add(Box.createRigidArea(new Dimension(6*boxSize, boxGap)));
        rows[3].add(vocalsButtons[11]);
        rows[3].add(Box.createRigidArea(new Dimension(4*boxSize, boxGap)));

        rows[4].add(Box.createRigidArea(new Dimension(3*boxSize, boxGap)));
        rows[4].add(vocalsButtons[12]);
        rows[4].add(Box.createRigidArea(new Dimension(2*boxSize, boxGap)));
        rows[4].add(vocalsButtons[13]);
        rows[4].add(Box.createRigidArea(new Dimension(4*boxSize, boxGap)));
        rows[4].add(vocalsButtons[14]);
        rows[4].add(Box.createRigidArea(new Dimension(13*boxSize, boxGap)));

        // The last row holds only two buttons; its spacers are 11+2+11 = 24 units, i.e. 168 px
        // plus 40 px, 208 px in all.
        rows[5].add(Box.createRigidArea(new Dimension(11*boxSize, boxGap)));
        rows[5].add(vocalsButtons[15]);
        rows[5].add(Box.createRigidArea(new Dimension(2*boxSize, boxGap)));
        rows[5].add(vocalsButtons[16]);
        rows[5].add(Box.createRigidArea(new Dimension(11*boxSize, boxGap)));
    }

    /**
     * Lays out seven rows of consonant buttons with spacers in multiples of boxSize (10 px).
     * Unlike the vowel rows, buttons are taken in order through the running index j.
     */
    private void createConsonantsButtons() {
        final int buttonSizeX = 20;
        final int buttonSizeY = 20;
        final int boxSize = 10;

        final EmptyBorder border = new EmptyBorder(2,5,3,5);

        // The seven rows take 4, 4, 5, 7, 7, 3 and 2 buttons, which adds up to all 32 entries of
        // CONSONANT.
        JPanel rows[] = new JPanel[7];
        for(int i=0;i<7;i++) {
            rows[i] = new JPanel();
            rows[i].setLayout(new BoxLayout(rows[i], BoxLayout.X_AXIS));
            rows[i].setBorder(border);
            consonantsPane.add(rows[i]);
        }

        consonantsButtons = new JButton[NUM_CONSONANTS];
        for(int i=0;i<NUM_CONSONANTS;i++) {
            consonantsButtons[i] = new JButton();
            consonantsButtons[i].setFont(phoneticSigns);
            consonantsButtons[i].setText(CONSONANT[i].toIPA());
            consonantsButtons[i].setMargin(new Insets(0, 0, 0, 0));
            consonantsButtons[i].setMinimumSize(new Dimension(buttonSizeX, buttonSizeY));
            consonantsButtons[i].setPreferredSize(new Dimension(buttonSizeX, buttonSizeY));
            consonantsButtons[i].setMaximumSize(new Dimension(buttonSizeX, buttonSizeY));
            consonantsButtons[i].setActionCommand( "c" + Integer.toString(i));
            consonantsButtons[i].addActionListener(this);
        }

        // Each j++ consumes the next CONSONANT index. Adding or removing a placement line moves
        // every later button and changes how many of the 32 are shown.
        int j=0;
        rows[0].add(consonantsButtons[j++]);
            rows[0].add(Box.createRigidArea(new Dimension(3*boxSize, 5)));
        rows[0].add(consonantsButtons[j++]);
            rows[0].add(Box.createRigidArea(new Dimension(5*boxSize, 5)));
        rows[0].add(consonantsButtons[j++]);
            rows[0].add(Box.createRigidArea(new Dimension(2*boxSize, 5)));
        rows[0].add(consonantsButtons[j++]);

        rows[1].add(consonantsButtons[j++]);
            rows[1].add(Box.createRigidArea(new Dimension(3*boxSize, 5)));
        rows[1].add(consonantsButtons[j++]);
            rows[1].add(Box.createRigidArea(new Dimension(5*boxSize, 5)));
        rows[1].add(consonantsButtons[j++]);
            rows[1].add(Box.createRigidArea(new Dimension(2*boxSize, 5)));
        rows[1].add(consonantsButtons[j++]);

        rows[2].add(consonantsButtons[j++]);
        rows[2].add(consonantsButtons[j++]);
            rows[2].add(Box.createRigidArea(new Dimension(2*boxSize, 5)));
        rows[2].add(consonantsButtons[j++]);
            rows[2].add(Box.createRigidArea(new Dimension(3*boxSize, 5)));
        rows[2].add(consonantsButtons[j++]);
            rows[2].add(Box.createRigidArea(new Dimension(1*boxSize, 5)));
        rows[2].add(consonantsButtons[j++]);
            rows[2].add(Box.createRigidArea(new Dimension(3*boxSize, 5)));

        rows[3].add(Box.createRigidArea(new Dimension(1*boxSize, 5)));
            rows[3].add(consonantsButtons[j++]);
            rows[3].add(Box.createRigidArea(new Dimension(1*boxSize, 5)));
        rows[3].add(consonantsButtons[j++]);
        rows[3].add(consonantsButtons[j++]);
        rows[3].add(consonantsButtons[j++]);
            rows[3].add(Box.createRigidArea(new Dimension(2*boxSize, 5)));
        rows[3].add(consonantsButtons[j++]);
            rows[3].add(Box.createRigidArea(new Dimension(1*boxSize, 5)));
        rows[3].add(consonantsButtons[j++]);
            rows[3].add(Box.createRigidArea(new Dimension(2*boxSize, 5)));
        rows[3].add(consonantsButtons[j++]);

        rows[4].add(Box.createRigidArea(new Dimension(1*boxSize, 5)));
            rows[4].add(consonantsButtons[j++]);
            rows[4].add(Box.createRigidArea(new Dimension(1*boxSize, 5)));
        rows[4].add(consonantsButtons[j++]);
        rows[4].add(consonantsButtons[j++]);
        rows[4].add(consonantsButtons[j++]);
            rows[4].add(Box.createRigidArea(new Dimension(2*boxSize, 5)));
        rows[4].add(consonantsButtons[j++]);
            rows[4].add(Box.createRigidArea(new Dimension(2*boxSize, 5)));
        rows[4].add(consonantsButtons[j++]);
        rows[4].add(Box.createRigidArea(new Dimension(1*boxSize, 5)));
        rows[4].add(consonantsButtons[j++]);

        // The cast truncates 3.5*10 = 35.0 to 35 px and 5.5*10 to 55 px, so these half-unit gaps
        // are exact only while boxSize is even.
        rows[5].add(Box.createRigidArea(new Dimension((int)(3.5*boxSize), 5)));
        rows[5].add(consonantsButtons[j++]);
        rows[5].add(consonantsButtons[j++]);
            rows[5].add(Box.createRigidArea(new Dimension((int)(5.5*boxSize), 5)));
        rows[5].add(consonantsButtons[j++]);
            rows[5].add(Box.createRigidArea(new Dimension(2*boxSize, 5)));

        // The final row places indices 30 and 31, so j ends at 32, equal to NUM_CONSONANTS.
        rows[6].add(Box.createRigidArea(new Dimension(4*boxSize, 5)));
        rows[6].add(consonantsButtons[j++]);
            rows[6].add(Box.createRigidArea(new Dimension(3*boxSize, 5)));
        rows[6].add(consonantsButtons[j++]);
            rows[6].add(Box.createRigidArea(new Dimension(5*boxSize, 5)));

    }

}
