/*
 * Shows a speech signal as a waveform, with vertical marks at a word's target times and a
 * translucent rectangle over a sample range that the user edits with the mouse. The rectangle's
 * bounds live in the shared array x, in sample units, and its width lives in numSampleRectSize.
 * The mouse handlers rewrite both and call refresh, and doPainting draws from them. In slide mode
 * a drag moves a fixed-width rectangle, or resizes it when the press landed within 100 samples of
 * an edge; a click outside the rectangle clears it so that the next press and drag span a new one.
 * setWord must run before setData or painting, since both read the word's transcription.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.graph;

import edu.telribex.phoniatrics.gui.CanvasPanel;
import edu.telribex.phoniatrics.gui.plotter.Plotter;
import edu.telribex.phoniatrics.gui.plotter.SignalPlotter;
import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Target;
import edu.telribex.phoniatrics.util.Range;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.event.MouseInputListener;

public class OscillogramTimeLine extends CanvasPanel<Signal> implements PropertyChangeListener, MouseInputListener {

    public static final long serialVersionUID = 1L;
    public Color zeroLineColor;
    public Color signalColor;

    public SignalPlotter plotter;
    public RectanglePlotter cropRectPlotter;
    public RectanglePlotter selectRectPlotter;

    public Signal signal;
    public Word word;
    public Range horizRange;
    public Range vertiRange;
    int counter;
    /**
     * Rectangle width in samples; setData derives it from the last articulatory parameter time,
     * treating that time as milliseconds.
     */
    double numSampleRectSize;
    public boolean setRectSize;
    public boolean cropRectMoveable, hasSignal, leftcorner, rightcorner;
    public boolean slideMode;
    Insets margins;
    /**
     * Rectangle bounds [start, end] in samples; numSampleRectSize is still 0 when this initializer
     * runs, so the array starts as {1, 0}.
     */
    double[] x = {1, numSampleRectSize};
    public Cursor editingCursor, defaultCursor, movingCursor;

    private TargetsTimePlotter tPlotter;

    /**
     * Creates new form OscillogramTimeLine
     */
    public OscillogramTimeLine() {
        initComponents();
        addMouseMotionListener(this);
        addMouseListener(this);

        this.zeroLineColor = new Color(0, 102, 0);
        this.signalColor = Color.red;
        this.setRectSize = true;
        this.cropRectMoveable = true;
        this.slideMode = true;
        // hasSignal is only changed later through setHasSignal, and mouseMoved changes the cursor
        // only while it is true.
        if (data == null) {
            this.hasSignal = false;
        } else {
            this.hasSignal = true;
        }

        this.leftcorner = false;
        this.rightcorner = false;

        // The rectangles passed here are placeholders, because doPainting resets canvas and area
        // before every plot; the vertical range spans the 16-bit sample range.
        plotter = new SignalPlotter(new Rectangle(getSize()), canvas);
        plotter.setOpaque(false);
        plotter.setPlotZeroLine(true);
        plotter.setVerticalValueRange(new Range(-32767, 32767));
        plotter.setPlotType(SignalPlotter.PLOT_TYPE.CONTINUOUS);

        tPlotter = new TargetsTimePlotter(new Rectangle(getSize()), canvas);
        tPlotter.setVerticalValueRange(vertiRange);

        cropRectPlotter = new RectanglePlotter(new Rectangle(getSize()), canvas);
        cropRectPlotter.setOpaque(false);
        cropRectPlotter.setVerticalValueRange(new Range(-32767, 32767));

        selectRectPlotter = new RectanglePlotter(new Rectangle(getSize()), canvas);
        selectRectPlotter.setOpaque(false);
        selectRectPlotter.setVerticalValueRange(new Range(-32767, 32767));

        margins = new Insets(40, 50, 60, 10);

        editingCursor = new Cursor(Cursor.E_RESIZE_CURSOR);
        defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        movingCursor = new Cursor(Cursor.HAND_CURSOR);

        // When setData fires "data", the axes are rescaled before its refresh: signal and
        // rectangle in sample indices, targets in milliseconds (duration times 1000), so each
        // target line lands over the matching part of the waveform.
        this.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if ((evt.getPropertyName().equals("data"))) {
                    plotter.setHorizontalValueRange(new Range(0, data.numSamples()));
                    cropRectPlotter.setHorizontalValueRange(new Range(0, data.numSamples()));
                    selectRectPlotter.setHorizontalValueRange(new Range(0, data.numSamples()));
                    tPlotter.setHorizontalValueRange(new Range(0, data.duration() * 1000));
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        setMinimumSize(new Dimension(1, 100));
        setPreferredSize(new Dimension(400, 100));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE)
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 100, Short.MAX_VALUE)
                );
    }

    @Override
    protected void doPainting() {

        // Only the left and right margins shrink the plot area; it keeps the full panel height.
        Rectangle area = new Rectangle(margins.left, 0, getWidth() - margins.left - margins.right, getHeight());

        counter = 0;

        this.clear();

        plotter.setCanvas(canvas);
        plotter.setArea(area);
        plotter.setBackgroundColor(getBackground());
        plotter.setZeroLineColor(this.zeroLineColor);
        plotter.setColor(this.signalColor);
        plotter.setData(data);
        plotter.plot();

        tPlotter.setData(word.getTranscription().getTargets());
        tPlotter.setCanvas(canvas);
        tPlotter.setArea(area);
        tPlotter.plot();

        cropRectPlotter.setCanvas(canvas);
        cropRectPlotter.setArea(area);
        // The alpha is set after the signal and target lines are drawn, so only the rectangle
        // comes out translucent over them.
        canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
        cropRectPlotter.setData(x);
        cropRectPlotter.plot();

    }

    public Color getSignalColor() {
        return signalColor;
    }

    public void setSignalColor(Color signalColor) {
        this.signalColor = signalColor;
        refresh();
    }

    public Color getZeroLineColor() {
        return zeroLineColor;
    }

    public void setZeroLineColor(Color zeroLineColor) {
        this.zeroLineColor = zeroLineColor;
    }

    /**
     * The parameter list must be non-empty, because the last parameter's time sets horizRange.
     */
    public void setWord(Word data) {
        this.word = data;

        List<ArticulatoryParameters> parameters = this.word.getTranscription().getParameters();
        this.horizRange = new Range(0, parameters.get(parameters.size() - 1).getTime());

        tPlotter.setData(data.getTranscription().getTargets());

        this.refresh();
    }

    @Override
    public void setData(Signal s) {

        Signal old = data;

        this.data = s;

        // Fired before the rectangle is recomputed, so the listener has rescaled the plot axes by
        // the time refresh paints.
        firePropertyChange("data", old, data);

        List<ArticulatoryParameters> artiParameters = word.getTranscription().getParameters();

        // Example: a last parameter time of 500 at 16000 Hz gives 8000 samples, so slide mode
        // places the rectangle at samples 1000 to 9000.
        numSampleRectSize = (artiParameters.get(artiParameters.size() - 1).getTime() / 1000.0) * s.getSampleRate();
        if (this.slideMode) {
            x[0] = 1000.0;
            x[1] = numSampleRectSize + 1000.0;
            this.refresh();

        }
        else if (this.slideMode == false) {
            // A [0, 0] rectangle counts as empty: mousePressed then skips edge detection and
            // anchors a new start.
            x[0] = 0.0;
            x[1] = 0.0;
            this.refresh();
        }
    }

    /**
     * No repaint happens here; the caller must refresh to show the new bounds.
     */
    public void setCropRectRange(double value1, double value2) {
        x[0] = value1;
        x[1] = value2;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("ref_Oscillogram")) {
            this.refresh();
        }
    }

    /**
     * Returns the live bounds array, so writes by the caller move the drawn rectangle.
     */
    public double[] getCropRectRange() {
        return x;
    }

    /**
     * Returns the same array as getCropRectRange.
     */
    public double[] getSelRectRange() {
        return x;
    }

    @Override
    public void mouseDragged(MouseEvent e) {

        if (this.slideMode) {

            if (this.cropRectMoveable) {
                // Centers the rectangle on the pointer at constant width; e.g. width 8000 with the
                // pointer at sample 2000 gives [-2000, 6000], which is shifted to [0, 8000], and
                // past the end it is pinned to [numSamples-8000, numSamples].
                x[0] = plotter.valueForPixelX(e.getX()) - 0.5 * numSampleRectSize;
                x[1] = x[0] + numSampleRectSize;
                if (x[0] < 0) {
                    x[0] = 0;
                    x[1] = numSampleRectSize;
                }
                if (x[1] > data.numSamples()) {
                    x[0] = data.numSamples() - numSampleRectSize;
                    x[1] = data.numSamples();
                }

                this.refresh();

            } else {
                // Resize branch: mousePressed cleared cropRectMoveable and set leftcorner and/or
                // rightcorner for the edge under the pointer.
                setCursor(editingCursor);

                if (this.leftcorner) {
                    if (plotter.valueForPixelX(e.getX()) >= 0) {
                        x[0] = plotter.valueForPixelX(e.getX());
                    }
                    // Keeps the width at least 1.5% of the signal length, e.g. 1500 samples for a
                    // 100000-sample signal.
                    if (x[0] > x[1] - data.numSamples() * 0.015) {
                        x[0] = x[1] - data.numSamples() * 0.015;
                    }
                }

                if (this.rightcorner) {
                    if (plotter.valueForPixelX(e.getX()) <= data.numSamples()) {
                        x[1] = plotter.valueForPixelX(e.getX());
                    }
                    if (x[1] < x[0] + data.numSamples() * 0.015) {
                        x[1] = x[0] + data.numSamples() * 0.015;
                    }
                }

                // Width and repaint are updated only while the rectangle is strictly wider than
                // that minimum.
                if ((x[1] - x[0]) > data.numSamples() * 0.015) {
                    numSampleRectSize = x[1] - x[0];
                    this.refresh();
                }
            }
        }

        // slideMode is false only after a click cleared the rectangle; mousePressed fixed x[0], so
        // the drag moves x[1] and the width follows it.
        if (this.slideMode == false) {

            if (plotter.valueForPixelX(e.getX()) <= data.numSamples()) {
                x[1] = plotter.valueForPixelX(e.getX());
            }
            numSampleRectSize = x[1] - x[0];
            this.refresh();
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {

        if (this.hasSignal) {
            // An edge counts as hit within 100 samples on either side of it, converted to pixels.
            if (e.getX() >= plotter.pixelForValueX(x[0] - 100.0) && e.getX() <= plotter.pixelForValueX(x[0] + 100.0)
                    || e.getX() >= plotter.pixelForValueX(x[1] - 100.0) && e.getX() <= plotter.pixelForValueX(x[1] + 100.0)) {
                setCursor(editingCursor);

            } else if (e.getX() >= plotter.pixelForValueX(x[0] - 100.0) && e.getX() <= plotter.pixelForValueX(x[1] + 100.0)) {
                setCursor(movingCursor);
            } else {
                setCursor(defaultCursor);
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // AWT delivers the click after mouseReleased has restored slide mode, so turning slide
        // mode off here lets the next press and drag draw a new rectangle.
        if (e.getX() < plotter.pixelForValueX(x[0]) || e.getX() > plotter.pixelForValueX(x[1])) {
            x[0] = 0.0;
            x[1] = 0.0;
            this.numSampleRectSize = 0;
            this.slideMode = false;
            this.refresh();
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {

        // x[1] equal to 0 means no rectangle exists, so edge grabbing is skipped.
        if (x[1] != 0) {
            if (e.getX() >= plotter.pixelForValueX(x[0] - 100.0) && e.getX() <= plotter.pixelForValueX(x[0] + 100.0)
                    || e.getX() >= plotter.pixelForValueX(x[1] - 100.0) && e.getX() <= plotter.pixelForValueX(x[1] + 100.0)) {
                this.cropRectMoveable = false;
            }

            if (e.getX() >= plotter.pixelForValueX(x[0] - 100.0) && e.getX() <= plotter.pixelForValueX(x[0] + 100.0)) {
                this.leftcorner = true;
            }
            if (e.getX() >= plotter.pixelForValueX(x[1] - 100.0) && e.getX() <= plotter.pixelForValueX(x[1] + 100.0)) {
                this.rightcorner = true;
            }
        }
        // After a clear, the press position becomes the new start if it maps to a non-negative
        // sample.
        if (x[0] == 0.0 && x[1] == 0.0 && plotter.valueForPixelX(e.getX()) >= 0) {

            x[0] = plotter.valueForPixelX(e.getX());

        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {

        // Release ends any move or resize and returns to slide mode for the next drag.
        setCursor(defaultCursor);

        this.cropRectMoveable = true;
        this.leftcorner = false;
        this.rightcorner = false;
        this.slideMode = true;
    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }

    /**
     * Draws a light grey 2-pixel vertical line at each target's time on the millisecond axis set
     * by the "data" listener; a null list draws nothing.
     */
    public class TargetsTimePlotter extends Plotter<List<Target>> {

        public TargetsTimePlotter(Rectangle area, Graphics2D canvas) {
            super(area, canvas);
        }

        @Override
        public void plot() {
            if (data == null) {
                return;
            }
            canvas.setColor(new Color(230, 230, 230));
            canvas.setStroke(new BasicStroke(2));
            for (Target t : data) {

                drawVLine(t.getTime());
            }
        }
    }

    public void setHasSignal(boolean hasSignal) {
        this.hasSignal = hasSignal;
    }
}
