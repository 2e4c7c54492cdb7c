/*
 * Shows a word's targets in a table, with a toolbar of colour-legend labels above it and a
 * right-click menu of editing actions. setData installs a new TargetsTableModel for the word and
 * sets minimum column widths. It then rebuilds the six popup actions bound to this panel and
 * finally computes the cell colours. The mouse listener added in initialize calls methods on those
 * actions, so setData must have run before anyone right-clicks an editable cell. createCellColors
 * reads the panel's target list and hands row lists to a renderer that becomes the table's
 * default. These lists cover alternating phoneme shading, pertinence and constriction types.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.numericoutput;

import edu.telribex.phoniatrics.gui.TitledBorder;
import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatorPositions;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Target;
import edu.telribex.phoniatrics.speechtrainer.gui.graph.GraphPanel;
import edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.actions.ActionKonstrictionKE;
import edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.actions.ActionKonstrictionLE;
import edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.actions.ActionKonstrictionNull;
import edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.actions.ActionKonstrictionRE;
import edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.actions.ActionKonstrictionVE;
import edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.actions.ActionTogglePertinence;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;

public class TargetsTablePanel extends JPanel {
    public static final long serialVersionUID = 0L;

    private JTable table;

    private TargetsTableModel tableModel;

    private JScrollPane scrollPane;
    
    /**
     * The same target list the current model was built from; createCellColors reads it, so setData
     * replaces it together with the model.
     */
    private List<Target> data;
    
    /**
     * One popup is reused for every right-click; its items are removed and re-added each time.
     */
    private JPopupMenu popup = null;

    /**
     * This and the five constriction actions below are created in setData and told the clicked
     * cell before the popup shows.
     */
    private ActionTogglePertinence actionTogglePertinence = null;

    private ActionKonstrictionVE actionKonstrictionVE = null;

    private ActionKonstrictionKE actionKonstrictionKE = null;

    private ActionKonstrictionRE actionKonstrictionRE = null;

    private ActionKonstrictionLE actionKonstrictionLE = null;

    private ActionKonstrictionNull actionKonstrictionNull = null;

    private JToolBar toolbar = null;

    private JLabel veColorLabel = null;
    private JLabel leColorLabel = null;
    private JLabel keColorLabel = null;
    private JLabel reColorLabel = null;
    
    public boolean editable;

    /**
     * Holds one minimum width per model column; setData indexes it by column number, so its 16
     * entries must cover getColumnCount.
     */
    private final int[] minWidth = {20, 50, 50, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40, 40};

    public TargetsTablePanel() {
        initialize();
    }
    
    public TargetsTablePanel(Word data){
        initialize();
        setData(data);
    }
    
    private void initialize(){
        // Placeholder model over an empty Word, so the table has a model before setData supplies
        // real data.
        tableModel = new TargetsTableModel(new Word());
        table = new JTable();
        table.setModel(tableModel);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        table.setPreferredScrollableViewportSize(new Dimension(getWidth(), getHeight()));
        scrollPane = new JScrollPane(table);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.setLayout(new BorderLayout());
        this.add(getToolBar(), BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);
        
        this.setBorder(new TitledBorder(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("TARGET TABLE")));
        
        // Only right-clicks (BUTTON3) on cells the model reports as editable open the menu. With
        // the editing switch on, those are the articulator columns.
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int r = table.rowAtPoint(e.getPoint());
                int c = table.columnAtPoint(e.getPoint());
                if (e.getButton() == MouseEvent.BUTTON3 && tableModel.isCellEditable(r, c)) {
                    // Every action gets the clicked row and column so it can act on that cell.
                    actionTogglePertinence.setLocation(r, c);
                    actionKonstrictionVE.setLocation(r, c);
                    actionKonstrictionKE.setLocation(r, c);
                    actionKonstrictionRE.setLocation(r, c);
                    actionKonstrictionLE.setLocation(r, c);
                    actionKonstrictionNull.setLocation(r, c);
                    // Cleared first so items from the previous click do not pile up.
                    getPopup().removeAll();
                    // The pertinence toggle is always offered; constriction choices are added only
                    // for articulator parameters 3, 4 and 5.
                    getPopup().add(actionTogglePertinence);
                    if (tableModel != null) {
                        // Parameter 3 offers NULL, VE and KE.
                        if (tableModel.isCol(c, 3)) {
                            getPopup().add(new JSeparator(JSeparator.HORIZONTAL));
                            getPopup().add(actionKonstrictionNull);
                            getPopup().add(actionKonstrictionVE);
                            getPopup().add(actionKonstrictionKE);
                        }
                        // Parameter 4 adds RE to the parameter-3 choices.
                        if (tableModel.isCol(c, 4)) {
                            getPopup().add(new JSeparator(JSeparator.HORIZONTAL));
                            getPopup().add(actionKonstrictionNull);
                            getPopup().add(actionKonstrictionVE);
                            getPopup().add(actionKonstrictionKE);
                            getPopup().add(actionKonstrictionRE);
                        }
                        // Parameter 5 offers every constriction action, LE included.
                        if (tableModel.isCol(c, 5)) {
                            getPopup().add(new JSeparator(JSeparator.HORIZONTAL));
                            getPopup().add(actionKonstrictionNull);
                            getPopup().add(actionKonstrictionVE);
                            getPopup().add(actionKonstrictionKE);
                            getPopup().add(actionKonstrictionLE);
                            getPopup().add(actionKonstrictionRE);
                        }
                    }
                    getPopup().show(e.getComponent(), e.getX(), e.getY());
                }
                
            
            }
        });
    }
    
    /**
     * Built once; the fixed strut and the glue push the four legend labels to the right end of the
     * bar.
     */
    private JToolBar getToolBar(){        
        if(toolbar == null){
            toolbar = new JToolBar();
            toolbar.setFloatable(false);
            toolbar.add(Box.createHorizontalStrut(26));
            toolbar.add(Box.createHorizontalGlue());
            toolbar.add(getVeColorLabel());
            toolbar.add(getKeColorLabel());
            toolbar.add(getLeColorLabel());
            toolbar.add(getReColorLabel());
        }
     return toolbar;  
    }
    
    
    /**
     * Created lazily on first use and then kept for the panel's lifetime.
     */
    public JPopupMenu getPopup() {
        if (popup == null) {
            popup = new JPopupMenu();
        }
        return popup;
    }
    
    public TargetsTableModel getTableModel(){
        return tableModel;
    }

    /**
     * Replaces both the list and the model, so a model fetched earlier through getTableModel no
     * longer drives the table.
     */
    public final void setData(Word w) {
        data = w.getTranscription().getTargets();
        tableModel = new TargetsTableModel(w);
        table.setModel(tableModel);
        // set minimum column widths
        for(int i = 0; i < table.getColumnCount(); i++){
            table.getColumnModel().getColumn(i).setMinWidth(minWidth[i]);
        }
        // Recreated on every call, each bound to this panel.
        actionTogglePertinence = new ActionTogglePertinence(this);
        actionKonstrictionVE = new ActionKonstrictionVE(this);
        actionKonstrictionKE = new ActionKonstrictionKE(this);
        actionKonstrictionRE = new ActionKonstrictionRE(this);
        actionKonstrictionLE = new ActionKonstrictionLE(this);
        actionKonstrictionNull = new ActionKonstrictionNull(this);
        // Colours are computed last, once both data and the model refer to the new word.
        createCellColors();

    }
    
    /**
     * Affects the current model only; the next setData creates a fresh model with editing on
     * again.
     */
    public void setTableEditable(boolean b){
        tableModel.setEditable(b);
    }

    /**
     * Requires at least one target, because the first one is read before the loop.
     */
    public void createCellColors() {
        ArrayList<Integer> rowColored = new ArrayList<Integer>();
        ArrayList<ArrayList<Integer>> colColored = new ArrayList<ArrayList<Integer>>();
        ArrayList<ArrayList<Integer>> veColored = new ArrayList<ArrayList<Integer>>();
        ArrayList<ArrayList<Integer>> keColored = new ArrayList<ArrayList<Integer>>();
        ArrayList<ArrayList<Integer>> reColored = new ArrayList<ArrayList<Integer>>();
        ArrayList<ArrayList<Integer>> leColored = new ArrayList<ArrayList<Integer>>();
        // colored rows
        AlternatingColorsTableCellRenderer tcr = new AlternatingColorsTableCellRenderer();
        boolean colorCell = false;
        Target t = data.get(0);
        Target t2;
        // Walks consecutive pairs of targets and flips the shade at each phoneme boundary. For
        // example, pre, a, a, b, post shades rows 1 and 2 (flip into a, then no flip for the same
        // phoneme). It also shades row 4 (flip into post), while row 3 flips back to unshaded.
        for (int i = 1; i < data.size(); i++) {
            t2 = data.get(i);
            // Between two ordinary targets, the shade flips when the phoneme changes (compared by
            // reference with !=) or when the next target is pre- or postphonation.
            if (!t.isPrephonation() && !t.isPostphonation()) {
                if (t.getPhoneme() != t2.getPhoneme() || t2.isPrephonation() || t2.isPostphonation())
                    colorCell = !colorCell;
            } else {
                // After a pre- or postphonation target, the shade flips only when an ordinary
                // target follows.
                if (t2.isPrephonation() || t2.isPostphonation())
                    ;
                else
                    colorCell = !colorCell;
            }
            // Row 0 is never added, so it always keeps the base shade.
            if(colorCell)
                rowColored.add(i);
            t = data.get(i);
        }
        tcr.setAlternatingPhonemeColors(rowColored);
        // colored pertinence
        for(int i = 0; i < tableModel.getColumnCount(); i++){
            colColored.add(new ArrayList<Integer>());
        }
        int tableOffset = TargetsTableModel.ARTIC_POS_OFFSET;
        for(int i = 0; i < data.size(); i++){
            for(int j = 0; j < ArticulatorPositions.TOTAL_NUMBER_OF; j++){
                // A target whose pertinence for articulator j equals PERT_1 marks row i in column
                // j + 5.
                if(data.get(i).getTargetValue().getPertinence()[j]==ArticulatorPositions.PERT_1){
                    colColored.get(j+tableOffset).add(i);
                }
            }
        }
        tcr.setPertinence1Colors(colColored);
        // colored konstrictions
        veColored.add(new ArrayList<Integer>());
        veColored.add(new ArrayList<Integer>());
        veColored.add(new ArrayList<Integer>());
       
        keColored.add(new ArrayList<Integer>());
        keColored.add(new ArrayList<Integer>());
        keColored.add(new ArrayList<Integer>());
        
        reColored.add(new ArrayList<Integer>());
        reColored.add(new ArrayList<Integer>());
        reColored.add(new ArrayList<Integer>());
       
        leColored.add(new ArrayList<Integer>());
        leColored.add(new ArrayList<Integer>());
        leColored.add(new ArrayList<Integer>());

        int kt;
        // Slot 0 records only codes 0 and 1, slot 1 codes 0 to 2 and slot 2 codes 0 to 3. These
        // are the same sets the popup offers for parameters 3, 4 and 5; other codes, such as 4,
        // add nothing.
        for (int i = 0; i < data.size(); i++) {
            kt = data.get(i).getKonstrictionTyp().getKonstriction(0);
            switch(kt){
                case 0:
                    veColored.get(0).add(i);
                    break;
                case 1:
                    keColored.get(0).add(i);
                    break;
            }
            kt = data.get(i).getKonstrictionTyp().getKonstriction(1);
            switch(kt){
                case 0:
                    veColored.get(1).add(i);
                    break;
                case 1:
                    keColored.get(1).add(i);
                    break;
                case 2:
                    reColored.get(1).add(i);
                    break;
            }
            kt = data.get(i).getKonstrictionTyp().getKonstriction(2);
            switch(kt){
                case 0:
                    veColored.get(2).add(i);
                    break;
                case 1:
                    keColored.get(2).add(i);
                    break;
                case 2:
                    reColored.get(2).add(i);
                    break;
                case 3:
                    leColored.get(2).add(i);
                    break;
            }
        }
        tcr.setVeKonsTypes(veColored);
        tcr.setKeKonsTypes(keColored);
        tcr.setReKonsTypes(reColored);
        tcr.setLeKonsTypes(leColored);
        
        try {
            // Registered for Object, the class AbstractTableModel reports for every column because
            // the model does not override getColumnClass, so this renderer draws all cells.
            table.setDefaultRenderer(Class.forName("java.lang.Object"), tcr);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(TargetsTablePanel.class.getName()).log(Level.SEVERE, null, ex);
        }

        updateUI();
    }
    
    /**
     * Built lazily; setOpaque(true) is needed, because otherwise a JLabel does not paint its
     * background colour, which here is GraphPanel's VE_COLOR.
     */
    private JLabel getVeColorLabel(){
        if(veColorLabel == null){
            veColorLabel = new JLabel(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("FULL CLOS"));
            veColorLabel.setMinimumSize(new Dimension(20, 26));
            veColorLabel.setMaximumSize(new Dimension(32767, 32767));
            // Preferred size equals the 20 by 26 minimum, while the large maximum lets the toolbar
            // stretch the label.
            veColorLabel.setPreferredSize(veColorLabel.getMinimumSize());
            veColorLabel.setHorizontalTextPosition(JLabel.CENTER);
            veColorLabel.setHorizontalAlignment(JLabel.CENTER);
            veColorLabel.setBackground(GraphPanel.VE_COLOR);
            veColorLabel.setOpaque(true);   
        }
        return veColorLabel;
    }
    
    /**
     * Built the same way as getVeColorLabel, with the KE text and KE_COLOR.
     */
    private JLabel getKeColorLabel(){
        if(keColorLabel == null){
            keColorLabel = new JLabel(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("CRIT CLOS"));
            keColorLabel.setMinimumSize(new Dimension(20, 26));
            keColorLabel.setMaximumSize(new Dimension(32767, 32767));
            keColorLabel.setPreferredSize(keColorLabel.getMinimumSize());
            keColorLabel.setHorizontalTextPosition(JLabel.CENTER);
            keColorLabel.setHorizontalAlignment(JLabel.CENTER);
            keColorLabel.setBackground(GraphPanel.KE_COLOR);
            keColorLabel.setOpaque(true);   
        }
        return keColorLabel;
    }
    
    /**
     * Built the same way as getVeColorLabel, with the LE text and LE_COLOR.
     */
    private JLabel getLeColorLabel(){
        if(leColorLabel == null){
            leColorLabel = new JLabel(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LAT CLOS"));
            leColorLabel.setMinimumSize(new Dimension(20, 26));
            leColorLabel.setMaximumSize(new Dimension(32767, 32767));
            leColorLabel.setPreferredSize(leColorLabel.getMinimumSize());
            leColorLabel.setHorizontalTextPosition(JLabel.CENTER);
            leColorLabel.setHorizontalAlignment(JLabel.CENTER);
            leColorLabel.setBackground(GraphPanel.LE_COLOR);
            leColorLabel.setOpaque(true);   
        }
        return leColorLabel;
    }
    
    /**
     * Built the same way as getVeColorLabel, with the RE text and RE_COLOR.
     */
    private JLabel getReColorLabel(){
        if(reColorLabel == null){
            reColorLabel = new JLabel(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VIBR CLOS"));
            reColorLabel.setMinimumSize(new Dimension(20, 26));
            reColorLabel.setMaximumSize(new Dimension(32767, 32767));
            reColorLabel.setPreferredSize(reColorLabel.getMinimumSize());
            reColorLabel.setHorizontalTextPosition(JLabel.CENTER);
            reColorLabel.setHorizontalAlignment(JLabel.CENTER);
            reColorLabel.setBackground(GraphPanel.RE_COLOR);
            reColorLabel.setOpaque(true);   
        }
        return reColorLabel;
    }
}
