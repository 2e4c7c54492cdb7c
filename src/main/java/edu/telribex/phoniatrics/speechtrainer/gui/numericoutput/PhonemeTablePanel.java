package edu.telribex.phoniatrics.speechtrainer.gui.numericoutput;

import edu.telribex.phoniatrics.gui.TitledBorder;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Segment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class PhonemeTablePanel extends JPanel {

    public static final long serialVersionUID = 0;

    private JTable table = new JTable();
    private JScrollPane scrollPane;
    private List<Integer> cellColored;

    public PhonemeTablePanel() {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setPreferredScrollableViewportSize(new Dimension(getWidth(), getHeight()));

        scrollPane = new JScrollPane( table );
        setLayout( new BorderLayout() );
        add( scrollPane, BorderLayout.CENTER );

        setBorder( new TitledBorder( ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SOUND TABLE")) );

        updateUI();
    }

    public void setData( List<Segment> data )    // for segment data
    {
        table.setModel( new SegmentsTableModel(data) );

        // set up AlternatingColorsTableCellRenderer to make underlining of the phoneme table lines with alternating colors possible
        // instanciating of cellColored
        cellColored = new ArrayList<Integer>();
        
        // loop through data vector and check when a new phoneme begins to give the cellColored vector its values
        boolean colorCell = false;
        Segment s = data.get(0);    // current segment
        for (int i = 1; i < data.size(); i++) 
        {
            if (s.isBoundarySegment()) 
            {
                if ( ! data.get(i).isBoundarySegment() ) 
                {
                    colorCell = ! colorCell;
                }       // change colour to an other as the current
            } 
            else 
            {
                Segment s2 = data.get(i);     // next segment
                if (s.getPhoneme() != s2.getPhoneme() || s2.isBoundarySegment() ) {
                    colorCell = ! colorCell;
                }       // change colour to an other as the current
            }
            if (colorCell) {
                cellColored.add(i);
            }
            s = data.get(i);    // update s to the next 
        }
        
        try {
            table.setDefaultRenderer(Class.forName("java.lang.Object"), new AlternatingColorsTableCellRenderer(cellColored));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
