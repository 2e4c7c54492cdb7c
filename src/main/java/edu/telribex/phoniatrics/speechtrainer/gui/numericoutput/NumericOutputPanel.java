/*
 * Holds three table panels (parameters, phonemes, targets) in a CardLayout and shows one at a time
 * by name. setData passes a Word's transcription parameters, the word itself and its segments to
 * the three panels, then returns to the phonemes view. As an ActionListener it switches cards by
 * the action command of the triggering button or menu item.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.numericoutput;

import edu.telribex.phoniatrics.speechtrainer.core.Word;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class NumericOutputPanel extends JPanel implements ActionListener {

    static final long serialVersionUID = 0;
    public static final String PHONEMES_VIEW = "PHONEMES";
    public static final String TARGETS_VIEW = "TARGETS";
    public static final String PARAMETERS_VIEW = "PARAMETERS";


    private SagittalCutParametersTablePanel stp = new SagittalCutParametersTablePanel();
    private TargetsTablePanel ttp = new TargetsTablePanel();
    private PhonemeTablePanel ptp = new PhonemeTablePanel();

    public NumericOutputPanel() {
        initNumericOutputPanel();
    }

    /**
     * The action command has to equal one of the three view constants; CardLayout.show does
     * nothing for an unknown name.
     */
    public void actionPerformed( ActionEvent e )
    {
        showTable( e.getActionCommand() );
    }

    public void setData( Word w ) {
        stp.setData( w.getTranscription().getParameters() );
        ttp.setData( w );
        ttp.setTableEditable(false);
        ptp.setData( w.getTranscription().getSegments() );
        showTable(PHONEMES_VIEW);
    }

    /**
     * The cast relies on the CardLayout set in initNumericOutputPanel; setting any other layout
     * would make this throw.
     */
    public void showTable( String view )   // Panel anzeigen, View kann einen der String-Konstanten haben
    {
        ((CardLayout)this.getLayout()).show(this, view);
    }

    /**
     * initialises NumericOutputPanel
     */
    private void initNumericOutputPanel() {
        // The layout has to be in place before the add calls, because the names passed to add
        // become the card names that showTable looks up.
        setLayout( new CardLayout() );
        add(stp, PARAMETERS_VIEW);
        add(ptp, PHONEMES_VIEW);
        add(ttp, TARGETS_VIEW);
        ttp.setTableEditable(false);

        showTable(PHONEMES_VIEW);
    }
}
