/*
 * Shows a Signal as a waveform through one SignalPlotter that the panel owns directly instead of
 * adding it with addPlotter. doPreparing passes new data to the plotter and sets its horizontal
 * range to the sample count. doPainting gives the plotter the current canvas, size and colors
 * before each plot.
 */
package edu.telribex.phoniatrics.gui.panels;

import edu.telribex.phoniatrics.gui.CanvasPanel;
import edu.telribex.phoniatrics.gui.plotter.SignalPlotter;
import edu.telribex.phoniatrics.signal.Signal;
import edu.telribex.phoniatrics.util.Range;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.GroupLayout;

public class OscillogramPanel extends CanvasPanel<Signal> {
	
	public static final long serialVersionUID = 1;
	
	public Color zeroLineColor;
	public Color signalColor;
  public SignalPlotter plotter;

	public OscillogramPanel() {
		initComponents();
		
		zeroLineColor = new Color(0, 102, 0);
		signalColor = Color.RED;

    // canvas is still null here, because no refresh has run yet; doPainting supplies the current
    // canvas before every plot.
    plotter = new SignalPlotter(new Rectangle(this.getSize()), canvas);
    plotter.setOpaque(false);
    plotter.setPlotZeroLine(true);
    // The vertical range is fixed, so amplitudes are not scaled to the signal's own peaks.
    plotter.setVerticalValueRange(new Range(-32767, 32767));
    plotter.setPlotType(SignalPlotter.PLOT_TYPE.CONTINUOUS);
	}

	private void initComponents() {
		this.setMinimumSize(new Dimension(1, 100));
		this.setPreferredSize(new Dimension(400, 100));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING)
				.addGap(0, 400, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING)
				.addGap(0, 100, Short.MAX_VALUE));
	}

	@Override
	protected void doPainting() {
		// The plotter is set up again on every paint, so a size or color change shows on the next
		// refresh.
		clear();

    plotter.setCanvas(canvas);
    plotter.setArea(new Rectangle(this.getSize()));
    plotter.setBackgroundColor(this.getBackground());
    plotter.setZeroLineColor(zeroLineColor);
    plotter.setColor(signalColor);
    plotter.plot();
  }

	@Override
	protected void doPreparing() {
    plotter.setData(data);
		if (data != null) {
			// For 8000 samples the x range is 0 to 8000. A null signal leaves the previous range
			// in place.
			plotter.setHorizontalValueRange(new Range(0, data.numSamples()));
		}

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
		// No refresh is called here, so the new color shows only on the next redraw.
		this.zeroLineColor = zeroLineColor;
	}
}
