/*
 * Asks the user for a save location and writes the image from the assigned ScreenshotProvider
 * there as a PNG file. handleAction is called through ActionIO.actionPerformed, which preselects
 * the last chosen file first and records the new selection afterwards. The provider must be set
 * through the constructor or the setter before the action fires.
 */
package edu.telribex.phoniatrics.util.action;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Opens a save dialog and stores the current screenshot of the assigned
 * screenshotProvider as PNG file
 * 
 * 
 */
public class ActionTakeScreenshot extends ActionIO {

    static final long serialVersionUID = 100L;
    /**
     * Stays null after the no-argument constructor until setScreenshotProvider is called, and
     * handleAction throws IllegalStateException while it is null.
     */
    private ScreenshotProvider screenshotProvider;

    public ActionTakeScreenshot() {
        super("Take Screeshot", new ImageIcon(ActionTakeScreenshot.class.getResource("Host16.gif")));
        putValue(SHORT_DESCRIPTION, "Take a screenshot of current view");
    }

    public ActionTakeScreenshot(ScreenshotProvider sc) {
        super("Take Screeshot", new ImageIcon(ActionTakeScreenshot.class.getResource("Host16.gif")));
        putValue(SHORT_DESCRIPTION, "Take a screenshot of current view");
        screenshotProvider = sc;
    }

    @Override
    public void handleAction(ActionEvent event) {
        if (screenshotProvider == null) {
            throw new IllegalStateException("screenshotProvider is not defined");
        }
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfc.addChoosableFileFilter(new FileNameExtensionFilter("PNG Image", "png"));

        if (jfc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            File f = jfc.getSelectedFile();
            String fileName = f.getAbsolutePath();

            // Only the exact endings ".png" and ".PNG" count as the extension, so "shot" becomes
            // "shot.png" and "shot.Png" becomes "shot.Png.png".
            if (!fileName.endsWith(".png") && !fileName.endsWith(".PNG")) {
                fileName += ".png";
                f = new File(fileName);
            }

            try {
                ImageIO.write(screenshotProvider.getScreenshot(), "png", f);
            } catch (IOException ex) {
                // Write failures are logged and shown in a dialog titled with the ERROR entry of
                // the gui resource bundle instead of being rethrown, so the caller of
                // actionPerformed never sees the IOException.
                Logger.getLogger(ActionTakeScreenshot.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(null, f.getPath() + "\n" + ex.getLocalizedMessage(),
                        ResourceBundle.getBundle("edu/telribex/phoniatrics/speechtrainer/gui/gui").getString("ERROR"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * @return the screenshotProvider
     */
    public ScreenshotProvider getScreenshotProvider() {
        return screenshotProvider;
    }

    /**
     * @param screenshotProvider
     *            the screenshotProvider to set
     */
    public void setScreenshotProvider(ScreenshotProvider screenshotProvider) {
        this.screenshotProvider = screenshotProvider;
    }

}
