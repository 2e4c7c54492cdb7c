package edu.telribex.phoniatrics.speechtrainer.gui.graph;

import edu.telribex.phoniatrics.gui.CanvasPanel;
import edu.telribex.phoniatrics.speechtrainer.core.Word;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatorPositions;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.ArticulatoryParameters;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.KonstrictionTypes;
import edu.telribex.phoniatrics.speechtrainer.core.segmentModel.Target;
import edu.telribex.phoniatrics.util.Range;
import edu.telribex.phoniatrics.util.action.ScreenshotProvider;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * Graph of a word's targets and movements: one band per articulatory
 * parameter against time, with the interpolated trajectory, the targets and
 * the constrictions. When editable, targets can be dragged.
 */
public class TargetCanvas extends CanvasPanel<Word> implements ScreenshotProvider {

    private static final long serialVersionUID = 1L;
    private static final int BANDS = ArticulatorPositions.TOTAL_NUMBER_OF;
    private static final int HIT = 5;
    // the bands showing a constriction and the articulator (KonstrictionTypes) it belongs to
    private static final int[] KONSTRICTION_BAND = {ArticulatorPositions.LC, ArticulatorPositions.TC, ArticulatorPositions.TTC};
    private static final int[] KONSTRICTION_WHERE = {KonstrictionTypes.LC, KonstrictionTypes.TC, KonstrictionTypes.TTC};

    private final Insets margins = new Insets(18, 60, 22, 10);
    private boolean editable = false;
    private boolean showLabels = true;
    private Range timeRange = null;
    private Target dragged = null;
    private int draggedBand = -1;

