package edu.telribex.phoniatrics.speechtrainer.gui.numericoutput;

import edu.telribex.phoniatrics.gui.TitledBorder;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * TablePanel displaying the parameters of an utterance in a time/parameter data table.
 */
public class SagittalCutParametersTablePanel extends JPanel
{
    public static final long serialVersionUID = 0;

    private JTable table = new JTable();
    private JScrollPane scrollPane;


    public SagittalCutParametersTablePanel()
    {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setPreferredScrollableViewportSize( new Dimension( getWidth(), getHeight() ) );

        //Create the scroll pane and add the table to it. 
        scrollPane = new JScrollPane(table);

        //Add the scroll pane to this panel.
        setLayout( new BorderLayout() );
        add(scrollPane, BorderLayout.CENTER);

        setBorder( new TitledBorder(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("PARAMETER TABLE")) );
    }

    public void setData( List<ArticulatoryParameters> data )
    {
        table.setModel( new SagittalCutParametersTableModel(data) );
        table.setPreferredScrollableViewportSize( new Dimension( getWidth(), getHeight() ) );

        updateUI();
    }
}
