package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer;

import java.awt.geom.Point2D;

/**
 * An unchangeable point of a sagittal cut (x, y in 0..1, y downwards).
 */
public record ImmutablePoint2D(double x, double y) {

    public ImmutablePoint2D(Point2D p) {
        this(p.getX(), p.getY());
    }

    /**
     * @return a new, changeable copy of this point
     */
    public Point2D.Double toPoint() {
        return new Point2D.Double(x, y);
    }
}
