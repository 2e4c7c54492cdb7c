package edu.telribex.phoniatrics.speechtrainer.gui;

import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.signal.SignalPlayer;
import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Phoneme;
import edu.telribex.phoniatrics.speechtrainer.gui.articulatorycontrol.ArticulatoryParameterControlPanel;
import edu.telribex.phoniatrics.speechtrainer.gui.articulatorycontrol.ArticulatoryParametersModel;
import edu.telribex.phoniatrics.speechtrainer.gui.graph.GraphPanel;
import edu.telribex.phoniatrics.speechtrainer.gui.numericoutput.NumericOutputPanel;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutanimator.AnimationPanel;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutanimator.SagittalCutViewAnimator;
import edu.telribex.phoniatrics.speechtrainer.gui.wordlist.WordListPanel;
import edu.telribex.phoniatrics.util.settings.Settings;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;

/**
 * MainWindow contains all panels of the SpeechTrainer.
 * 
 */
public class MainWindow extends JFrame implements ActionListener,
		PropertyChangeListener, WindowListener {
	static final long serialVersionUID = 0;

	private JPanel sidePanel = new JPanel();
	private JPanel mainPanel = new JPanel();

	private TranscriptionPanel tp;
	private SagittalCutPanel sp;
	private SymbolTableGermanPanel stgp;
	private SymbolTableEnglishPanel stenp;
	private ArticulatoryParameterControlPanel app;
	private WordListPanel wlp;
	private AnimationPanel acp;
	private NumericOutputPanel nop;

	private String licencee;

	private Word word;
	private ArticulatoryParametersModel parametersModel;
	private SagittalCutViewAnimator sagittalCutAnimator;

	private static final String SYMBOL_TABLE_GERMAN = "SYMBOL_TABLE_GERMAN";
	private static final String SYMBOL_TABLE_ENGLISH = "SYMBOL_TABLE_ENGLISH";
	private static final String WORD_LIST = "WORD_LIST";
	private static final String ARTICULATOR_SLIDERS = "ARTICULATOR_SLIDERS";

	/**
	 * Creates a main window without licensee information.
	 * 
	 * @throws java.awt.HeadlessException
	 */
	public MainWindow() throws HeadlessException {
		initMainWindow();

		// The listener is registered after all components exist, because windowClosing reads the
		// word list panel.
		addWindowListener(this);
	}

	/**
	 * Creates a main window with licensee information.
	 * 
	 * @param licencee
	 *            the name of the licensee
	 * @throws java.awt.HeadlessException
	 */
	public MainWindow(String licencee) throws HeadlessException {
		// The title built in initMainWindow reads licencee, so it must be assigned before that
		// call.
		this.licencee = licencee;
		initMainWindow();

		addWindowListener(this);
	}

	// initialize all components
	private void initMainWindow() {
		
		setTitle(WordListPanel.UNTITLED_LIST, false);

		// The look and feel is set before any component is created, so every panel picks it up. If
		// this fails, the error is logged and the default look and feel stays.
		try {
			javax.swing.UIManager
					.setLookAndFeel(javax.swing.UIManager
							.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException ex) {
			Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
		} catch (UnsupportedLookAndFeelException ex) {
			Logger.getLogger(MainWindow.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		int sidePanelWidth = 242;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// we want to keep the aspect ratio of the sagittal cut view image -
		// use a reference value for the minimal height and calculate 81% of
		// that as the width -
		// this is 444.69, round it to keep integers only
		int mainPanelMinHeight = 549;
		int mainPanelMaxHeight = screenSize.height;
		int mainPanelHeight = (int) Math.round(screenSize.height * 0.666);
		int mainPanelMinWidth = (int) Math.round(mainPanelMinHeight * 0.81);
		int mainPanelMaxWidth = (int) Math.round(mainPanelMaxHeight * 0.81);
		// With a screen height of 1080, the preferred height is round(719.28) = 719 and the width
		// is round(719 * 0.81) = 582. The maximum is 1080 x 875.
		int mainPanelWidth = (int) Math.round(mainPanelHeight * 0.81);

		// first create model
		parametersModel = new ArticulatoryParametersModel();

		// create containers
		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.setMinimumSize(new Dimension(mainPanelMinWidth,
				mainPanelMinHeight));
		mainPanel.setMaximumSize(new Dimension(mainPanelMaxWidth,
				mainPanelMaxHeight));
		mainPanel.setPreferredSize(new Dimension(mainPanelWidth, mainPanelHeight));
		mainPanel.setBorder(new EmptyBorder(0, 3, 0, 0));

		// The card names added below are the only valid arguments for setSidePanel.
		// CardLayout.show ignores a name it does not know.
		sidePanel = new JPanel(new CardLayout());

		// TranscriptionPanel is used to enter the orthographic and phonemic form
		// of a word
		tp = new TranscriptionPanel();
		tp.setMinimumSize(new Dimension(sidePanelWidth, 70));
		tp.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		// Preferred size equals minimum, so the panel starts at its smallest size and grows only
		// through the grid weights.
		tp.setPreferredSize(tp.getMinimumSize());
		tp.addPropertyChangeListener(this);

		// SagittalCutPanel shows the current articulatory parameters
		sp = new SagittalCutPanel(this);
		sp.init();
		sp.getCanvas().setAntiAliased(true);
		sp.getCanvas().setShowAspiration(true);
		sp.getCanvas().setShowPhonation(true);
		sp.getCanvas().setUseClassicColor(true);
		// link model and panel
		parametersModel.addPropertyChangeListener(sp);

		// the sagittal cut view is animated if necessary
		sagittalCutAnimator = sp.getAnimator();
		// The window listens for "currentFrame" to update the model and for "startAnimation" to
		// play the word's sound.
		sagittalCutAnimator.addPropertyChangeListener(this);

		// animation panel contains buttons to animate and loop
		acp = new AnimationPanel();
		acp.setMinimumSize(new Dimension(sidePanelWidth, 70));
		acp.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		acp.setPreferredSize(acp.getMinimumSize());
		// link model and panel
		acp.setModel(sagittalCutAnimator);

		// SymbolTableGermanPanel has presets for the articulatory parameters
		// used for the phonemes of the German language
		stgp = new SymbolTableGermanPanel();
		stgp.setMinimumSize(new Dimension(sidePanelWidth, 300));
		stgp.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		stgp.setPreferredSize(stgp.getMinimumSize());
		stgp.addPropertyChangeListener(this);
		sidePanel.add(stgp, SYMBOL_TABLE_GERMAN);
		
		// SymbolTableEnglishPanel has presets for the articulatory parameters
		// used for the phonemes of the English language
		stenp = new SymbolTableEnglishPanel();
		stenp.setMinimumSize(new Dimension(sidePanelWidth, 300));
		stenp.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		stenp.setPreferredSize(stenp.getMinimumSize());
		stenp.addPropertyChangeListener(this);
		sidePanel.add(stenp, SYMBOL_TABLE_ENGLISH);

		// the ArticulatoryParameterControlPanel is used for
		// controlling the articulatory parameters (besides table/key input)
		app = new ArticulatoryParameterControlPanel();
		app.setMinimumSize(new Dimension(sidePanelWidth, 300));
		app.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		app.setPreferredSize(app.getMinimumSize());
		// link model and panel
		app.setModel(parametersModel);
		sidePanel.add(app, ARTICULATOR_SLIDERS);

		// WordListPanel allows to select a word to be used
		// add property change listeners for list events
		wlp = new WordListPanel();
		wlp.setMinimumSize(new Dimension(sidePanelWidth, 300));
		wlp.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		wlp.setPreferredSize(wlp.getMinimumSize());
		wlp.addPropertyChangeListener(this);
		// The title is refreshed for each of these actions through propertyChange.
		wlp.getActionAddWord().addPropertyChangeListener(this);
		wlp.getActionEditWord().addPropertyChangeListener(this);
		wlp.getOpenListAction().addPropertyChangeListener(this);
		wlp.getSaveAsListAction().addPropertyChangeListener(this);
		wlp.getActionDeleteWord().addPropertyChangeListener(this);
		wlp.getAppendListAction().addPropertyChangeListener(this);
		wlp.getSaveListAction().addPropertyChangeListener(this);
		wlp.getNewListAction().addPropertyChangeListener(this);
		sidePanel.add(wlp, WORD_LIST);

		// init word information
		tp.setWord(wlp.getSelectedWord());

		// the NumericOutputPanel shows all numeric values of the current target
		// transcription
		nop = new NumericOutputPanel();

		// build Layout
		setLayout(new GridBagLayout());

		// constraints for sidePanel -> top-left
		GridBagConstraints sidePanelConstraints = new GridBagConstraints();
		sidePanelConstraints.gridx = 0; // col
		sidePanelConstraints.gridy = 0; // row
		sidePanelConstraints.gridwidth = 1; // no of cells
		sidePanelConstraints.gridheight = 1; // no of cells
		sidePanelConstraints.fill = GridBagConstraints.VERTICAL;
		// A weight of 0 keeps the left column at its preferred width, so all extra horizontal
		// space goes to the main panel.
		sidePanelConstraints.weightx = 0;
		// The side panel takes all extra vertical space. The transcription and animation panels
		// below keep their preferred height.
		sidePanelConstraints.weighty = 1;
		sidePanelConstraints.anchor = GridBagConstraints.WEST;

		// constraints for transcriptionPanel -> bottom-left
		GridBagConstraints tPanelConstraints = new GridBagConstraints();
		tPanelConstraints.gridx = 0; // col
		tPanelConstraints.gridy = 1; // row
		tPanelConstraints.gridwidth = 1; // no of cells
		tPanelConstraints.gridheight = 1; // no of cells
		tPanelConstraints.fill = GridBagConstraints.VERTICAL;
		tPanelConstraints.weightx = 0;
		tPanelConstraints.weighty = 0;
		tPanelConstraints.anchor = GridBagConstraints.WEST;

		// constraints for AnimationPanel -> bottom-left
		GridBagConstraints acPanelConstraints = new GridBagConstraints();
		acPanelConstraints.gridx = 0; // col
		acPanelConstraints.gridy = 2; // row
		acPanelConstraints.gridwidth = 1; // no of cells
		acPanelConstraints.gridheight = 1; // no of cells
		acPanelConstraints.fill = GridBagConstraints.VERTICAL;
		acPanelConstraints.weightx = 0;
		acPanelConstraints.weighty = 0;
		acPanelConstraints.anchor = GridBagConstraints.WEST;

		// constraints for mainPanel -> top-right
		GridBagConstraints mainPanelConstraints = new GridBagConstraints();
		mainPanelConstraints.gridx = 1; // col
		mainPanelConstraints.gridy = 0; // row
		mainPanelConstraints.gridwidth = 1; // no of cells
		// The main panel spans the three rows of the left column: side panel, transcription panel
		// and animation panel.
		mainPanelConstraints.gridheight = 3; // no of cells
		mainPanelConstraints.fill = GridBagConstraints.BOTH;
		mainPanelConstraints.weightx = 1;
		mainPanelConstraints.weighty = 1;

		this.getContentPane().add(sidePanel, sidePanelConstraints);
		this.getContentPane().add(tp, tPanelConstraints);
		this.getContentPane().add(acp, acPanelConstraints);
		this.getContentPane().add(mainPanel, mainPanelConstraints);
		this.getContentPane().setVisible(true);

		// by default, show the wordlist panel
		setSidePanel(WORD_LIST);

		// finalize layout, all panels are initialized
		mainPanel.add(sp);
		// The main panel is refreshed after the sagittal cut panel is added, since all panels now
		// exist.
		mainPanel.updateUI();

		createMenuBar();

		// size is correctly set after pack() by default
		this.pack();

		// display image for "rest" position
		sp.showImage(new ArticulatoryParameters());
		
		// move start position to center of screen
		this.setLocation((int) (screenSize.getWidth() - this.getWidth())/2, (int) (screenSize.getHeight() - this.getHeight())/2);
	}
	
	public void setWord(Word w) {
		this.word = w;
		// The animator receives the parameter list of the word passed in. The add-word action
		// receives a separately built Word, created from the same orthography and transcription
		// string, with its targets calculated. w must not be null.
		sagittalCutAnimator.setData(w.getTranscription().getParameters());
		Word ww = new Word(w.getOrthography(), w.getTranscriptionString());
		ww.getTranscription().calcTargets();
		wlp.getActionAddWord().setWord(ww);
	}
	
	private void createMenuBar() {
		// --------------- file menu ---------------
		JMenu fileMenu = new JMenu(ResourceBundle
				.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("FILE"));
		
		JMenuItem fileNewItem = new JMenuItem(wlp.getNewListAction());
		JMenuItem fileOpenItem = new JMenuItem(wlp.getOpenListAction());
		JMenuItem fileSaveItem = new JMenuItem(wlp.getSaveListAction());
		JMenuItem fileSaveAsItem = new JMenuItem(wlp.getSaveAsListAction());
		JMenuItem fileAppendItem = new JMenuItem(wlp.getAppendListAction());
		JMenuItem fileQuitItem = new JMenuItem(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("QUIT"));

		fileQuitItem.setActionCommand("MENU_FILE_MENUITEM_QUIT");
		fileQuitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
				ActionEvent.CTRL_MASK));
		fileQuitItem.addActionListener(this);

		fileMenu.add(fileNewItem);
		fileMenu.add(fileOpenItem);
		fileMenu.add(fileSaveItem);
		fileMenu.add(fileSaveAsItem);
		fileMenu.add(new JSeparator());
		fileMenu.add(fileAppendItem);
		fileMenu.add(new JSeparator());
		fileMenu.add(fileQuitItem);

		// --------------- view menu ---------------
		JMenu viewMenu = new JMenu(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VIEW"));

		JMenuItem viewListItem = new JMenuItem(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("LIST"));
		viewListItem.setActionCommand("MENU_VIEW_MENUITEM_LIST");
		viewListItem.addActionListener(this);

		JMenuItem viewPhonemeItem_German = new JMenuItem(ResourceBundle.getBundle(
						"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SOUNDS_GERMAN"));
		viewPhonemeItem_German
				.setActionCommand("MENU_VIEW_MENUITEM_PHONEME_GERMAN");
		viewPhonemeItem_German.addActionListener(this);

		JMenuItem viewPhonemeItem_English = new JMenuItem(ResourceBundle.getBundle(
						"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SOUNDS_ENGLISH"));
		viewPhonemeItem_English
				.setActionCommand("MENU_VIEW_MENUITEM_PHONEME_ENGLISH");
		viewPhonemeItem_English.addActionListener(this);

		JMenuItem viewArticulatorItem = new JMenuItem(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("ARTICULATORS"));
		viewArticulatorItem.setActionCommand("MENU_VIEW_MENUITEM_ARTICULATOR");
		viewArticulatorItem.addActionListener(this);

		
		viewMenu.add(viewListItem);
		viewMenu.add(viewPhonemeItem_German);
		viewMenu.add(viewPhonemeItem_English);
		viewMenu.add(viewArticulatorItem);

		// --------------- values menu ---------------
		JMenu valuesMenu = new JMenu(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("VALUES"));
		JMenu valuesPhonemesSubmenu = new JMenu(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SOUNDS"));
		JMenu valuesTargetsSubmenu = new JMenu(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("TARGETS"));
		JMenu valuesParametersSubmenu = new JMenu(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("MOVEMENTS"));

		JMenuItem valuesPhonemesTableItem = new JMenuItem(ResourceBundle
				.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("TABLE"));
		valuesPhonemesTableItem
				.setActionCommand("MENU_VALUES_SUBMENU_PHONEMES_MENUITEM_TABLE");
		valuesPhonemesTableItem.addActionListener(this);
		valuesPhonemesSubmenu.add(valuesPhonemesTableItem);

		JMenuItem valuesTargetsTableItem = new JMenuItem(ResourceBundle
				.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("TABLE"));
		valuesTargetsTableItem
				.setActionCommand("MENU_VALUES_SUBMENU_TARGETS_MENUITEM_TABLE");
		valuesTargetsTableItem.addActionListener(this);

		JMenuItem valuesTargetsGraphItem = new JMenuItem(ResourceBundle
				.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("GRAPH"));
		valuesTargetsGraphItem
				.setActionCommand("MENU_VALUES_SUBMENU_TARGETS_MENUITEM_GRAPH");
		valuesTargetsGraphItem.addActionListener(this);

		valuesTargetsSubmenu.add(valuesTargetsTableItem);
		valuesTargetsSubmenu.add(valuesTargetsGraphItem);

		JMenuItem valuesParametersTableItem = new JMenuItem(ResourceBundle
				.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("TABLE"));
		valuesParametersTableItem
				.setActionCommand("MENU_VALUES_SUBMENU_PARAMETERS_MENUITEM_TABLE");
		valuesParametersTableItem.addActionListener(this);

		JMenuItem valuesParametersGraphItem = new JMenuItem(ResourceBundle
				.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("GRAPH"));
		valuesParametersGraphItem
				.setActionCommand("MENU_VALUES_SUBMENU_PARAMETERS_MENUITEM_GRAPH");
		valuesParametersGraphItem.addActionListener(this);

		valuesParametersSubmenu.add(valuesParametersTableItem);
		valuesParametersSubmenu.add(valuesParametersGraphItem);

		valuesMenu.add(valuesPhonemesSubmenu);
		valuesMenu.add(valuesTargetsSubmenu);
		valuesMenu.add(valuesParametersSubmenu);

		// --------------- help menu ---------------
		JMenu helpMenu = new JMenu("?");
		JMenuItem helpAboutItem = new JMenuItem(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("ABOUT"));
		JMenuItem langDEItem = new JMenuItem(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("GERMAN"));
		JMenuItem langENItem = new JMenuItem(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("ENGLISH"));

		helpAboutItem.setActionCommand("MENU_Q_MENUITEM_ABOUT");
		langDEItem.setActionCommand("MENU_Q_MENUITEM_LANG_DE");
		langENItem.setActionCommand("MENU_Q_MENUITEM_LANG_EN");

		helpAboutItem.addActionListener(this);
		langDEItem.addActionListener(this);
		langENItem.addActionListener(this);

		helpMenu.add(langDEItem);
		helpMenu.add(langENItem);
		helpMenu.addSeparator();
		helpMenu.add(helpAboutItem);
		
		// --------------- Soundcheck menu --------------
		JMenu soundMenu = new JMenu(ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("SOUND PROPERTIES"));
		JMenuItem MicChkItem = new JMenuItem((ResourceBundle.getBundle(
				"edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("MIC CALIBRATION")));

		// Set Action Command -> these commands are used in the action listener
		MicChkItem.setActionCommand("MIC_CHECK");

		// add action listener
		MicChkItem.addActionListener(this);

		// add menu items to menu
		soundMenu.add(MicChkItem);
		
		// --------------- menu bar ---------------
		
		
		JMenuBar menubar = new JMenuBar();
		menubar.add(fileMenu);
		menubar.add(viewMenu);
		menubar.add(valuesMenu);
		menubar.add(soundMenu);
		menubar.add(helpMenu);
		
		this.setJMenuBar(menubar);
	}

	// changes the side panel with the name of the new panel
	public void setSidePanel(String name) {
		((CardLayout) sidePanel.getLayout()).show(sidePanel, name);
		sidePanel.updateUI();
		// The slider panel is told it is displayed only while its own card is in front.
		app.setDisplayed(name.equals(ARTICULATOR_SLIDERS));
	}

	/**
	 * invoked when a menu item is selected
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (command.equals("MENU_FILE_MENUITEM_QUIT")) {
			// This exits directly, so windowClosing is never called and a modified list is not
			// offered for saving.
			System.exit(0);
		} else if (command.equals("MENU_VALUES_SUBMENU_PHONEMES_MENUITEM_TABLE")) {
			// DIALOG: Values -> phonemes [display table with values of all
			// phonemes]
			word.getTranscription().recreateTargetNumbersInSegments();
			nop.setData(word);
			showDialog(nop);

		} else if (command.equals("MENU_VALUES_SUBMENU_TARGETS_MENUITEM_TABLE")) {
			// DIALOG: Values -> targets -> table [display table with values of
			// all targets of the current transcription]
			nop.setData(word);
			nop.showTable("TARGETS");
			showDialog(nop);

		} else if (command.equals("MENU_VALUES_SUBMENU_TARGETS_MENUITEM_GRAPH")) {
			// DIALOG: Values -> targets -> graph [display graph with values of
			// all targets of the current transcription]
			GraphPanel gp = new GraphPanel(this);
			// The graphs read the word from the transcription panel, while the tables use the word
			// last passed to setWord.
			gp.getTargetCanvas().setData(tp.getWord());
			gp.showLabels(true);
			gp.lockLines();
			showDialog(gp);

		} else if (command.equals("MENU_VALUES_SUBMENU_PARAMETERS_MENUITEM_TABLE")) {
			// DIALOG: Values -> parameters -> table [display table with values of
			// all orthophones, phonemes not interpolated, of the current transcription]
			nop.setData(word);
			nop.showTable("PARAMETERS");
			showDialog(nop);

		} else if (command.equals("MENU_VALUES_SUBMENU_PARAMETERS_MENUITEM_GRAPH")) {
			// DIALOG: Values -> parameters -> graph [display graph of the
			// current transcription without labels]
			GraphPanel gp = new GraphPanel(this);
			gp.getTargetCanvas().setData(tp.getWord());
			gp.showLabels(false);
			gp.lockLines();
			showDialog(gp);

		} else if (command.equals("MENU_Q_MENUITEM_ABOUT")) {
			// DIALOG: ? -> about [display about dialogue]
			AboutDialog ad = new AboutDialog(this);
			ad.setVisible(true);

		} else if (command.equals("MENU_Q_MENUITEM_LANG_EN")) {
			// This only stores the choice. Nothing here relabels the open window.
			Settings.put("LOCALE", Locale.ENGLISH.toString());

		} else if (command.equals("MENU_Q_MENUITEM_LANG_DE")) {
			Settings.put("LOCALE", Locale.GERMAN.toString());

		} else if (command.equals("MENU_VIEW_MENUITEM_ARTICULATOR")) {
			setSidePanel(ARTICULATOR_SLIDERS);

		} else if (command.equals("MENU_VIEW_MENUITEM_PHONEME_GERMAN")) {
			setSidePanel(SYMBOL_TABLE_GERMAN);

		} else if (command.equals("MENU_VIEW_MENUITEM_PHONEME_ENGLISH")) {
			setSidePanel(SYMBOL_TABLE_ENGLISH);
			
		}else if (command.equals("MENU_VIEW_MENUITEM_LIST")) {
			setSidePanel(WORD_LIST);
			
		} else if (command.equals("MIC_CHECK")){
			MicCalibrationPanel cp = new MicCalibrationPanel();
			cp.showDialog();
		}
	}

	// display dialog and dispose it when closing is performed
	private void showDialog(JPanel p) {
		final JDialog d = new JDialog(this);
		// Document modality blocks input to this window while the dialog is open, and
		// setVisible(true) returns only after it closes.
		d.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		// Each call builds a new dialog. Disposing it on close releases it instead of leaving a
		// hidden window. The shared nop panel moves to whichever dialog is opened next.
		d.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// throw away dialog after closing
				d.setVisible(false);
				d.dispose();
			}
		});
		d.getContentPane().setLayout(new BorderLayout());
		d.getContentPane().add(p, BorderLayout.CENTER);
		d.setSize(800, 600);
		// center it on this window
		d.setLocationRelativeTo(this);
		d.setVisible(true);
	}

	public void startAnimation() {
		sagittalCutAnimator.animate();
	}

	public void setParameters(ArticulatoryParameters s) {
		parametersModel.setParams(s);
	}

	public SagittalCutPanel getSp() {
		return sp;
	}

	public SymbolTableGermanPanel getStp() {
		return stgp;
	}

	public TranscriptionPanel getTp() {
		return tp;
	}

	public WordListPanel getLp() {
		return wlp;
	}

	public String getLicencee() {
		return licencee;
	}

	// sets the window's title to the given filename(, including modified state)
	private void setTitle(String filename, boolean edited) {
		String title = ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui")
				.getString("SPEECHTRAINER FOR ") + licencee + " - ";
		// Only the last path element is shown. For example, "lists/words.txt", when modified,
		// gives "... - words.txt*".
		File f = new File(filename);
		title += f.getName();
		if (edited)
			title += "*";
		// A single String argument resolves to the inherited JFrame.setTitle, not this overload.
		this.setTitle(title);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		Object src = evt.getSource();
		String pName = evt.getPropertyName();
		// Animator events depend on word having been set through setWord. The "currentFrame" value
		// is an Integer index into that word's parameter list, so the list the animator was given
		// and the one read here must match.
		if (src.equals(sagittalCutAnimator)) { // event from animator
			if (pName.equals("currentFrame")) { // frame has been changed by
												// animation thread
				parametersModel
						.setParams(word
								.getTranscription()
								.getParameters()
								.get((Integer) evt.getNewValue()));
			}

			if (pName.equals("startAnimation")) { // animation has been started
				Signal s = word.getSound();
				// A word without sound is animated silently.
				if (s != null) {
					// Dividing the sample rate by the animator's speed factor stretches or
					// compresses playback so the sound stays in step with the animation. For
					// example, 44100 Hz with a factor of 2 plays at 22050 Hz and takes twice as
					// long.
					Signal signal = new Signal(s.getSamples(),
							s.getSampleRate()
									/ sagittalCutAnimator.getSpeedFactor(), s
									.getScalingFactor());
					SignalPlayer player = new SignalPlayer(signal);
					player.startPlaying(); 
				}
			}

		} else if (src.equals(stgp) || src.equals(stenp)) { // event from phoneme table
			// Both symbol tables report a selection under the same property name.
			if (pName.equals("selectedPhoneme")) {
				Phoneme p = (Phoneme) evt.getNewValue();
				// LONG leaves the articulators unchanged, but its SAMPA symbol is still added to
				// the transcription text below.
				if (p != Phoneme.LONG)
					setParameters(new ArticulatoryParameters(p));
				tp.setTranscriptionText(p.toSAMPA(), true); // set transcription text to sampa phoneme
			}

		} else if (src.equals(tp)) { // event from TranscriptionPanel
			if (pName.equals("transcriptionFieldTextChanged")) {
				this.setWord((Word) evt.getNewValue());
			}
			if (pName.equals("transcriptionFieldClicked")) {
				// Clicking the transcription field always shows the German table, even when the
				// English one was in front.
				setSidePanel(SYMBOL_TABLE_GERMAN);

			}
			if (pName.equals("orthographyFieldEditDone")
					|| pName.equals("transcriptionFieldEditDone")) {
				this.setWord((Word) evt.getNewValue());
				// After an edit, the new word is animated at once. The list selection is cleared
				// because the shown word no longer comes from the list.
				startAnimation();
				wlp.wordList.clearSelection();
			}
			if (pName.equals("Clear Selection")) {
				wlp.wordList.clearSelection();
			}
		} else if (src.equals(wlp)) {
			if (pName.equals("wordSelected")) {

				Word w = wlp.getSelectedWord();
				if (w != null) {
					tp.setWord(w);
					tp.setFocusToTextField();
				}
			}
			// Any event from the word list, not only a selection, brings the word list card back
			// to the front.
			setSidePanel(WORD_LIST);
		}
		// Every list action fires property changes into this window. After each one, the title is
		// rebuilt from the opened file name and the modified flag.
		if (src.equals(wlp) || src instanceof Action) {
			// the list or one of its actions: file name or modified state may have changed
			setTitle(wlp.getOpenedFileName(), wlp.isModified());
		}
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		// ask to save file if list has been modified
		if (wlp.isModified()) {
			JFrame frame = new JFrame();
			int n = JOptionPane
					.showConfirmDialog(
							frame,
							ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui")
									.getString(
											"WOULD YOU LIKE TO SAVE THE CHANGES TO FILE"),
							"SpeechTrainer Phoniatrie",
							JOptionPane.YES_NO_OPTION);

			if (n == JOptionPane.YES_OPTION) {
				// The save-as action is triggered with a null event, because no menu event exists
				// here. Only YES saves. NO, or closing the prompt, goes on without saving.
				wlp.getSaveAsListAction().actionPerformed(null);
			}
		}
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
}
