/*
 * Plots a FilterBankSpectrum as a red curve over a dark-gray legend through one
 * FilterBankSpectrumPlotter. doStaticPainting refreshes the plotter's canvas and area before
 * drawing the legend, and doPainting reuses whatever area and canvas were last set there.
 */
package edu.telribex.phoniatrics.gui.panels;

import edu.telribex.phoniatrics.gui.CanvasPanel;
import edu.telribex.phoniatrics.gui.plotter.FilterBankSpectrumPlotter;
import edu.telribex.phoniatrics.signal.analysis.FilterBankSpectrum;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

public class FilterBankSpectrumPanel extends CanvasPanel<FilterBankSpectrum> {
	
	public static final long serialVersionUID = 1;
	private FilterBankSpectrumPlotter plotter;

	public FilterBankSpectrumPanel() {
		initComponents();
    plotter = new FilterBankSpectrumPlotter(new Rectangle(this.getSize()), canvas);
	}
	
	private void initComponents() {
		this.setMinimumSize(new Dimension(300, 200));	
		this.setLayout(new BorderLayout());
	}
	
	@Override
	protected void doStaticPainting() {
    plotter.setCanvas(canvas);
    // Re-read on each static paint so the legend follows the panel's current size rather than the
    // size captured in the constructor.
    plotter.setArea(new Rectangle(this.getSize()));
    plotter.plotLegend(Color.DARK_GRAY);
  }
	
	@Override
	protected void doPainting() {
    plotter.setColor(Color.RED);
    plotter.setData(data);
    plotter.plot();
  }
}
