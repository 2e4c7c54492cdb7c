package edu.telribex.phoniatrics.speechtrainer.sagittalcutpointseditor;

import edu.telribex.phoniatrics.gui.CanvasPanel;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutPlotter;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutPoints;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutPointsBuilder;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutPointsConstants.Part;
import edu.telribex.phoniatrics.util.Range;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.AbstractUndoableEdit;

/**
 * Sagittal cut Points Editor Canvas.
 *
 */
public class SagittalCutPointsEditorCanvas extends CanvasPanel<SagittalCutPoints> {

    /**
     * Builder to manipulate the SagittalCutPoints.
     */
    private SagittalCutPointsBuilder builder;
    /**
     * Plotter to plot the SagittalCutPoints.
     */
    private SagittalCutPlotter plotter;
    /**
     * Selected part.
     */
    private Part selectedPart;

    //interaction
    /**
     * Selected index.
     */
    private int selectedIndex = -1;
    /**
     * Original position of the point before moving.
     */
    private Point2D.Double originalPosition;
    /**
     * New position of the point.
     */
    private Point2D.Double newPosition;
    /**
     * Offset of moving point to the original hit position.
     */
    private final Point hitOffset;
    /**
     * Radius to draw the points.
     */
    private final int radius = 5;
    /**
     * Undoable edit listeners.
     */
    private final List<UndoableEditListener> undoListeners;

    /**
     * Construct a new SagittalCutPoints Editor Canvas.
     */
    public SagittalCutPointsEditorCanvas() {
        plotter = new SagittalCutPlotter(new Rectangle(1,1, 1, 1), canvas);
        plotter.setHorizontalValueRange(new Range(0, 1));
        plotter.setVerticalValueRange(new Range(0, 1));
        plotter.setAntiAliased(true);
        hitOffset = new Point(0, 0);
        undoListeners = new ArrayList<UndoableEditListener>();
        addMouseMotionListener(new MouseMotionListener() {
            @Override
            public void mouseDragged(MouseEvent e) {
                if (selectedIndex == -1) {
                    return;
                }
                newPosition = unnormPoint(new Point(e.getX() + hitOffset.x, e.getY() + hitOffset.y));
                builder.set(selectedPart, selectedIndex, newPosition);
                refresh();
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                if (builder == null || selectedPart == null) {
                    return;
                }
                selectedIndex = -1;
                for (int i = 0; i < selectedPart.getNumPoints(); i++) {
                    if (hit(e.getPoint(), normPoint(builder.get(selectedPart, i)))) {
                        selectedIndex = i;
                    }
                }
                refresh();
            }

            private boolean hit(Point p1, Point p2) {
                return p1.distanceSq(p2) <= (radius * radius);
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (selectedIndex != -1) {
                    originalPosition = builder.get(selectedPart, selectedIndex);
                    newPosition = originalPosition;
                    Point p = normPoint(originalPosition);
                    hitOffset.x = p.x - e.getX();
                    hitOffset.y = p.y - e.getY();
                } else {
                    selectedIndex = -1;
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (selectedIndex != -1 && !newPosition.equals(originalPosition)) {
                    for (UndoableEditListener l : undoListeners) {
                        l.undoableEditHappened(new UndoableEditEvent(SagittalCutPointsEditorCanvas.this, new UndoableEditPointMovement(builder, selectedPart, selectedIndex, originalPosition, newPosition)));
                    }
                }
            }
        });
    }

    private Point normPoint(Point2D.Double p) {
        double w = getWidth() * 0.95;
        double h = getHeight() * 1.02;
        int x = (int) (p.x * w + getWidth() - w);
        int y = (int) (p.y * h + getHeight() - h) + 10;
        return new Point(x, y);
    }

    private Point2D.Double unnormPoint(Point p) {
        double w = getWidth() * 0.95;
        double h = getHeight() * 1.02;
        double x = (p.x + w - getWidth()) / w;
        double y = (p.y - 10 + h - getHeight()) / h;
        return new Point2D.Double(x, y);
    }

    /**
     * Add an undoable edit listener.
     *
     * @param listener listener
     */
    public void addUndoableEditListener(UndoableEditListener listener) {
        undoListeners.add(listener);
    }

    /**
     * Remove an undoable edit listener.
     *
     * @param listener listener
     */
    public void removeUndoableEditListener(UndoableEditListener listener) {
        undoListeners.remove(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SagittalCutPoints getData() {
        return builder.toSagittalCutPoints();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doPreparing() {
        builder = new SagittalCutPointsBuilder(data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doPainting() {
        if (selectedPart == null) {
            return;
        }
        plotter.setArea(new Rectangle(getSize()));
        plotter.setCanvas(canvas);
        plotter.setData(builder.toSagittalCutPoints());
        plotter.plot();
        for (int i = 0; i < selectedPart.getNumPoints(); i++) {
            canvas.setColor(selectedIndex == i ? Color.YELLOW : Color.BLUE);
            Point p = normPoint(builder.get(selectedPart, i));
            if (p.x != 0 || p.y != 0) {
                canvas.fillOval(p.x - radius, p.y - radius, 2 * radius, 2 * radius);
            }
        }
    }

    /**
     * Selects the part to be edited.
     *
     * @param p part
     */
    public void setSelectedPart(Part p) {
        selectedPart = p;
        refresh();
    }

    /**
     * Returns the part to be edited.
     *
     * @return part
     */
    public Part getSelectedPart() {
        return selectedPart;
    }

    /**
     * Undoable edit movement of a point.
     */
    public class UndoableEditPointMovement extends AbstractUndoableEdit {

        private final SagittalCutPointsBuilder builder;
        private final Part part;
        private final int index;
        private final Point2D.Double oldPoint;
        private final Point2D.Double newPoint;

        /**
         * Construct a new undoable edit of a moved point.
         *
         * @param builder cut point builder
         * @param part part
         * @param index index
         * @param oldPoint old point position
         * @param newPoint new point position
         */
        public UndoableEditPointMovement(SagittalCutPointsBuilder builder, Part part, int index, Point2D.Double oldPoint, Point2D.Double newPoint) {
            this.builder = builder;
            this.part = part;
            this.index = index;
            this.oldPoint = oldPoint;
            this.newPoint = newPoint;
        }

        @Override
        public String getPresentationName() {
            return "Point Movement";
        }

        @Override
        public void undo() {
            super.undo();
            builder.set(part, index, oldPoint);
            refresh();
        }

        @Override
        public void redo() {
            super.redo();
            builder.set(part, index, newPoint);
            refresh();
        }

        @Override
        public boolean canUndo() {
            return true;
        }

        @Override
        public boolean canRedo() {
            return true;
        }
    }
}
