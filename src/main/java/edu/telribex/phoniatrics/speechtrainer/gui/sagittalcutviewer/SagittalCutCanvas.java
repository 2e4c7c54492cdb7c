/*
 * Panel that draws one set of articulatory parameters, held in the inherited data field and
 * starting as schwa. On each paint the calculator turns the data into SagittalCutPoints and the
 * plotter draws them into the panel's area. All display flags (anti-aliasing, colours, phonation,
 * aspiration, flicker) live in the plotter, and this class only forwards them. getScreenshot draws
 * the same points off-screen into a fixed 800x600 image for export.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer;

import edu.telribex.phoniatrics.gui.CanvasPanel;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Phoneme;
import edu.telribex.phoniatrics.util.action.ScreenshotProvider;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;

public class SagittalCutCanvas extends CanvasPanel<ArticulatoryParameters> implements ScreenshotProvider {

    protected SagittalCutPlotter plotter;
    private SagittalCutPointsCalculator calculator;

    /**
     * Creates new SagittalCutCanvas
     */
    public SagittalCutCanvas() {
        SagittalCutPointsConstants.init();
        initComponents();
        // The empty Rectangle is only a placeholder; doPainting sets the real area from the panel
        // size before every plot.
        plotter = new SagittalCutPlotter(new Rectangle(), canvas);
        //Initialise the SagittalCutPointsCalculator
        calculator = new SagittalCutPointsCalculator();
        // Gives the first paint valid parameters before any setData call.
        data = new ArticulatoryParameters(Phoneme.SCHWA);
    }

    /**
     * set the phoneme to be drawn
     *
     * @param p A phoneme
     */
    public void setPhoneme(Phoneme p) {
        // Flicker is switched on for a still phoneme; the animator alternates this flag from frame
        // to frame.
        plotter.setFlickerVibrantsAndPhonation(true);//If phoneme is set, start voicing
        super.setData(new ArticulatoryParameters(p));
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    @Override
    protected void doPainting() {
        // Area and graphics are pushed again on every paint, since the plotter keeps only what it
        // was last given and the panel may have been resized.
        plotter.setArea(new Rectangle(getSize()));
        plotter.setCanvas(canvas);
        SagittalCutPoints points = null;
        calculator.setData(data);

        try {
            // The points are computed synchronously on the painting thread; if call throws, points
            // stays null and the plotter receives null.
            points = calculator.call();
        } catch (Exception ex) {
            Logger.getLogger(SagittalCutCanvas.class.getName()).log(Level.SEVERE, null, ex);
        }
        plotter.setData(points);
        plotter.plot();
    }

    public boolean isAntiAliased() {
        return plotter.isAntiAliased();
    }

    public void setAntiAliased(boolean antiAliased) {
        plotter.setAntiAliased(antiAliased);
    }

    public boolean isFlickerVibrantsAndPhonation() {
        return plotter.isFlickerVibrantsAndPhonation();
    }

    /**
     * Unlike the show and colour setters below, this one does not call refresh, so the change only
     * appears on the next paint.
     */
    public void setFlickerVibrantsAndPhonation(boolean flickerVibrantsAndPhonation) {
        plotter.setFlickerVibrantsAndPhonation(flickerVibrantsAndPhonation);
    }

    /**
     * Ist Rauschen an oder nicht
     *
     * @return Boolean
     */
    public boolean isShowNoise() {
        // Reads the aspiration flag, which setShowAspiration sets.
        return plotter.isShowAspiration();
    }

    /**
     * Mache Rauschen an oder aus
     *
     * @param showAspiration Boolean
     */
    public void setShowAspiration(boolean showAspiration) {
        plotter.setShowAspiration(showAspiration);
        refresh();
    }

    /**
     * Whether the phonation is shown
     *
     * @return Boolean
     */
    public boolean isShowPhonation() {
        return plotter.isShowPhonation();
    }

    /**
     * Show or hide the phonation and repaint
     *
     * @param showPhonation Boolean
     */
    public void setShowPhonation(boolean showPhonation) {
        plotter.setShowPhonation(showPhonation);
        refresh();
    }

    /**
     * Switch the classic colours on or off and repaint
     *
     * @param useClassicColor Boolean
     */
    public void setUseClassicColor(boolean useClassicColor) {
        plotter.setUseClassicColor(useClassicColor);
        refresh();
    }

    /**
     * Whether the classic colours are used
     * @return Boolean
     */
    public boolean isUseClassicColor() {
        return plotter.isUseClassicColor();
    }


    @Override
    public BufferedImage getScreenshot() {
        // 800x600 matches the w=800:h=600 that the animator passes to mencoder; the 516-wide
        // drawing area is offset by 142, leaving 142 pixels on each side (142 + 516 + 142 = 800).
        int width = 800, height = 600, xoff = 142, yoff = 0;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Rectangle area = new Rectangle(xoff, yoff, 516, height);
        // A separate plotter copies four display flags from the on-screen one; flicker is not
        // copied.
        SagittalCutPlotter p = new SagittalCutPlotter(area, (Graphics2D) image.getGraphics());
        p.setAntiAliased(plotter.isAntiAliased());
        p.setUseClassicColor(plotter.isUseClassicColor());
        p.setShowPhonation(plotter.isShowPhonation());
        p.setShowAspiration(plotter.isShowAspiration());
        try {
            // The calculator's data is set only in doPainting, so the points are those of the
            // parameters that were last painted.
            p.setData(calculator.call());
        } catch (Exception ex) {
            Logger.getLogger(SagittalCutCanvas.class.getName()).log(Level.SEVERE, null, ex);
        }
        p.plot();
        return image;
    }
}
