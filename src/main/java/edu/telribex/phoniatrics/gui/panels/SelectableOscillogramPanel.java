/*
 * Draws a signal waveform and lets the user drag out, move and resize a time selection over it
 * with the mouse. The mouse handlers drive a small state machine. A press decides what the gesture
 * will do, each drag rewrites selectedTimeRange through modifySelectedTimeRange, and the release
 * settles the state through setSelectedTimeRange. Pixel x positions and seconds are converted
 * through panelRange and displayedTimeRange, which doResizing and setDisplayedTimeRange keep
 * current. doPainting draws the plot, then overlays either the selection with its time labels or a
 * label for the pointer time, and changes are announced as "displayedTimeRange" and
 * "selectedTimeRange" property change events.
 */
package edu.telribex.phoniatrics.gui.panels;

import edu.telribex.phoniatrics.gui.CanvasPanel;
import edu.telribex.phoniatrics.gui.plotter.SignalPlotter;
import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.util.Range;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class SelectableOscillogramPanel extends CanvasPanel<Signal> {

    /**
     * panelRange spans the panel's pixel columns, displayedTimeRange is the visible span in
     * seconds, and selectedTimeRange is in seconds and is null while nothing is selected.
     */
    private Range displayedTimeRange, selectedTimeRange, panelRange;
    /**
     * startMarker changes meaning with the state: the anchor time while SELECTING, the offset from
     * the selection start to the grab point while SELECTION_MOVING, and the fixed edge while
     * resizing.
     */
    private double startMarker, currentMarker;
    private SignalPlotter signalPlotter;
    private boolean optimalAmplitude;
    private State state;

    /**
     * UNSELECTING means a press outside the selection has already cleared it and the panel is
     * waiting for the release.
     */
    private enum State {
        UNSELECTED, SELECTING, SELECTED, UNSELECTING, SELECTION_MOVING,
        SELECTION_RESIZING_EAST, SELECTION_RESIZING_WEST
    }

    public SelectableOscillogramPanel() {

        initComponents();
        // The area is replaced in doResizing and the canvas in doPainting, so this rectangle and
        // the null canvas only serve until then.
        signalPlotter = new SignalPlotter(new Rectangle(0, 0, getWidth(), getHeight()), null);
        // The full 16-bit sample range is the default vertical scale until optimal amplitude is
        // switched on.
        signalPlotter.setAmplitudeRange(new Range(Short.MIN_VALUE, Short.MAX_VALUE));

        optimalAmplitude = false;

        panelRange = new Range(0, getWidth());
        // This placeholder span of one second holds until data is prepared and
        // resetDisplayedTimeRange sets the real duration.
        displayedTimeRange = new Range(0, 1);

        state = State.UNSELECTED;
    }

    private void initComponents() {
        setName("Form");

        addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                formMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                formMouseReleased(evt);
            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseDragged(MouseEvent evt) {
                formMouseDragged(evt);
            }

            public void mouseMoved(MouseEvent evt) {
                formMouseMoved(evt);
            }
        });

        setLayout(null);

    }

    private void formMouseMoved(MouseEvent evt) {

        // Clamping to width - 1 stops the marker from passing the last pixel column.
        currentMarker = panelRange.scaleValueTo(Math.min(evt.getX(), getWidth() - 1),
                displayedTimeRange);

        switch (state) {
            case SELECTED:

                // The casts truncate the selection edges to whole pixels so they can be compared
                // with the mouse x.
                int selectionBegin = (int) displayedTimeRange.scaleValueTo(
                        selectedTimeRange.getMin(), panelRange);
                int selectionEnd = (int) displayedTimeRange.scaleValueTo(selectedTimeRange.getMax(), panelRange);
                int panelPos = evt.getX();
                double timePos = panelRange.scaleValueTo(panelPos, displayedTimeRange);

                // The checks run in this order: outside gives the default cursor, within 3 px of
                // the start gives west resize, within 3 px of the end gives east resize, and
                // anything else gives the hand; with edges at 100 and 200 px, x = 101 gives west
                // resize and x = 150 gives the hand.
                if (!selectedTimeRange.contains(timePos)) {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                } else if (Math.abs(panelPos - selectionBegin) < 3) {
                    setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
                } else if (Math.abs(panelPos - selectionEnd) < 3) {
                    setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
                } else {
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                }

                break;

            default:
        }

        // Repainting here makes the pointer time label follow the mouse when there is no
        // selection.
        refresh();
    }

    private void formMousePressed(MouseEvent evt) {

        // The press reuses the time computed by the last move or drag event rather than this
        // event's x.
        startMarker = currentMarker;

        switch (state) {
            case SELECTED:

                int selectionBegin = (int) displayedTimeRange.scaleValueTo(
                        selectedTimeRange.getMin(), panelRange);
                int selectionEnd = (int) displayedTimeRange.scaleValueTo(selectedTimeRange.getMax(), panelRange);
                int panelPos = evt.getX();
                double timePos = panelRange.scaleValueTo(panelPos, displayedTimeRange);

                // The branches mirror formMouseMoved, so the cursor shape shown before the press
                // predicts which gesture starts.
                if (!selectedTimeRange.contains(timePos)) {
                    selectedTimeRange = null;
                    state = State.UNSELECTING;
                    break;
                } else if (Math.abs(panelPos - selectionBegin) < 3) {
                    state = State.SELECTION_RESIZING_WEST;
                    break;
                } else if (Math.abs(panelPos - selectionEnd) < 3) {
                    state = State.SELECTION_RESIZING_EAST;
                    break;
                } else {
                    // Only the offset is kept: with the selection starting at 1.0 s and a press at
                    // 1.4 s, startMarker becomes 0.4, and a drag to 2.0 s moves the start to 1.6
                    // s.
                    startMarker = currentMarker - selectedTimeRange.getMin();
                    state = State.SELECTION_MOVING;
                    break;
                }

            // Every SELECTED branch ends in break, so a press there never falls through into
            // starting a new selection.
            case UNSELECTED:
                state = State.SELECTING;
                break;

            default:
        }

        refresh();

    }

    private void formMouseReleased(MouseEvent evt) {

        // Unlike currentMarker, this release time is not clamped to the last column.
        double timePos = panelRange.scaleValueTo(evt.getX(), displayedTimeRange);

        switch (state) {
            case SELECTING:
            case SELECTION_MOVING:
            case SELECTION_RESIZING_EAST:
            case SELECTION_RESIZING_WEST:
                // A release at exactly the press time counts as a click; setSelectedTimeRange then
                // derives the state again from whether a range exists and fires the change event.
                state = (startMarker == timePos) ? State.UNSELECTED : State.SELECTED;
                setSelectedTimeRange(selectedTimeRange);
                break;

            case UNSELECTING:
                state = State.UNSELECTED;
                break;

            default:
        }
    }

    private void formMouseDragged(MouseEvent evt) {

        currentMarker = panelRange.scaleValueTo(Math.min(evt.getX(), getWidth() - 1),
                displayedTimeRange);
        switch (state) {
            case SELECTING:
                // Ordering the two times keeps min below max when dragging leftward: an anchor at
                // 2.0 s and the pointer at 1.5 s give 1.5 to 2.0.
                modifySelectedTimeRange(startMarker > currentMarker
                        ? new Range(currentMarker, startMarker)
                        : new Range(startMarker, currentMarker));
                break;

            case SELECTION_MOVING:
                double newSelBegin = currentMarker - startMarker;

                // Both clamps keep the moved selection inside the view while keeping its length:
                // in a 0 to 5 s view a 1 s selection dragged to start at 4.6 s is pinned at 4.0 s.
                if (newSelBegin < displayedTimeRange.getMin()) {
                    newSelBegin = displayedTimeRange.getMin();
                }
                if (newSelBegin + selectedTimeRange.magnitude() > displayedTimeRange.getMax()) {
                    newSelBegin = displayedTimeRange.getMax() - selectedTimeRange.magnitude();
                }

                modifySelectedTimeRange(new Range(newSelBegin, newSelBegin
                        + selectedTimeRange.magnitude()));
                break;

            case SELECTION_RESIZING_EAST:
                // The start edge stays fixed and the end follows the pointer; the ordering below
                // keeps the range valid if the pointer crosses the fixed edge.
                startMarker = selectedTimeRange.getMin();
                modifySelectedTimeRange(startMarker > currentMarker
                        ? new Range(currentMarker, startMarker)
                        : new Range(startMarker, currentMarker));
                break;


            case SELECTION_RESIZING_WEST:
                // The end edge stays fixed and the start follows the pointer.
                startMarker = selectedTimeRange.getMax();
                modifySelectedTimeRange(startMarker > currentMarker
                        ? new Range(currentMarker, startMarker)
                        : new Range(startMarker, currentMarker));
                break;


            default:
        }
    }

    @Override
    public void doResizing(ComponentEvent e) {
        // The plot begins 35 px down so the label rows at y 8, 20 and 32 stay clear of the
        // waveform.
        signalPlotter.setArea(new Rectangle(0, 35, getWidth(), getHeight() - 35));

        // The time mapping still uses the full panel width, since the plot area keeps the same
        // width.
        panelRange = new Range(0, getWidth());
    }

    @Override
    public void doPreparing() {

        // The view is reset before the plotter gets the data; with no data it stays as it was.
        resetDisplayedTimeRange();
        signalPlotter.setData(data);
        signalPlotter.setAmplitudeRange(optimalAmplitude
                ? data.amplitudeRange()
                : new Range(Short.MIN_VALUE, Short.MAX_VALUE));
        selectedTimeRange = null;

    }

    @Override
    protected void doPainting() {

        signalPlotter.setCanvas(canvas);
        signalPlotter.plot();

        // With no precision given the value prints with six decimals, so 1.5 becomes "1.500000s".
        String format = "%5fs";
        Font oldFont = canvas.getFont();
        Font newFont = oldFont.deriveFont(10f);
        canvas.setFont(newFont);

        if (selectedTimeRange != null) {

            int selBegin = (int) displayedTimeRange.scaleValueTo(selectedTimeRange.getMin(),
                    panelRange);
            int selEnd = (int) displayedTimeRange.scaleValueTo(selectedTimeRange.getMax(),
                    panelRange);

            // note bottom left position correction
            String current = String.format(format, selectedTimeRange.getMax());
            // The end time is right-aligned to end at the end line on the middle row, and the
            // start time begins at the start line on the top row.
            canvas.drawString(current, selEnd - canvas.getFontMetrics().stringWidth(current), 20);
            canvas.drawString(String.format(format, selectedTimeRange.getMin()), selBegin, 8);

            // center
            String range = String.format(format, selectedTimeRange.magnitude());
            // The duration is centred between the edges: edges at 100 and 300 px with a 40 px wide
            // label start it at 180.
            int centerPos = selBegin + (selEnd - selBegin) / 2
                    - canvas.getFontMetrics().stringWidth(range) / 2;
            canvas.drawString(range, centerPos, 32);

            // The selection band is filled at 30 % opacity so the waveform shows through, and full
            // opacity is restored before the edge lines are drawn.
            canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
            canvas.setColor(Color.BLUE);
            canvas.fillRect(selBegin, 0, selEnd - selBegin, getHeight());
            canvas.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
            canvas.setStroke(new BasicStroke(2.0f));

            canvas.drawLine(selBegin, 0, selBegin, getHeight());
            canvas.drawLine(selEnd, 0, selEnd, getHeight());

            canvas.setStroke(new BasicStroke(1.0f));


        } else {
            // With no selection only the pointer time is shown, right-aligned to end at the
            // pointer column.
            String current = String.format(format, currentMarker);
            int selBegin = (int) displayedTimeRange.scaleValueTo(currentMarker, panelRange);
            canvas.drawString(current, selBegin - canvas.getFontMetrics().stringWidth(current), 20);

        }

        // Restoring the font keeps the 10 pt size from carrying into later painting on the shared
        // canvas.
        canvas.setFont(oldFont);
    }

    public Range getDisplayedTimeRange() {
        return displayedTimeRange;
    }

    /**
     * @pre range must be a valid time range, respecting current data
     */
    public void setDisplayedTimeRange(Range range) {

        displayedTimeRange = range;

        if (data != null) {

            // Seconds times the sample rate give sample indices, truncated: 0.5 to 1.0 s at 44100
            // samples per second give 22050 to 44100.
            int start = (int) (displayedTimeRange.getMin() * data.getSampleRate());
            int end = (int) (displayedTimeRange.getMax() * data.getSampleRate());
            signalPlotter.setHorizontalValueRange(new Range(start, end));
            refresh();
        }

        // With null as the old value the event fires on every call, even when the range did not
        // change.
        firePropertyChange("displayedTimeRange", null, displayedTimeRange);
        // Every change of view drops the current selection.
        setSelectedTimeRange(null);
    }

    /**
     * Displays whole data range
     */
    public void resetDisplayedTimeRange() {
        if (data != null) {
            // The view covers the signal from zero to its full duration.
            setDisplayedTimeRange(new Range(0, data.duration()));
        }
    }

    public Range getSelectedTimeRange() {
        return selectedTimeRange;
    }

    /**
     * @pre range must be a valid time range, respecting current data
     */
    public void setSelectedTimeRange(Range selectedTimeRange) {
        this.selectedTimeRange = selectedTimeRange;
        state = (selectedTimeRange == null) ? State.UNSELECTED : State.SELECTED;
        firePropertyChange("selectedTimeRange", null, this.selectedTimeRange);
        refresh();
    }

    /**
     * Unlike setSelectedTimeRange this leaves the state alone, so a drag in progress keeps its
     * gesture while the range is updated.
     */
    private void modifySelectedTimeRange(Range selectedTimeRange) {
        this.selectedTimeRange = selectedTimeRange;
        firePropertyChange("selectedTimeRange", null, this.selectedTimeRange);
        refresh();
    }

    /**
     * Returns true during any active drag gesture, whether a new selection is being drawn or an
     * existing one is being moved or resized.
     */
    public boolean isSelecting() {
        return state == State.SELECTING || state == State.SELECTION_MOVING
                || state == State.SELECTION_RESIZING_EAST || state == State.SELECTION_RESIZING_WEST;
    }

    public boolean isOptimalAmplitude() {
        return optimalAmplitude;
    }

    public void setOptimalAmplitude(boolean optimalAmplitude) {
        // No refresh is triggered here; the new amplitude range shows on the next repaint.
        this.optimalAmplitude = optimalAmplitude;

        if (data != null) {
            signalPlotter.setAmplitudeRange(optimalAmplitude
                    ? data.amplitudeRange()
                    : new Range(Short.MIN_VALUE, Short.MAX_VALUE));
        }
    }
}
