/*
 * A plotter base that adds an orientation setting, HORIZONTAL by default, held in a protected
 * field that subclasses can read and setOrientation can change.
 */
package edu.telribex.phoniatrics.gui.plotter;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public abstract class ParameterPlotter<T> extends Plotter<T> {

    public enum ORIENTATION {

        HORIZONTAL, VERTICAL
    }

    protected ORIENTATION orientation;

    public ParameterPlotter(Rectangle area, Graphics2D canvas) {
        super(area, canvas);
        orientation = ORIENTATION.HORIZONTAL;
    }

    public ORIENTATION getOrientation() {
        return orientation;
    }

    public void setOrientation(ORIENTATION orientation) {
        this.orientation = orientation;
    }
}
