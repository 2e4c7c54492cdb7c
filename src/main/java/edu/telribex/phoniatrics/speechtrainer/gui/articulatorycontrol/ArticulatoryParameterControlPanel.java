/*
 * Keeps nine articulatory position sliders, their numeric readouts and three constriction-type
 * combo boxes in step with an ArticulatoryParametersModel in both directions. After setModel, each
 * "params" change from the model runs setupUI. It moves only the controls whose value differs, and
 * paints them at once when the panel is flagged as displayed. Moving a slider runs stateChanged,
 * which refreshes the readout and writes the value back unless it equals the model's value
 * truncated to int, so moves made by setupUI are not echoed. Choosing a combo item runs
 * itemStateChanged, which maps the box and the item text to place and type codes for the model.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.articulatorycontrol;

import edu.telribex.phoniatrics.gui.TitledBorder;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.KonstrictionTypes;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

/**
 * Registered as a PropertyChangeListener both on the model and on each of its own sliders; only
 * events named "params" have any effect.
 */
public class ArticulatoryParameterControlPanel extends JPanel implements PropertyChangeListener {
  
  /**
   * The source of every value shown and the target of every edit; it is null until setModel, and
   * both event handlers dereference it, so setModel has to come before any user input reaches the
   * controls.
   */
  private ArticulatoryParametersModel model;
  
  /**
   * Loaded once when the class initializes, so a key missing from the bundle makes class
   * initialization fail. Entry i names slider i, so the order must match SLIDERS and the index the
   * model uses in setArticulatoryPositionAt.
   */
  private static final String[] LABELS={
    java.util.ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VOCALIC TRACT SHAPE: LOW - HIGH"),
    java.util.ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VOCALIC TRACT SHAPE: BACK - FRONT"),
    java.util.ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LIPS: UNROUNDED - ROUNDED"),
    java.util.ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LIPS: VOCALIC - CLOSED"),
    java.util.ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("TONGUE BODY: VOCALIC - RAISED"),
    java.util.ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("TONGUE TIP: VOCALIC - RAISED"),
    java.util.ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("TONGUE TIP: BACK - FRONT"),
    java.util.ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VELUM: LOW - HIGH"),
    java.util.ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("GLOTTIS: CLOSED - OPEN")
  };
  
  /**
   * Built in the constructor from the individual component fields in LABELS order, so a name
   * label, its slider, its readout and model parameter i all share index i.
   */
  private final JLabel[] SLIDER_LABELS;
  private final JSlider[] SLIDERS;
  /**
   * Written both by stateChanged after any slider move and by setupUI after a model update.
   */
  private final JLabel[] SLIDER_VALUES;
  
  /**
   * Starts false, so until setDisplayed(true) is called, setupUI leaves painting to Swing's normal
   * queued repaints instead of calling paintImmediately.
   */
  private boolean displayed;
  
  
  /**
   * These must equal the combo item texts in initComponents exactly, because itemStateChanged
   * matches the selected item against them; "vibrant" appears only in the tc and ttc boxes, and
   * "lateral" only in ttc.
   */
  private static final String CLOSURE="closure";
  private static final String FRICATIVE="fricative";
  private static final String VIBRANT="vibrant";
  private static final String LATERAL="lateral";
  private static final String NO_CONS="no cons";
  
  
  /** Creates new form ArticulatoryParameterControlPanel */
  public ArticulatoryParameterControlPanel() {
    // Must run before the arrays below are filled, since it creates the components they collect;
    // the placeholder texts it gives the name labels are then replaced from LABELS.
    initComponents();
    SLIDERS=new JSlider[] {thSlider, tpSlider, lpSlider, lcSlider, tcSlider, ttcSlider, ttpSlider, vaSlider, gaSlider};
    SLIDER_VALUES=new JLabel[] {thValueLabel, tpValueLabel, lpValueLabel, lcValueLabel, tcValueLabel, ttcValueLabel, ttpValueLabel, vaValueLabel, gaValueLabel};
    SLIDER_LABELS=new JLabel[] {thLabel, tpLabel, lpLabel, lcLabel, tcLabel, ttcLabel, ttpLabel, vaLabel, gaLabel};
    
    for (int i=0; i<SLIDER_LABELS.length; i++) {
      SLIDER_LABELS[i].setText(LABELS[i]);
      // This makes propertyChange also receive each slider's bound-property events, which it
      // discards because their name is not "params".
      SLIDERS[i].addPropertyChangeListener(this);
    }
    
  }
  
