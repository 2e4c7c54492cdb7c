/*
 * A bordered panel with three rows in a single GridBagLayout column: a title bar label, a
 * separator and a content holder. The holder has a BorderLayout and hosts one panel supplied by
 * the caller. It copies that panel's minimum, maximum and preferred sizes when the panel is set
 * and again every time it is resized, using the ComponentListener callbacks. The title text is
 * kept in a field as well as on the label.
 */
package edu.telribex.phoniatrics.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class TitledPanel extends javax.swing.JPanel implements ComponentListener {

    /**
     * This is the inner holder, not the caller's panel. getContent returns this holder.
     */
    private JPanel content;

    private JSeparator jSeparator1;

    private JLabel titleLabel;
    
    public TitledPanel() {
        initComponents();
    }
    
    public void setTitle(String s) {
    	// Updates both the stored field and the label, so getTitle matches what is shown once this
    	// has been called.
    	title = s;
        titleLabel.setText(s);
    }
    
    public void setTitleBackground(Color c) {
        titleLabel.setBackground(c);
    }

    public Color getTitleBackground() {
        return titleLabel.getBackground();
    }
    
    public void setTitleForeground(Color c) {
        titleLabel.setForeground(c);
    }

    public Color getTitleForeground() {
        return titleLabel.getForeground();
    }
    
    public String getTitle() {
    	return title;
    }
    
    public void setContent(JPanel content) {
        // Only a holder with exactly one child counts as occupied. The old panel's listener is
        // removed so it no longer drives the holder's sizes.
        if (this.content.getComponentCount() == 1) {
        	JComponent p = (JComponent)this.content.getComponent(0);        	
        	p.removeComponentListener(this);
            this.content.remove(0);
        }
        content.addComponentListener(this);
        this.content.add(content, java.awt.BorderLayout.CENTER);
        // Sizes are copied at once, because no resize event may arrive before the first layout.
        this.content.setMinimumSize(content.getMinimumSize());
        this.content.setMaximumSize(content.getMaximumSize());
        this.content.setPreferredSize(content.getPreferredSize());
    }

    /**
     * Returns the holder; the panel passed to setContent is its child in the center.
     */
    public JPanel getContent() {
        return content;
    }

    @Override
    public void componentResized(ComponentEvent e) {
    	// e.getComponent() is the hosted panel, so the holder follows its size hints and the
    	// GridBagLayout lays out around them.
    	content.setMinimumSize(e.getComponent().getMinimumSize());
		content.setMaximumSize(e.getComponent().getMaximumSize());
		content.setPreferredSize(e.getComponent().getPreferredSize());
    }

	/**
	 * Only resize events matter for sizing; the other callbacks are empty.
	 */
	@Override
	public void componentMoved(ComponentEvent e) {}

	@Override
	public void componentShown(ComponentEvent e) {}

	@Override
	public void componentHidden(ComponentEvent e) {}

                          
    /**
     * The rows are gridy 0, 1 and 2. Only the content row has weights, so all extra space goes to
     * the content while the title bar stays about 30 pixels high.
     */
    private void initComponents() {

        titleLabel = new JLabel();
        jSeparator1 = new JSeparator();
        content = new JPanel();

        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new GridBagLayout());

        titleLabel.setBackground(SystemColor.textHighlight);
        titleLabel.setFont(new Font("Tahoma", 1, 11));
        titleLabel.setForeground(SystemColor.textHighlightText);
        titleLabel.setText("title");
        titleLabel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 2));
        titleLabel.setMaximumSize(new Dimension(32767, 30));
        titleLabel.setMinimumSize(new Dimension(100, 30));
        titleLabel.setOpaque(true);
        titleLabel.setPreferredSize(new Dimension(400, 30));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(titleLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(jSeparator1, gridBagConstraints);

        content.setFont(new java.awt.Font("Tahoma", 1, 11));
        content.setMinimumSize(new java.awt.Dimension(100, 80));
        content.setPreferredSize(new java.awt.Dimension(400, 300));
        content.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        add(content, gridBagConstraints);
    }
    
    /**
     * getTitle returns "No Title" until setTitle is called, even though the label starts out
     * showing "title".
     */
    private String title = "No Title";

}
