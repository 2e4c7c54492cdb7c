package edu.telribex.phoniatrics.util.action;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

public class ActionSaveFile extends ActionIO {

    private Component parent;
    private OutputFileHandler handler;

    /**
     * Creates a ActionSaveFile with given parent, outHandler and label
     * 
     * @param parent
     *            The parent component the fileChooser is shown on
     * @param outHandler
     *            A handler that writes data to the file after the user
     *            has chosen it; ".xml" is appended if missing
     * @param menuLabel
     *            The label of this action
     */
    public ActionSaveFile(Component parent, OutputFileHandler outHandler, String menuLabel) {
        super(menuLabel, new ImageIcon(ActionOpenFile.class.getResource("SaveAs16.gif")));
        this.parent = parent;
        this.handler = outHandler;
    }

    @Override
    public void handleAction(ActionEvent e) {
        if(getJfc().showSaveDialog(parent)==JFileChooser.APPROVE_OPTION) {
            File selected=getJfc().getSelectedFile();
            String name=selected.getAbsolutePath();
            handler.writeFile(name.endsWith(".xml")?selected:new File(name+".xml"));
        }
    }
}