  /**
   * Only decides whether setupUI forces synchronous painting; it neither shows nor hides the
   * panel.
   */
  public void setDisplayed (boolean visible) {
    this.displayed=visible;
  }
  
  
  /**
   * Unsubscribes from the previous model so its changes stop reaching this panel, then subscribes
   * to the new one and pulls its current params into the controls. The argument must not be null,
   * since it is dereferenced at once.
   */
  public void setModel(ArticulatoryParametersModel model) {
    if (this.model!=null) {
      this.model.removePropertyChangeListener(this);
    }
    // Assigned before setupUI runs because the slider and combo changes setupUI makes fire
    // stateChanged and itemStateChanged, and both read this.model.
    this.model=model;
    this.model.addPropertyChangeListener(this);
    setupUI(model.getParams());
  }

  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {

    // Builds a GridBag grid. Even rows 0 to 16 hold the name labels in column 0, and odd rows 1 to
    // 17 hold a slider across columns 0 and 1 with its readout in column 2. The three combo boxes
    // sit in columns 1 and 2 on the name rows of lc, tc and ttc (rows 6, 8 and 10).
    titledBorder1 = new TitledBorder();
    thLabel = new JLabel();
    tpLabel = new JLabel();
    lpLabel = new JLabel();
    lcLabel = new JLabel();
    tcLabel = new JLabel();
    ttcLabel = new JLabel();
    ttpLabel = new JLabel();
    vaLabel = new JLabel();
    gaLabel = new JLabel();
    thSlider = new JSlider();
    tpSlider = new JSlider();
    lpSlider = new JSlider();
    lcSlider = new JSlider();
    tcSlider = new JSlider();
    ttcSlider = new JSlider();
    ttpSlider = new JSlider();
    vaSlider = new JSlider();
    gaSlider = new JSlider();
    lcKonstriction = new JComboBox<String>();
    tcKonstriction = new JComboBox<String>();
    ttcKonstriction = new JComboBox<String>();
    thValueLabel = new JLabel();
    tpValueLabel = new JLabel();
    lpValueLabel = new JLabel();
    lcValueLabel = new JLabel();
    tcValueLabel = new JLabel();
    ttcValueLabel = new JLabel();
    ttpValueLabel = new JLabel();
    vaValueLabel = new JLabel();
    gaValueLabel = new JLabel();
    jLabel1 = new JLabel();
    
    // Same bundle as LABELS; here it supplies the localized border title.
    ResourceBundle bundle= java.util.ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui");

    titledBorder1.setTitle(bundle.getString("ARTICULATORY PARAMETERS"));
    setBorder(titledBorder1);
    setLayout(new GridBagLayout());

    thLabel.setText("jLabel1");
    thLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
    // The 9-pixel top inset applies only to the first row and separates it from the titled border.
    gridBagConstraints.insets = new Insets(9, 0, 0, 0);
    add(thLabel, gridBagConstraints);

    tpLabel.setText("jLabel2");
    tpLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
    add(tpLabel, gridBagConstraints);

    lpLabel.setText("jLabel3");
    lpLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
    add(lpLabel, gridBagConstraints);

    lcLabel.setText("jLabel4");
    lcLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
    add(lcLabel, gridBagConstraints);

    tcLabel.setText("jLabel5");
    tcLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
    add(tcLabel, gridBagConstraints);

    ttcLabel.setText("jLabel6");
    ttcLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
    add(ttcLabel, gridBagConstraints);

    ttpLabel.setText("jLabel7");
    ttpLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 12;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
    add(ttpLabel, gridBagConstraints);

    vaLabel.setText("jLabel8");
    vaLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 14;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
    add(vaLabel, gridBagConstraints);

    gaLabel.setText("jLabel9");
    gaLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 16;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
    add(gaLabel, gridBagConstraints);

    // th, tp, ttp, va and ga span -1000 to 1000, while lp, lc, tc and ttc set only a maximum and
    // keep JSlider's default minimum of 0. The change listener is attached after the range is set,
    // so these setup calls never reach stateChanged, which needs SLIDERS and model.
    thSlider.setMaximum(1000);
    thSlider.setMinimum(-1000);
    thSlider.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        ArticulatoryParameterControlPanel.this.stateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    // RELATIVE makes the slider the next-to-last cell of its row, so with weightx 1.0 it takes all
    // spare width and leaves column 2 to the readout.
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    add(thSlider, gridBagConstraints);

    tpSlider.setMaximum(1000);
    tpSlider.setMinimum(-1000);
    tpSlider.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        ArticulatoryParameterControlPanel.this.stateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    add(tpSlider, gridBagConstraints);

    lpSlider.setMaximum(1000);
    lpSlider.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        ArticulatoryParameterControlPanel.this.stateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    add(lpSlider, gridBagConstraints);

    lcSlider.setMaximum(1000);
    lcSlider.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        ArticulatoryParameterControlPanel.this.stateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    add(lcSlider, gridBagConstraints);

    tcSlider.setMaximum(1000);
    tcSlider.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        ArticulatoryParameterControlPanel.this.stateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    add(tcSlider, gridBagConstraints);

    ttcSlider.setMaximum(1000);
    ttcSlider.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        ArticulatoryParameterControlPanel.this.stateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 11;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    add(ttcSlider, gridBagConstraints);

    ttpSlider.setMaximum(1000);
    ttpSlider.setMinimum(-1000);
    ttpSlider.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        ArticulatoryParameterControlPanel.this.stateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 13;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    add(ttpSlider, gridBagConstraints);

    vaSlider.setMaximum(1000);
    vaSlider.setMinimum(-1000);
    vaSlider.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        ArticulatoryParameterControlPanel.this.stateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 15;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    add(vaSlider, gridBagConstraints);

    gaSlider.setMaximum(1000);
    gaSlider.setMinimum(-1000);
    gaSlider.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        ArticulatoryParameterControlPanel.this.stateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 17;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    add(gaSlider, gridBagConstraints);

    // The item order matters: comboIndex treats the item at index k as constriction code k and the
    // last item as NULL. Index 2, "no cons", is selected before the ItemListener is attached, so
    // this initial choice writes nothing to the model.
    lcKonstriction.setModel(new DefaultComboBoxModel<String>(new String[] {"closure", "fricative", "no cons"}));
    lcKonstriction.setSelectedIndex(2);
    // The minimum size stops GridBag from shrinking the box below a usable width when the panel is
    // narrow.
    lcKonstriction.setMinimumSize(new Dimension(71, 20));
    lcKonstriction.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        ArticulatoryParameterControlPanel.this.itemStateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
    add(lcKonstriction, gridBagConstraints);

    // Four items, adding "vibrant"; the last one, index 3, is selected before the listener exists.
    tcKonstriction.setModel(new DefaultComboBoxModel<String>(new String[] {"closure", "fricative", "vibrant", "no cons"}));
    tcKonstriction.setSelectedIndex(3);
    tcKonstriction.setMinimumSize(new Dimension(71, 20));
    tcKonstriction.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        ArticulatoryParameterControlPanel.this.itemStateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
    add(tcKonstriction, gridBagConstraints);

    // All five item texts; index 4, "no cons", is selected before the listener exists.
    ttcKonstriction.setModel(new DefaultComboBoxModel<String>(new String[] {"closure", "fricative", "vibrant", "lateral", "no cons"}));
    ttcKonstriction.setSelectedIndex(4);
    ttcKonstriction.setMinimumSize(new Dimension(71, 20));
    ttcKonstriction.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        ArticulatoryParameterControlPanel.this.itemStateChanged(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
    add(ttcKonstriction, gridBagConstraints);

    // Minimum, preferred and maximum are all set to 40x14, so the readout column keeps one width
    // whether the text is "5" or "-1000".
    thValueLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
    thValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    thValueLabel.setText("jLabel1");
    thValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
    thValueLabel.setMaximumSize(new Dimension(40, 14));
    thValueLabel.setMinimumSize(new Dimension(40, 14));
    thValueLabel.setPreferredSize(new Dimension(40, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    add(thValueLabel, gridBagConstraints);

    tpValueLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
    tpValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    tpValueLabel.setText("jLabel2");
    tpValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
    tpValueLabel.setMaximumSize(new Dimension(40, 14));
    tpValueLabel.setMinimumSize(new Dimension(40, 14));
    tpValueLabel.setPreferredSize(new Dimension(40, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    add(tpValueLabel, gridBagConstraints);

    lpValueLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
    lpValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    lpValueLabel.setText("jLabel3");
    lpValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
    lpValueLabel.setMaximumSize(new Dimension(40, 14));
    lpValueLabel.setMinimumSize(new Dimension(40, 14));
    lpValueLabel.setPreferredSize(new Dimension(40, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    add(lpValueLabel, gridBagConstraints);

    lcValueLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
    lcValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    lcValueLabel.setText("jLabel4");
    lcValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
    lcValueLabel.setMaximumSize(new Dimension(40, 14));
    lcValueLabel.setMinimumSize(new Dimension(40, 14));
    lcValueLabel.setPreferredSize(new Dimension(40, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    add(lcValueLabel, gridBagConstraints);

    tcValueLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
    tcValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    tcValueLabel.setText("jLabel5");
    tcValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
    tcValueLabel.setMaximumSize(new Dimension(40, 14));
    tcValueLabel.setMinimumSize(new Dimension(40, 14));
    tcValueLabel.setPreferredSize(new Dimension(40, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    add(tcValueLabel, gridBagConstraints);

    ttcValueLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
    ttcValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    ttcValueLabel.setText("jLabel6");
    ttcValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
    ttcValueLabel.setMaximumSize(new Dimension(40, 14));
    ttcValueLabel.setMinimumSize(new Dimension(40, 14));
    ttcValueLabel.setPreferredSize(new Dimension(40, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 11;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    add(ttcValueLabel, gridBagConstraints);

    ttpValueLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
    ttpValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    ttpValueLabel.setText("jLabel7");
    ttpValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
    ttpValueLabel.setMaximumSize(new Dimension(40, 14));
    ttpValueLabel.setMinimumSize(new Dimension(40, 14));
    ttpValueLabel.setPreferredSize(new Dimension(40, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 13;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    add(ttpValueLabel, gridBagConstraints);

    vaValueLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
    vaValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    vaValueLabel.setText("jLabel8");
    vaValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
    vaValueLabel.setMaximumSize(new Dimension(40, 14));
    vaValueLabel.setMinimumSize(new Dimension(40, 14));
    vaValueLabel.setPreferredSize(new Dimension(40, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 15;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    add(vaValueLabel, gridBagConstraints);

    gaValueLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
    gaValueLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    gaValueLabel.setText("jLabel9");
    gaValueLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
    gaValueLabel.setMaximumSize(new Dimension(40, 14));
    gaValueLabel.setMinimumSize(new Dimension(40, 14));
    gaValueLabel.setPreferredSize(new Dimension(40, 14));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 17;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    add(gaValueLabel, gridBagConstraints);

    // An empty filler in row 18 with weighty 1.0 absorbs all spare height, which keeps the rows
    // above packed at the top.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridy = 18;
    gridBagConstraints.fill = GridBagConstraints.VERTICAL;
    gridBagConstraints.weighty = 1.0;
    add(jLabel1, gridBagConstraints);

  }
  
  /**
   * Finds the source slider by identity in SLIDERS and refreshes its readout. It then writes to
   * the model only if the slider's value differs from the model's value truncated to int. Example:
   * the model holds 12.7 and setupUI moves the slider to 12; (int)12.7 is 12, so nothing is
   * written and the fraction survives. A user drag to 13 differs and is written as 13.
   */
  private void stateChanged(ChangeEvent evt) {
    // This is an exact class test, so events from a JSlider subclass would be ignored.
    if (evt.getSource().getClass()==JSlider.class) {
      JSlider src = (JSlider) evt.getSource();
      
      for (int i=0; i<SLIDERS.length; i++) {
        if (SLIDERS[i]==src) {
          SLIDER_VALUES[i].setText(String.valueOf(src.getValue()));
          if ((int) model.getParams().getArticulatorPos().getParameterAt(i) != src.getValue()) { // not just shown by setupUI
            model.setArticulatoryPositionAt(i, src.getValue());
          }
          // Each slider occurs once in SLIDERS, so the search ends at the first match.
          return;
        }
      }
      
    }
  }
  
  /**
   * Place comes from the box that fired and type from the item text. Every item in the three boxes
   * matches one of the five string constants, and only these boxes carry this listener, so a
   * branch always applies; place and type would otherwise stay 0. A selection made by setupUI also
   * arrives here as SELECTED and writes its mapped type back to the model.
   */
  private void itemStateChanged(ItemEvent evt) {
    if (evt.getStateChange() != ItemEvent.SELECTED) {
      return; // the item left behind must not be written back
    }
    // The ItemListener is attached only to the three constriction boxes, so the cast holds.
    JComboBox src = (JComboBox) evt.getSource();
    String item=(String)evt.getItem();
    
    int place=0;
    
    // Component does not override equals, so this is an identity comparison against each box.
    if (src.equals(lcKonstriction)) {
      place=KonstrictionTypes.LC;
    } else if (src.equals(tcKonstriction)) {
      place=KonstrictionTypes.TC;
    } else if (src.equals(ttcKonstriction)) {
      place=KonstrictionTypes.TTC;
    }
    
    int type=0;
    
    if (item.equals(CLOSURE)) {
      type=KonstrictionTypes.VE;
    } else if (item.equals(FRICATIVE)) {
      type=KonstrictionTypes.KE;
    } else if (item.equals(VIBRANT)) {
      type=KonstrictionTypes.RE;
    } else if (item.equals(LATERAL)) {
      type=KonstrictionTypes.LE;
    } else if (item.equals(NO_CONS)) {
      type=KonstrictionTypes.NULL;
    }
    
    // For lc the result is place LC with type VE, KE or NULL, because that box offers only three
    // items.
    model.setKonstrictionTypeAt(place,type);
  }
  
  
  // Variables declaration
  private TitledBorder titledBorder1;
  /**
   * Name labels, one above each slider; their texts come from LABELS in the constructor.
   */
  private JLabel thLabel;
  private JLabel tpLabel;
  private JLabel lpLabel;
  private JLabel lcLabel;
  private JLabel tcLabel;
  private JLabel ttcLabel;
  private JLabel ttpLabel;
  private JLabel vaLabel;
  private JLabel gaLabel;
  /**
   * Their ranges are set in initComponents, and their index order is fixed by SLIDERS.
   */
  private JSlider thSlider;
  private JSlider tpSlider;
  private JSlider lpSlider;
  private JSlider lcSlider;
  private JSlider tcSlider;
  private JSlider ttcSlider;
  private JSlider ttpSlider;
  private JSlider vaSlider;
  private JSlider gaSlider;
  /**
   * Constriction-type selectors for the LC, TC and TTC places, read in itemStateChanged and set in
   * setupUI.
   */
  private JComboBox<String> lcKonstriction;
  private JComboBox<String> tcKonstriction;
  private JComboBox<String> ttcKonstriction;
  /**
   * Numeric readouts to the right of each slider, collected in SLIDER_VALUES.
   */
  private JLabel thValueLabel;
  private JLabel tpValueLabel;
  private JLabel lpValueLabel;
  private JLabel lcValueLabel;
  private JLabel tcValueLabel;
  private JLabel ttcValueLabel;
  private JLabel ttpValueLabel;
  private JLabel vaValueLabel;
  private JLabel gaValueLabel;
  /**
   * A text-less filler used only to take up spare vertical space in the layout.
   */
  private JLabel jLabel1;
  // End of variables declaration
  
  public void propertyChange(PropertyChangeEvent evt) {
    // The new value is cast to ArticulatoryParameters and fully replaces what the controls show,
    // including the combo boxes.
    if (evt.getPropertyName().equals("params")) {
      setupUI((ArticulatoryParameters)evt.getNewValue());
    }
  }
  
  /**
   * Truncates each of the nine positions to int (12.7 gives 12, -3.9 gives -3) and sets only
   * sliders whose value differs, so unchanged sliders fire no ChangeEvent and are not repainted.
   * articPos must hold at least nine entries. Each combo is then moved to the index comboIndex
   * derives from the model's code at LC, TC and TTC.
   */
  private void setupUI(ArticulatoryParameters ap) {
    double[] articPos=ap.getArticulatorPos().getParameters();
    
    for (int i=0; i<LABELS.length; i++) {
      int t=(int) articPos[i];
      if (SLIDERS[i].getValue()!=t) {
        // setValue fires stateChanged, which also sets the readout and compares the value against
        // the model; a value outside the slider's range is clamped by the slider.
        SLIDERS[i].setValue(t);
        
        SLIDER_VALUES[i].setText(String.valueOf(t));
 
        // paintImmediately paints synchronously instead of waiting for a queued repaint, so each
        // update becomes visible as it happens.
        if (displayed) {
          SLIDERS[i].paintImmediately(0,0,SLIDERS[i].getWidth(),SLIDERS[i].getHeight());
          SLIDER_VALUES[i].paintImmediately(0,0,SLIDER_VALUES[i].getWidth(),SLIDER_VALUES[i].getHeight());
        }
        
      }
    }
    
    // These are the constriction codes the model holds at each of the three places that have a
    // combo box.
    int klc = ap.getKonstrictionTyp().getKonstriction(KonstrictionTypes.LC);
    int ktc = ap.getKonstrictionTyp().getKonstriction(KonstrictionTypes.TC);
    int kttc = ap.getKonstrictionTyp().getKonstriction(KonstrictionTypes.TTC);
    
    int lc=lcKonstriction.getSelectedIndex();
    int tc=tcKonstriction.getSelectedIndex();
    int ttc=ttcKonstriction.getSelectedIndex();
    
    if (lc!=comboIndex(lcKonstriction, klc)) {
      // setSelectedIndex fires a DESELECTED event, which itemStateChanged ignores, and a SELECTED
      // event, which it writes back. An index beyond the box's last item makes it throw
      // IllegalArgumentException, so LC needs codes that fit its three items.
      lcKonstriction.setSelectedIndex(comboIndex(lcKonstriction, klc));
      if (displayed) {
        lcKonstriction.paintImmediately(0,0, lcKonstriction.getWidth(),lcKonstriction.getHeight());
      }
    }
    // Example for the four-item tc box: NULL gives index 3, "no cons", and a non-NULL code 1 gives
    // index 1, "fricative".
    if (tc!=comboIndex(tcKonstriction, ktc)) {
      tcKonstriction.setSelectedIndex(comboIndex(tcKonstriction, ktc));
      if (displayed) {
        tcKonstriction.paintImmediately(0,0, tcKonstriction.getWidth(),tcKonstriction.getHeight());
      }
    }
    if (ttc!=comboIndex(ttcKonstriction, kttc)) {
      ttcKonstriction.setSelectedIndex(comboIndex(ttcKonstriction, kttc));
      if (displayed) {
        ttcKonstriction.paintImmediately(0,0, ttcKonstriction.getWidth(),ttcKonstriction.getHeight());
      }
    }
    
    // Reinstalls the panel's look-and-feel delegate; JComponent.setUI also revalidates and
    // repaints the panel afterwards.
    this.updateUI();
  }

  // "no constriction" (KonstrictionTypes.NULL) is the last item of each combo box
  private static int comboIndex(JComboBox<String> combo, int konstriction) {
    // NULL maps to the last index whatever the box length: 2 for lc, 3 for tc and 4 for ttc. Any
    // other code is used as the index unchanged.
    return konstriction == KonstrictionTypes.NULL ? combo.getItemCount() - 1 : konstriction;
  }
  
}
