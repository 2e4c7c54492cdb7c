/*
 * A Swing panel holding two linked text fields: one for a word's written text and one for its
 * phoneme transcription. Typing in the text field builds a fresh Word, runs its calculations and
 * writes the resulting transcription into the second field. Editing the transcription updates the
 * current Word in place, recomputes it and reports the Word to listeners through property change
 * events. Three boolean flags, shared by the document listeners and the setters, switch off
 * conversion or symbol checking while the code itself writes into the fields; setWord lowers them
 * around its setText calls and raises them again afterwards.
 */
package edu.telribex.phoniatrics.speechtrainer.gui;

import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Phoneme;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;

/**
 * This panel contains controller GUI components for walking through 
 * orthographic and transcription strings linked to the currently focused word.
 * 
 * The two text fields are sync'd by using Document listeners.
 */
public class TranscriptionPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JLabel textLabel = null;
	private JTextField orthographyInputField = null;
	private JLabel transcriptionLabel = null;
	private JTextField transcriptionInputField = null;
	private JButton clearButton = null;
	/**
	 * The Word shown by the panel. The orthography listener and setWord replace it, while the
	 * transcription listener changes it in place. It is transient, so panel serialization skips
	 * it.
	 */
	private transient Word word=null; 
	/**
	 * While false, edits to the orthography field do not rebuild the Word, so loading a word
	 * through setWord does not overwrite its transcription with a computed one.
	 */
	private boolean o2tConversion=true;
	/**
	 * Chooses how a transcription edit is recomputed: true calls calcTargets, false calls
	 * calcParameters. Only setWord sets it to false, for the span of its own setText call.
	 */
	private boolean t2tarConversion=true; 
	private boolean symbolCheck=true; // false while the program sets the transcription text

	public TranscriptionPanel() {
		super();
		initialize();
		// The Word is created after initialize. The listeners read it only on later document
		// events, and the transcription field's starting text is set before its listener is
		// attached.
		word=new Word();
		o2tConversion=true;
	}
	
	private void initialize() {
		transcriptionLabel = new JLabel();
		transcriptionLabel.setText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("TRANSCRIPTION:"));
		transcriptionLabel.setPreferredSize(new Dimension(80, 16));
		transcriptionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		textLabel = new JLabel();
		textLabel.setText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("TEXT:"));
		textLabel.setPreferredSize(new Dimension(80, 16));
		textLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		// Row 0 holds the clear button, the text label and the orthography field. Row 1 holds the
		// transcription label, spanning the first two columns, and the transcription field
		// starting at column 2.
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED),
				BorderFactory.createEmptyBorder(7, 5, 5, 5)));
		this.setBounds(new Rectangle(0, 0, 300, 70));
	    GridBagConstraints gridBagConstraints = new GridBagConstraints();
	    gridBagConstraints.gridx = 0;
	    gridBagConstraints.gridy = 0;
	    gridBagConstraints.anchor = GridBagConstraints.WEST;
	    gridBagConstraints.gridwidth = 1;
	    gridBagConstraints.insets = new Insets(0, 5, 0, 0);

	    this.add(getClearButton(),gridBagConstraints);
	    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
	    gridBagConstraints2.gridx = 1;
	    gridBagConstraints2.gridy = 0;
	    gridBagConstraints2.anchor = GridBagConstraints.EAST;
	    gridBagConstraints2.gridwidth = 1;

		this.add(textLabel, gridBagConstraints2);

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.gridx = 2;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.anchor = GridBagConstraints.CENTER;
		gridBagConstraints3.gridwidth = 1;
		// With a weight of 1.0, this field takes the extra horizontal space when the panel is
		// resized.
		gridBagConstraints3.weightx = 1.0;
		gridBagConstraints3.insets = new Insets(3, 3, 3, 5);
		this.add(getOrthographyInputField(), gridBagConstraints3);

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.anchor = GridBagConstraints.EAST;
		gridBagConstraints4.gridwidth = 2;
		gridBagConstraints4.insets = new Insets(0, 5, 0, 0);

		this.add(transcriptionLabel, gridBagConstraints4);

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.gridx = 2;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.gridwidth = 3;
		gridBagConstraints5.insets = new Insets(3, 3, 3, 5);

		this.add(getTranscriptionInputField(), gridBagConstraints5);
		// The glue is added without constraints, so GridBagLayout places it with default
		// constraints.
		add(Box.createVerticalGlue());

	}

	/**
	 * This is a button used to clear both TranscriptionPanel fields.
	 *
	 * @return JButton
	 */
	private JButton getClearButton() {
		if (clearButton == null) {
			clearButton = new JButton(new ImageIcon(TranscriptionPanel.class.getResource("Remove16.gif")));
			Dimension size= new Dimension(25,25);
			clearButton.setMinimumSize(size);
			clearButton.setMaximumSize(size);
			clearButton.setPreferredSize(size);
			clearButton.setToolTipText(ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("CLEAR TEXT AND TRANSCRIPTION FIELDS"));
			clearButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// When the field is not already empty, this raises a removeUpdate. The
					// orthography listener then builds a Word from the empty text and rewrites the
					// transcription field.
					orthographyInputField.setText("");
					orthographyInputField.requestFocus();
					// The old and new values differ, so PropertyChangeSupport delivers the event
					// every time. An event with equal non-null values would be dropped.
					firePropertyChange("Clear Selection",true,false);

				}
			});
		}
		return clearButton;
	}

	/**
	 * This method initializes orthographyInputField	
	 * 	
	 * @return JTextField	
	 */    
	private JTextField getOrthographyInputField() {
		if (orthographyInputField == null) {
			orthographyInputField = new JTextField();
			orthographyInputField.setColumns(20);
			orthographyInputField.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Runs when Enter is pressed in the orthography field. A null old value means
					// the event is always delivered.
					firePropertyChange("orthographyFieldEditDone",null,word);
				}
			});
			orthographyInputField
			.getDocument()
			.addDocumentListener(
					new javax.swing.event.DocumentListener() {
						public void removeUpdate(DocumentEvent arg0) {
							processEvent();
						}
						public void insertUpdate(DocumentEvent arg0) {
							processEvent();
						}
						public void changedUpdate(DocumentEvent arg0) {
							//nothing
						}
						private void processEvent() {
							if (!o2tConversion) return;
							// The Word is rebuilt from the whole field text on every insert or
							// remove, not only from the changed span.
							Word newWord=new Word(orthographyInputField.getText());
							newWord.calculateAll();
							word=newWord;
							// Passing false replaces the whole transcription, with symbol checking
							// off. The transcription listener then stores the string back on the
							// new Word and calls calcTargets.
							setTranscriptionText(word.getTranscriptionString(),false);
							firePropertyChange("Clear Selection",0,1);
						}
					});
		}
		return orthographyInputField;
	}

	/**
	 * This method initializes transcriptionInputField	
	 * 	
	 * @return JTextField	
	 */
	private JTextField getTranscriptionInputField() {
		if (transcriptionInputField == null) {
			// The starting text is set before the document listener is added, so it is neither
			// validated nor processed.
			transcriptionInputField = new JTextField("mitvcx");
			transcriptionInputField.setColumns(20);
			transcriptionInputField
			.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					firePropertyChange("transcriptionFieldEditDone",null,word);}});
			transcriptionInputField.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent me){
					firePropertyChange("transcriptionFieldClicked",0,1);}});
			transcriptionInputField
			.getDocument()
			.addDocumentListener(new javax.swing.event.DocumentListener() {
				public void removeUpdate(DocumentEvent arg0) {
					processEvent();
				}
				public void changedUpdate(DocumentEvent arg0) {
					processEvent();
				}
				public void insertUpdate(DocumentEvent e) {
					StringBuilder s=new StringBuilder(transcriptionInputField.getText());
					// The text s already contains the insertion, so positions offset to
					// offset+length-1 are the new characters. For example, inserting "xy" into
					// "ab" at offset 1 gives "axyb", and the loop checks positions 1 and 2. When
					// symbolCheck is false, no character is checked.
					for (int pos=e.getOffset(); symbolCheck && pos<e.getOffset()+e.getLength(); pos++) {
						if (!Phoneme.isValid(s.charAt(pos))){
							JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(transcriptionInputField),
									ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("PLEASE CONSIDER THE SYMBOL TABLE ABOVE FOR THE VALID CHARACTERS."),
									ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("INVALID TRANSCRIPTION CHARACTER: ") + s.charAt(pos),
									JOptionPane.ERROR_MESSAGE);
							SwingUtilities.invokeLater(() -> { // the document can't change while it notifies
								try {
									// The whole inserted span is removed, not just the invalid
									// character. That removal fires removeUpdate and so
									// processEvent, while the return below skips processing of the
									// rejected insert.
									e.getDocument().remove(e.getOffset(), e.getLength());
								} catch (BadLocationException ex) {
									Logger.getLogger(TranscriptionPanel.class.getName()).log(Level.SEVERE, null, ex);
								}
							});
							return;
						}
					}
					processEvent();
				}
				private void processEvent(){
					// The whole field text replaces the Word's transcription each time, so partial
					// edits are never merged.
					word.setTranscriptionString(transcriptionInputField.getText());
					if (t2tarConversion){
						word.getTranscription().calcTargets();
					}else{
						word.getTranscription().calcParameters();
					}

					firePropertyChange("transcriptionFieldTextChanged",null,word);
				}
			});
		}
		return transcriptionInputField;
	}
	/**
	 * With insert true, t is placed at the caret and the caret moves past it. For example, "abc"
	 * with the caret at 1 and t equal to "x" gives "axbc" with the caret at 2. With insert false,
	 * the whole text is replaced. Either way, symbolCheck is off during the write, so the inserted
	 * symbols are not validated.
	 */
	public void setTranscriptionText(String t,boolean insert) {
		symbolCheck=false;
		if (insert){
			int pos=transcriptionInputField.getCaretPosition();
			StringBuilder s=new StringBuilder(transcriptionInputField.getText());
			transcriptionInputField.setText(s.insert(pos,t).toString());
			transcriptionInputField.setCaretPosition(pos + t.length());}
		else  transcriptionInputField.setText(t);
		symbolCheck=true;
	}

	/**
	 * @return word
	 */
	public Word getWord() {
		return word;
	}

	/**
	 * @param word
	 */
	public void setWord(Word word) {
		this.word = word;
		// The orthography text is set with conversion off, so the given Word is kept and not
		// rebuilt from its own spelling.
		o2tConversion=false;
		this.getOrthographyInputField().setText(word.getOrthography());
		o2tConversion=true;
		// During this setText, the transcription listener stores the string on the given Word and
		// calls calcParameters instead of calcTargets. Symbol checking is also off for this write.
		t2tarConversion=false;
		symbolCheck=false;
		this.getTranscriptionInputField().setText(word.getTranscriptionString());
		symbolCheck=true;
		t2tarConversion=true;
	}

	/**
	 * Gives focus to text field to input the orthographic input
	 */
	public void setFocusToTextField() {
		this.getOrthographyInputField().requestFocus();
	}

	/**
	 * Clears the orthography field by setting its text to an empty string
	 */
	public void clearTranscriptionField() {
		// Only the orthography field is cleared here. The transcription follows through the
		// orthography listener when the field held text. Unlike the clear button, this method
		// fires no separate "Clear Selection" event of its own.
		orthographyInputField.setText("");
		orthographyInputField.requestFocus();
	}

}
