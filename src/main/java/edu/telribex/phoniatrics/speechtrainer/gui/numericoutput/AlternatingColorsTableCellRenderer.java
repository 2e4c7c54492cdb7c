/*
 * Renders table cells with text and background colours chosen from lists of row indices. Text is
 * red for rows listed for the cell's column in the pertinence lists; otherwise it uses the system
 * text or highlight colour. The background is light grey for listed rows, and in columns 8 to 10
 * it is tinted by one of four constriction-type colours from GraphPanel. Selected cells get a
 * further half-and-half mix with the selection colour. The setters replace the list references, so
 * the caller owns the lists and fills them.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.numericoutput;

import edu.telribex.phoniatrics.speechtrainer.gui.graph.GraphPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class AlternatingColorsTableCellRenderer extends DefaultTableCellRenderer{
    public static final long serialVersionUID = 0;

    /**
     * Row indices drawn on the light grey background; each cell tests membership with contains.
     */
    private List<Integer> alternatingPhonemeColors;
    /**
     * Indexed by column, each inner list holding rows whose text turns red; once non-empty it
     * needs an entry for every rendered column, because get(column) runs for each cell.
     */
    private ArrayList<ArrayList<Integer>> pertinence1Colors;
    /**
     * Three inner lists for table columns 8, 9 and 10, holding rows tinted with the ve colour;
     * null switches off all constriction tinting.
     */
    private ArrayList<ArrayList<Integer>> veKonsTypes;
    private ArrayList<ArrayList<Integer>> keKonsTypes;
    private ArrayList<ArrayList<Integer>> reKonsTypes;
    private ArrayList<ArrayList<Integer>> leKonsTypes;

    /**
     * Only the grey-row list is taken; the four constriction lists stay null, so the early return
     * skips tinting until setVeKonsTypes supplies a list.
     */
    public AlternatingColorsTableCellRenderer( List<Integer> cellColored )
    {
        alternatingPhonemeColors = cellColored;
        pertinence1Colors = new ArrayList<ArrayList<Integer>>();
    }

    /**
     * With empty but non-null constriction lists, columns 8 to 10 call get(0..2), so each list
     * needs three inner lists by the time such a table renders.
     */
    public AlternatingColorsTableCellRenderer()
    {
        alternatingPhonemeColors = new ArrayList<Integer>();
        pertinence1Colors = new ArrayList<ArrayList<Integer>>();
        veKonsTypes = new ArrayList<ArrayList<Integer>>();
        keKonsTypes = new ArrayList<ArrayList<Integer>>();
        reKonsTypes = new ArrayList<ArrayList<Integer>>();
        leKonsTypes = new ArrayList<ArrayList<Integer>>();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, 
                        Object value, boolean isSelected, boolean hasFocus, int row, int column) 
    {
        // The superclass call sets the text and default colours; the colours set below override
        // them on the same reused component.
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        //set the foreground/text color:

        Color standardColor = SystemColor.textText;
        Color selectedColor = SystemColor.textHighlightText;
        Color pertinence1Color = Color.RED;
        // Red takes precedence over the selection text colour.
        if ( !pertinence1Colors.isEmpty() && pertinence1Colors.get(column).contains(row))
        {
           cell.setForeground(pertinence1Color);
        }
        else if(isSelected)
        {
            cell.setForeground(selectedColor);
        }
        else
        {
            cell.setForeground(standardColor);
        }

        //set the background color:
        cell.setBackground( getColor( isSelected, alternatingPhonemeColors.contains(row), 4 ) );

        if ( veKonsTypes == null ) {
            return cell;   // in fälen in welchem keine Konstriktionstypen gesetzt werden sollen
        }              
            
        // Maps table columns 8, 9 and 10 to inner list indices 0, 1 and 2; any other column keeps
        // -1 and skips tinting.
        int konsCol = -1;
        switch(column)
        {
            case 8:
                konsCol = 0;
                break;
            case 9:
                konsCol = 1;
                break;
            case 10:
                konsCol = 2;
                break;
        }

        // check which array corresponds to the current cell:
        if( konsCol >= 0 && konsCol <= 2 )
        {
            // The first list holding the row wins, checked in the order ve, ke, re, le; the
            // background is recomputed from scratch and replaces the base one.
            if ( veKonsTypes.get(konsCol).contains(row))
            {
               cell.setBackground( getColor( isSelected, alternatingPhonemeColors.contains(row), 0 ) );
            } else if ( keKonsTypes.get(konsCol).contains(row))
            {
                cell.setBackground( getColor( isSelected, alternatingPhonemeColors.contains(row), 1 ) );
            } else if ( reKonsTypes.get(konsCol).contains(row))
            {
               cell.setBackground( getColor( isSelected, alternatingPhonemeColors.contains(row), 2 ) );
            } else if ( leKonsTypes.get(konsCol).contains(row))
            {
               cell.setBackground( getColor( isSelected, alternatingPhonemeColors.contains(row), 3 ) );
            }
        }

        return cell;
    }

    // 0 = ve, 1 = ke, 2 = re, 3 = le, Default: 4
    private Color getColor( boolean selected, boolean altBackground, int konsType )
    {
        Color standardBackground = SystemColor.text;
        Color selectedBackground = SystemColor.textHighlight;
        Color phonemeBackground = new Color(230,230,230);
        Color veBackground = GraphPanel.VE_COLOR;
        Color keBackground = GraphPanel.KE_COLOR;
        Color reBackground = GraphPanel.RE_COLOR;
        Color leBackground = GraphPanel.LE_COLOR;

        Color result = standardBackground;

        if ( altBackground )
        {
            result = phonemeBackground;
        }

        if ( konsType == 0 )    // Konstriktionstypen einfärben:
        {
            result = mixColors( result, veBackground, 0.5);
        }
        if ( konsType == 1 )
        {
            result = mixColors( result, keBackground, 0.5);
        }
        if ( konsType == 2)
        {
            result = mixColors( result, reBackground, 0.5);
        }
        if ( konsType == 3)
        {
            result = mixColors( result, leBackground, 0.5);
        }

        if ( selected )
        {
            result = mixColors( result, selectedBackground, 0.5);
        }

        return result;
    }

    /**
     * Averages each channel, weighting c1 by factor, and truncates to int; e.g. (230,230,230) with
     * (100,50,0) at 0.5 gives (165,140,115). When c1 has the same RGB as white, c2 is returned
     * unmixed, so a white base takes the tint at full strength.
     */
    private Color mixColors( Color c1, Color c2, double factor )
    {
        if ( c1.equals(Color.WHITE) )
            return c2;
        return new Color( (int)(c1.getRed() * factor + c2.getRed() * (1.0 - factor)),
                (int)(c1.getGreen() * factor + c2.getGreen() * (1.0 - factor)),
                (int)(c1.getBlue() * factor + c2.getBlue() * (1.0 - factor)) );
    }

    /**
     * Only the reference is stored, so later changes to the passed list show up in later renders.
     */
    public void setAlternatingPhonemeColors( ArrayList<Integer> alternatingPhonemeColors )
    {
        this.alternatingPhonemeColors = alternatingPhonemeColors;
    }

    public void setPertinence1Colors( ArrayList<ArrayList<Integer>> pertinence1Colors )
    {
        this.pertinence1Colors = pertinence1Colors;
    }

    public void setVeKonsTypes(ArrayList<ArrayList<Integer>> veKonsTypes)
    {
        this.veKonsTypes = veKonsTypes;
    }

    public void setKeKonsTypes(ArrayList<ArrayList<Integer>> keKonsTypes)
    {
        this.keKonsTypes = keKonsTypes;
    }

    public void setReKonsTypes(ArrayList<ArrayList<Integer>> reKonsTypes)
    {
        this.reKonsTypes = reKonsTypes;
    }

    public void setLeKonsTypes(ArrayList<ArrayList<Integer>> leKonsTypes)
    {
        this.leKonsTypes = leKonsTypes;
    }
}
