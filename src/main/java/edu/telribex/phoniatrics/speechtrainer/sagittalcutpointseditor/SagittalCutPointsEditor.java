package edu.telribex.phoniatrics.speechtrainer.sagittalcutpointseditor;

import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutPointsConstants;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutPointsIO;
import edu.telribex.phoniatrics.util.action.ActionOpenFile;
import edu.telribex.phoniatrics.util.action.ActionSaveFile;
import edu.telribex.phoniatrics.util.action.InputFileHandler;
import edu.telribex.phoniatrics.util.action.OutputFileHandler;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Main application window for the Sagittal Editor
 */
public class SagittalCutPointsEditor extends JFrame implements InputFileHandler, OutputFileHandler, UndoableEditListener {

    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private JMenuBar menu = null;
    private JComboBox selectedPartComboBox = null;
    private JMenu fileMenu = null;
    private JMenu editMenu = null;
    private ActionQuit actionQuit = null;
    private ActionOpenFile actionOpenFile = null;
    private ActionSaveFile actionSaveFile = null;
    private ActionUndo actionUndo = null;
    private ActionRedo actionRedo = null;
    private SagittalCutPointsEditorCanvas canvas = null;
    private UndoManager undoManager = null;

    /**
     * This is the default constructor
     */
    public SagittalCutPointsEditor() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setSize(600, 600);
        this.setJMenuBar(getMenu());
        this.setContentPane(getJContentPane());
        this.setTitle("Sagittalcut Points Editor");

        this.addComponentListener(new MainWindowListener());

        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        updateUndoRedoUI();
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getCanvas(), BorderLayout.CENTER);
        }
        return jContentPane;
    }

    /**
     * This method initializes menu
     *
     * @return javax.swing.JMenuBar
     */
    private JMenuBar getMenu() {
        if (menu == null) {
            menu = new JMenuBar();
            menu.add(getFileMenu());
            menu.add(getEditMenu());
            menu.add(getSelectedPartComboBox());
        }
        return menu;
    }

    /**
     * This method initializes selectedPartComboBox
     *
     * @return javax.swing.JComboBox
     */
    private JComboBox getSelectedPartComboBox() {
        if (selectedPartComboBox == null) {
            selectedPartComboBox = new JComboBox(SagittalCutPointsConstants.Part.values());
            selectedPartComboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getCanvas().setSelectedPart((SagittalCutPointsConstants.Part) selectedPartComboBox.getSelectedItem());
                }
            });
            selectedPartComboBox.setSelectedItem(SagittalCutPointsConstants.Part.TONGUEBODY);
        }
        return selectedPartComboBox;
    }

    private UndoManager getUndoManager() {
        if (undoManager == null) {
            undoManager = new UndoManager();
        }
        return undoManager;
    }

    /**
     * This method initializes jMenu
     *
     * @return javax.swing.JMenu
     */
    private JMenu getFileMenu() {
        if (fileMenu == null) {
            fileMenu = new JMenu();
            fileMenu.setText("File");
            fileMenu.add(getActionOpenFile());
            fileMenu.add(getActionSaveFile());
            fileMenu.addSeparator();
            fileMenu.add(getActionQuit());
        }
        return fileMenu;
    }

    /**
     * This method initializes editMenu
     *
     * @return javax.swing.JMenu
     */
    private JMenu getEditMenu() {
        if (editMenu == null) {
            editMenu = new JMenu();
            editMenu.setText("Edit");
            editMenu.add(getActionUndo());
            editMenu.add(getActionRedo());
        }
        return editMenu;
    }

    /**
     * This method initializes quitAction
     *
     * @return edu.telribex.phoniatrics.speechtrainer.sagittalcutpointseditor.ActionQuit
     */
    private ActionQuit getActionQuit() {
        if (actionQuit == null) {
            actionQuit = new ActionQuit();
        }
        return actionQuit;
    }

    /**
     * This method initializes actionOpenFile
     *
     * @return edu.telribex.phoniatrics.util.action.ActionOpenFile
     */
    private ActionOpenFile getActionOpenFile() {
        if (actionOpenFile == null) {
            actionOpenFile = new ActionOpenFile(getMenu(), this, "Open File");
        }
        return actionOpenFile;
    }

    /**
     * This method initializes actionSaveFile
     *
     * @return edu.telribex.phoniatrics.util.action.ActionSaveFile
     */
    private ActionSaveFile getActionSaveFile() {
        if (actionSaveFile == null) {
            actionSaveFile = new ActionSaveFile(getMenu(), this, "Save File");
            actionOpenFile.setCurrentDir(new File("D:\\s\\workspace\\Speechtrainer\\src\\main\\resources\\edu\\rwth\\phoniatrics\\speechtrainer\\gui\\sagittalcutviewer"));
        }
        return actionSaveFile;
    }

    /**
     * This method initializes undoAction
     *
     * @return edu.telribex.phoniatrics.speechtrainer.sagittalcutpointseditor.ActionUndo
     */
    private ActionUndo getActionUndo() {
        if (actionUndo == null) {
            actionUndo = new ActionUndo(this, getUndoManager());
        }
        return actionUndo;
    }

    /**
     * This method initializes redoAction
     *
     * @return edu.telribex.phoniatrics.speechtrainer.sagittalcutpointseditor.ActionRedo
     */
    private ActionRedo getActionRedo() {
        if (actionRedo == null) {
            actionRedo = new ActionRedo(this, getUndoManager());
        }
        return actionRedo;
    }

    /**
     * This method initializes canvas
     *
     * @return edu.telribex.phoniatrics.speechtrainer.sagittalcutpointseditor.SagittalCutPointsEditorCanvas
     */
    public SagittalCutPointsEditorCanvas getCanvas() {
        if (canvas == null) {
            canvas = new SagittalCutPointsEditorCanvas();
            canvas.addUndoableEditListener(this);
        }
        return canvas;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        SagittalCutPointsEditor mw = new SagittalCutPointsEditor();
        mw.setVisible(true);
    }

    private class MainWindowListener extends ComponentAdapter {

        @Override
        public void componentResized(ComponentEvent e) {
            SagittalCutPointsEditor c = (SagittalCutPointsEditor) e.getComponent();
            int h = getCanvas().getHeight();
            int w = getCanvas().getWidth();
            int wOffset = c.getWidth() - w;
            int ratio = Math.round(w * 100f / h);
            if (ratio != 84) {
                w = (int) (h * 0.84);
            }
            c.setSize(w + wOffset, c.getHeight());
        }
    }

    @Override
    public void readFile(File f) {
        try {
            getCanvas().setData(SagittalCutPointsIO.read(new FileInputStream(f)));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(SagittalCutPointsEditor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void writeFile(File f) {
        try {
            SagittalCutPointsIO.write(getCanvas().getData(), new FileOutputStream(f));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(SagittalCutPointsEditor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void undoableEditHappened(UndoableEditEvent e) {
        UndoableEdit edit = e.getEdit();
        getUndoManager().addEdit(edit);
        getActionUndo().putValue(AbstractAction.NAME, "Undo " + edit.getPresentationName());
        getActionRedo().putValue(AbstractAction.NAME, "Redo " + edit.getPresentationName());
        updateUndoRedoUI();
    }

    public void updateUndoRedoUI() {
        getActionUndo().setEnabled(getUndoManager().canUndo());
        getActionRedo().setEnabled(getUndoManager().canRedo());
    }
}
