package edu.telribex.phoniatrics.util.action;

import java.awt.image.BufferedImage;

/**
 * Returns a screenshot as a BufferedImage
 *
 * 
 */
public interface ScreenshotProvider {

    public abstract BufferedImage getScreenshot();
}