    public TargetCanvas() {
        setBackground(Color.WHITE);
        setPreferredSize(new Dimension(600, 400));
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                pressed(e.getX(), e.getY());
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                dragged(e.getX(), e.getY());
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                released();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        setCursor(Cursor.getPredefinedCursor(editable ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    public void showTargetLabels(boolean show) {
        showLabels = show;
        refresh();
    }

    /** Sets the shown time range in ms; without one the graph spans the word. */
    public void setTimeRange(Range r) {
        timeRange = r;
        refresh();
    }

    @Override
    public BufferedImage getScreenshot() {
        int w = Math.max(getWidth(), 800), h = Math.max(getHeight(), 600);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        paintGraph(g, w, h);
        g.dispose();
        return image;
    }

    @Override
    protected void doPainting() {
        paintGraph(canvas, offScreen.getWidth(), offScreen.getHeight());
    }

    private Range shownTimeRange() {
        if (timeRange != null) {
            return timeRange;
        }
        double end = 1;
        List<Target> targets = data.getTranscription().getTargets();
        if (!targets.isEmpty()) {
            end = Math.max(end, targets.get(targets.size() - 1).getTime());
        }
        return new Range(0, end);
    }

    private double bandHeight(int h) {
        return (h - margins.top - margins.bottom) / (double) BANDS;
    }

    int xFor(double time, int w) {
        return margins.left + (int) Math.round(shownTimeRange().normalize(time) * (w - margins.left - margins.right));
    }

    private double timeFor(int x, int w) {
        return shownTimeRange().deNormalize((x - margins.left) / (double) (w - margins.left - margins.right));
    }

    int yFor(int band, double value, int h) {
        double bh = bandHeight(h);
        double n = (value - ArticulatorPositions.MIN[band])
                / (ArticulatorPositions.MAX[band] - ArticulatorPositions.MIN[band]);
        return (int) Math.round(margins.top + (band + 1) * bh - 2 - n * (bh - 4));
    }

    private double valueFor(int band, int y, int h) {
        double bh = bandHeight(h);
        double n = (margins.top + (band + 1) * bh - 2 - y) / (bh - 4);
        n = Math.max(0, Math.min(1, n));
        return ArticulatorPositions.MIN[band] + n * (ArticulatorPositions.MAX[band] - ArticulatorPositions.MIN[band]);
    }

    private void paintGraph(Graphics2D g, int w, int h) {
        if (data == null) {
            return;
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        List<ArticulatoryParameters> params = data.getTranscription().getParameters();
        List<Target> targets = data.getTranscription().getTargets();
        double bh = bandHeight(h);
        int right = w - margins.right;

        // constrictions as coloured spans in the bands of LC, TC and TTC
        for (int k = 0; k < KONSTRICTION_BAND.length; k++) {
            int top = (int) (margins.top + KONSTRICTION_BAND[k] * bh);
            for (int i = 0; i + 1 < params.size(); i++) {
                Color c = konstrictionColor(params.get(i).getKonstrictionTyp().getKonstriction(KONSTRICTION_WHERE[k]));
                if (c != null) {
                    int x1 = xFor(params.get(i).getTime(), w);
                    int x2 = xFor(params.get(i + 1).getTime(), w);
                    g.setColor(c);
                    g.fillRect(x1, top, Math.max(1, x2 - x1), (int) Math.ceil(bh));
                }
            }
        }

        // band frames and names
        g.setStroke(new BasicStroke(1));
        for (int b = 0; b < BANDS; b++) {
            int top = (int) (margins.top + b * bh);
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(margins.left, top, right - margins.left, (int) bh);
            g.setColor(Color.DARK_GRAY);
            g.drawString(ArticulatorPositions.SHORT_NAME[b], 4, (int) (top + bh / 2 + 5));
        }

        // time axis
        Range r = shownTimeRange();
        int bottom = h - margins.bottom;
        g.setColor(Color.DARK_GRAY);
        double step = Math.max(10, Math.pow(10, Math.floor(Math.log10(Math.max(1, r.magnitude())))) / 2);
        for (double t = Math.ceil(r.getMin() / step) * step; t <= r.getMax(); t += step) {
            int x = xFor(t, w);
            g.drawLine(x, bottom, x, bottom + 4);
            g.drawString(Integer.toString((int) t), x - 8, bottom + 16);
        }
        g.drawString("ms", 4, bottom + 16);

        // trajectories
        g.setColor(Color.BLUE);
        g.setStroke(new BasicStroke(1.5f));
        for (int b = 0; b < BANDS; b++) {
            for (int i = 0; i + 1 < params.size(); i++) {
                g.drawLine(xFor(params.get(i).getTime(), w),
                        yFor(b, params.get(i).getArticulatorPos().getParameterAt(b), h),
                        xFor(params.get(i + 1).getTime(), w),
                        yFor(b, params.get(i + 1).getArticulatorPos().getParameterAt(b), h));
            }
        }

        // targets: filled where they are relevant for the movement
        g.setStroke(new BasicStroke(1));
        for (Target t : targets) {
            int x = xFor(t.getTime(), w);
            for (int b = 0; b < BANDS; b++) {
                int y = yFor(b, t.getTargetValue().getParameterAt(b), h);
                g.setColor(t == dragged && b == draggedBand ? Color.RED : Color.BLACK);
                if (t.getTargetValue().getPertinenceAt(b) == ArticulatorPositions.PERT_1) {
                    g.fillRect(x - 2, y - 2, 5, 5);
                } else {
                    g.drawRect(x - 2, y - 2, 4, 4);
                }
            }
            if (showLabels) {
                g.setColor(Color.LIGHT_GRAY);
                g.drawLine(x, margins.top, x, bottom);
                g.setColor(Color.BLACK);
                g.drawString(label(t), x - 3, margins.top - 5);
            }
        }
    }

    private static String label(Target t) {
        if (t.isPrephonation() || t.isPostphonation() || t.getPhoneme() == null) {
            return "-";
        }
        return t.getPhoneme().toString();
    }

    private static Color konstrictionColor(int type) {
        switch (type) {
            case KonstrictionTypes.VE:
                return GraphPanel.VE_COLOR;
            case KonstrictionTypes.KE:
                return GraphPanel.KE_COLOR;
            case KonstrictionTypes.RE:
                return GraphPanel.RE_COLOR;
            case KonstrictionTypes.LE:
                return GraphPanel.LE_COLOR;
            default:
                return null;
        }
    }

    private void pressed(int x, int y) {
        if (!editable || data == null) {
            return;
        }
        int w = getWidth(), h = getHeight();
        int band = (int) ((y - margins.top) / bandHeight(h));
        if (band < 0 || band >= BANDS) {
            return;
        }
        for (Target t : data.getTranscription().getTargets()) {
            if (Math.abs(xFor(t.getTime(), w) - x) <= HIT
                    && Math.abs(yFor(band, t.getTargetValue().getParameterAt(band), h) - y) <= HIT) {
                dragged = t;
                draggedBand = band;
                refresh();
                return;
            }
        }
    }

    private void dragged(int x, int y) {
        if (dragged == null) {
            return;
        }
        List<Target> targets = data.getTranscription().getTargets();
        int i = targets.indexOf(dragged);
        // a target stays between its neighbours in time
        long min = (i > 0) ? targets.get(i - 1).getTime() : 1;
        long max = (i + 1 < targets.size()) ? targets.get(i + 1).getTime() : Long.MAX_VALUE;
        long time = Math.round(timeFor(x, getWidth()));
        dragged.setTime(Math.max(Math.max(min, 1), Math.min(max, time)));
        dragged.getTargetValue().setParameterAt(draggedBand, Math.round(valueFor(draggedBand, y, getHeight())));
        data.getTranscription().calcParameters();
        refresh();
        firePropertyChange("ref_Oscillogram", false, true);
    }

    private void released() {
        if (dragged == null) {
            return;
        }
        dragged = null;
        draggedBand = -1;
        refresh();
        firePropertyChange("TargetsModified", false, true);
    }
}
