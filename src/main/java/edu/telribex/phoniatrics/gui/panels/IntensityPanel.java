/*
 * Draws one intensity reading as a vertical level indicator, reusing a single ParameterPlotter1D
 * for two passes on each repaint: the reading in the indicator color, then a blue reference at
 * INTENSITY_THRESHOLD, both scaled by intensityRange (0 to 140 unless replaced). The rounded
 * reading is then written as text at its height.
 */
package edu.telribex.phoniatrics.gui.panels;

import edu.telribex.phoniatrics.gui.CanvasPanel;
import edu.telribex.phoniatrics.gui.plotter.ParameterPlotter;
import edu.telribex.phoniatrics.gui.plotter.ParameterPlotter1D;
import edu.telribex.phoniatrics.util.Range;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.GroupLayout;

public class IntensityPanel extends CanvasPanel<Double> {
	
	public static final long serialVersionUID = 1;
	public static final double INTENSITY_THRESHOLD = 80;
  private static final double MAX_INTENSITY = 140;
  private Color indicatorColor;

  private Range intensityRange;
  ParameterPlotter1D plotter;

	public IntensityPanel() {
		initComponents();
		indicatorColor = Color.GRAY;
    intensityRange = new Range(0, MAX_INTENSITY);
    plotter = new ParameterPlotter1D(new Rectangle(), canvas);
    plotter.setOpaque(false);
    plotter.setOrientation(ParameterPlotter.ORIENTATION.VERTICAL);
    plotter.setPlotType(ParameterPlotter1D.PLOT_TYPE.LINE);
	}

	public Color getIndicatorColor() {
		return indicatorColor;
	}

	public void setIndicatorColor(Color indicatorColor) {
		this.indicatorColor = indicatorColor;
	}
	
	public Range getIntensityRange() {
		return intensityRange;
	}

	public void setIntensityRange(Range range) {
		intensityRange = range;
	}

	@Override
	protected void doPainting() {
		// Cleared before the null check, so a null reading leaves an empty panel instead of the
		// previous indicator.
		clear();
    if (data == null) return;
    plotter.setArea(new Rectangle(this.getSize()));
    plotter.setCanvas(canvas);
    plotter.setVerticalValueRange(intensityRange);
    plotter.setHorizontalValueRange(new Range(0, this.getWidth()));
    plotter.setColor(indicatorColor);
    plotter.setData(data);
    plotter.plot();

    // The second pass keeps the area, canvas and ranges set above, so only color and data change.
    plotter.setColor(Color.BLUE);
    plotter.setData(INTENSITY_THRESHOLD);
    plotter.plot();

    // Flips the scaled value because Swing's y axis grows downward; for example, a scaled value of
    // 70 on a 300-pixel panel gives y = 230, and the cast drops any fraction.
    int y = this.getHeight() - (int)intensityRange.scaleValueTo(data, 0, this.getHeight());

    canvas.setColor(indicatorColor);
    // y is the text baseline, so the label sits just above the indicator's height, at the left
    // edge.
    canvas.drawString(Integer.toString((int)Math.round(data)), 0, y);
	}

    private void initComponents() {
    	this.setMinimumSize(new Dimension(20, 100));
    	this.setPreferredSize(new Dimension(20, 300));

      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
      		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      		.addGap(0, 20, Short.MAX_VALUE)
      		);
      layout.setVerticalGroup(
      		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      		.addGap(0, 300, Short.MAX_VALUE)
      		);
    }
}
