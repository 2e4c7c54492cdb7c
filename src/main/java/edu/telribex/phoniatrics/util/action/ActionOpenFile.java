package edu.telribex.phoniatrics.util.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

/**
 * Action that lets the user choose a file and passes it to the supplied
 * handler
 * 
 * 
 */
public class ActionOpenFile extends ActionIO {

    protected static final long serialVersionUID = 1L;
    private InputFileHandler handler;
    private Component parent;

    /**
     * Creates a ActionOpenFile with label set to "Open file"
     */
    public ActionOpenFile() {
        super("Open file", new ImageIcon(ActionOpenFile.class.getResource("Open16.gif")));
    }

    /**
     * Creates a ActionOpenFile with given parent, handler and label
     * 
     * @param parent
     *            The parent component the fileChooser is shown on
     * @param handler A handler that takes the file after it was selected
     * @param menuLabel The label of this action
     */
    public ActionOpenFile(Component parent, InputFileHandler handler, String menuLabel) {
        super(menuLabel, new ImageIcon(ActionOpenFile.class.getResource("Open16.gif")));
        this.parent = parent;
        this.handler = handler;

    }

    @Override
    public void handleAction(ActionEvent e) {
        if (getJfc().showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
            handler.readFile(getJfc().getSelectedFile());
        }
    }

    /**
     * @return Returns the handler.
     */
    public InputFileHandler getHandler() {
        return handler;
    }

    /**
     * @param handler
     *            The handler to set.
     */
    public void setHandler(InputFileHandler handler) {
        this.handler = handler;
    }

    /**
     * @return Returns the parent.
     */
    public Component getParent() {
        return parent;
    }

    /**
     * @param parent
     *            The parent to set.
     */
    public void setParent(Component parent) {
        this.parent = parent;
    }

}
