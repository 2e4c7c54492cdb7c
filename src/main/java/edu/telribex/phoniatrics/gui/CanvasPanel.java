package edu.telribex.phoniatrics.gui;

import edu.telribex.phoniatrics.gui.plotter.Plotter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public abstract class CanvasPanel<I> extends JPanel {

	protected I data;
  private VolatileImage onScreen;
  /**
   * offScreen and canvas are always replaced together, so canvas always draws into the current
   * offScreen.
   */
  protected BufferedImage offScreen;
  protected Graphics2D canvas;

  /**
   * Plotters draw after doPainting, in the order they were added.
   */
  private final List<Plotter<?>> plotters;
	
	public CanvasPanel() {
		initComponents();
		this.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("enabled")) {
					refresh();
				}				
			}
		});
    plotters = new ArrayList<>();
	}
	
	private void createOffscreenImage(int width, int height) {
		offScreen = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		// The old Graphics is released before it is replaced, so resizing does not build up live
		// Graphics objects.
		if (canvas != null) {
			canvas.dispose();
		}
		canvas = (Graphics2D)offScreen.getGraphics();		
	}
		
	protected final void clear() {
		// BufferedImage rejects a zero size, so a panel with no size yet gets a 1x1 buffer.
		int ww = (getWidth() == 0) ? 1 : getWidth();
		int hh = (getHeight() == 0) ? 1 : getHeight();
		// The buffer is reallocated only when the size changes, for example from 400x300 to
		// 401x300; otherwise it is reused and wiped.
		if (offScreen == null || offScreen.getWidth() != ww || offScreen.getHeight() != hh) {
			createOffscreenImage(ww, hh);
		}
		int w = offScreen.getWidth();
		int h = offScreen.getHeight();
		canvas.setBackground(getBackground());
		canvas.clearRect(0, 0, w, h);
    if (isEnabled()) {
			doStaticPainting();
		} else {
			doDisabledPainting();
		}
	}
	
	public final void refresh() {
		clear();
    if (data != null && isEnabled()) {
			doPainting();
      for (Plotter p : plotters) {
        p.setCanvas(canvas);
        p.plot();
      }
    }
    // swap does nothing until paintComponent has first created the on-screen image; that first
    // paint then copies the buffer itself.
    swap();
    paintImmediately(0, 0, getWidth(), getHeight());
	}
	
	protected void doPainting() {};
	protected void doStaticPainting() {};
	protected void doDisabledPainting() { 
		canvas.setBackground(Color.GRAY);
		canvas.clearRect(0, 0, offScreen.getWidth(), offScreen.getHeight());
	};
	protected void doPreparing() {};
	protected void doResizing(ComponentEvent evt) {};
	
	private void swap() {
    // Returns early when either image has not been created yet.
    if (onScreen == null || offScreen == null) return;
		if (onScreen.getWidth() != offScreen.getWidth()
				|| onScreen.getHeight() != offScreen.getHeight()) {
			createOnScreenImage();
		}
		Graphics g = onScreen.getGraphics();
		g.drawImage(offScreen, 0, 0, null);
		g.dispose();
	}
	
	private void createOnScreenImage() {
		int w = (getWidth() == 0) ? 1: getWidth();
		int h = (getHeight() == 0) ? 1 : getHeight();
		onScreen = this.getGraphicsConfiguration().createCompatibleVolatileImage(w, h,
				Transparency.TRANSLUCENT);
	}
		
	@Override
  public void paintComponent(Graphics g) {
		int returnCode;
		if (onScreen == null) {
			createOnScreenImage();
		} 
		// validate returns IMAGE_RESTORED when the volatile image lost its contents, so they are
		// copied again from offScreen. It returns IMAGE_INCOMPATIBLE after a change of graphics
		// configuration, so the image is rebuilt first. The loop repeats while contents are lost
		// during the draw.
		do {
		  returnCode = onScreen.validate(this.getGraphicsConfiguration());
			if (returnCode == VolatileImage.IMAGE_RESTORED) swap();
			else if (returnCode == VolatileImage.IMAGE_INCOMPATIBLE) {
		    createOnScreenImage();
		    swap();
			}
			g.drawImage(onScreen, 0, 0, this);
		} while (onScreen.contentsLost());
		
	}
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
    	this.addComponentListener(new java.awt.event.ComponentAdapter() {
    		@Override
    		public void componentResized(java.awt.event.ComponentEvent evt) {
    			formComponentResized(evt);
    		}
    	});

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
    }

    /**
     * Each plotter gets the whole new component size as its area before the frame is redrawn at
     * that size.
     */
    private void formComponentResized(ComponentEvent evt) {
    	doResizing(evt);
      for (Plotter p : plotters) {
        p.setArea(new Rectangle(evt.getComponent().getSize()));
      }
    	refresh();
    }

    public void setData(I d) {
    	I old = data;
    	data = d;
    	// doPreparing runs before the change event and the redraw, so subclasses can set up their
    	// plotters for the new data before anything paints.
    	doPreparing();
    	firePropertyChange("data", old, data);
    	refresh();
    }
    
    public I getData() {
    	return data;
    }

  public void addPlotter(Plotter<?> p) {
    // ArrayList allows duplicates, so a plotter added twice is plotted twice; removePlotter
    // removes only one occurrence.
    plotters.add(p);
  }

  public void removePlotter(Plotter<?> p) {
    plotters.remove(p);
  }
}
