package edu.telribex.phoniatrics.gui.plotter;

import edu.telribex.phoniatrics.util.Range;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Abstrakte Klasse mit allen basalen Funktionen, die für das Plotten von Daten
 * auf eine Zeichenfläche benötigt werden.
 * Von dieser Klasse leiten andere Plotter ab, die die Daten plotten. Diese umfassen
 * z.B. einen Plotter, der die Zeitdomäne in den dargestellten Zeichnungsbereich plottet.
 * 
 */
public abstract class Plotter<T> {
    /**
     * Property change Support, die Änderungen am Objekt meldet.
     * Um Änderungen abzuhören, verwende
     * <code>addPropertyChangeListener(PropertyChangeListener l)</code>.
     * Ein Ereignis entsteht z.B. beim Setzen einer neuen Zeichenfläche.
     * @see #addPropertyChangeListener
     */
    private PropertyChangeSupport pcs;
    
    /**
     * Die darzustellenden Daten
     */
    protected T data;

    protected Rectangle area;

    /**
     * Hintergrundfarbe.
     */
    protected Color backgroundColor = Color.WHITE;

    /**
     * Farbe, in der die darzustellenden Daten gezeichnet werden.
     */
    protected Color color = Color.BLACK;

    /**
     * Flag boolean. Wenn <code>true</code>, wird die Zeichenfläche gelöscht, bevor
     * die neuen Daten gezeichnet werden. Wenn <code>false</code> wird die
     * Hintergrundfarbe nicht geändert, sodass die Daten überlagert und
     * transparent dargestellt werden.
     * @see #backgroundColor
     */
    protected boolean opaque = true;

    /**
     * Zeichenfläche auf die geplottet wird.
     */
    protected Graphics2D canvas;

    /**
     * Die horizontale Darstellungsspanne in Pixeln, also (area.x, area.x + area.width).
     */
    protected Range horizontalRange;

    /**
     * Die vertikale Darstellungsspanne in Pixeln, also (area.y + area.height, area.y).
     */
    protected Range verticalRange;

    /**
     * Vertikale Wertespanne <br>
     * <p>Dies sind die Werte, die maximal und minimal angezeigt werden.</p>
     */
    protected Range verticalValueRange;
    
    /**
     * Horizontale Wertespanne. <br/>
     * <p>Startwert und Endwert der horizontalen Achse.
     * </p>
     */
    protected Range horizontalValueRange;

    /**
     * Erzeugt einen neuen Plotter für die Zeichenfläche und den darzustellenden Ausschnitt
     * @param area Bereich der Zeichenfläche, in den geplottet wird
     * @param canvas Zeichenfläche auf die geplottet wird
     */
    public Plotter(Rectangle area, Graphics2D canvas) {
        pcs = new PropertyChangeSupport(this);
        setCanvas(canvas);
        setArea(area);
    }

    public T getData() {
        return data;
    }

    /**
     * Setzt die darzustellenden Daten
     * @param data 
     */
    public void setData(T data) {
        this.data = data;
    }

    public Rectangle getArea() {
        return area;
    }

    public final void setArea(Rectangle area) {
        Rectangle old = this.area;
        this.area = area;

        horizontalRange = new Range(area.x, area.x + area.width);
        verticalRange = new Range(area.y + area.height, area.y);

        pcs.firePropertyChange("area", old, this.area);
    }


    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        Color old = this.backgroundColor;
        this.backgroundColor = backgroundColor;
        pcs.firePropertyChange("backgroundColor", old, this.backgroundColor);
    }

    public Graphics2D getCanvas() {
        return canvas;
    }

    public final void setCanvas(Graphics2D canvas) {
        Graphics2D old = this.canvas;
        this.canvas = canvas;
        pcs.firePropertyChange("canvas", old, this.canvas);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        Color old = this.color;
        this.color = color;
        pcs.firePropertyChange("color", old, this.color);
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void setOpaque(boolean opaque) {
        boolean old = this.opaque;
        this.opaque = opaque;
        pcs.firePropertyChange("opaque", old, this.opaque);
    }

    public Range getHorizontalValueRange() {
        return horizontalValueRange;
    }

    public void setHorizontalValueRange(Range horizontalValueRange) {
        Range old = this.horizontalValueRange;
        this.horizontalValueRange = horizontalValueRange;
        pcs.firePropertyChange("horizontalValueRange", old, this.horizontalValueRange);
    }

    public Range getVerticalValueRange() {
        return verticalValueRange;
    }

    public void setVerticalValueRange(Range verticalValueRange) {
        Range old = this.verticalValueRange;
        this.verticalValueRange = verticalValueRange;
        pcs.firePropertyChange("verticalValueRange", old, this.verticalValueRange);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }

    /**
     * Diese Funktion ist für das Plotten verantwortlich.
     */
    abstract public void plot();

    //****** Hilfsfunktionen für das Plotten *******

    /**
     *  Zeichnet eine Linie von x1, y1 zu x2, y2
     */
    protected void drawLine(double x1, double y1, double x2, double y2) {
        int yy1 = pixelForValueY(y1);
        int yy2 = pixelForValueY(y2);
        int xx1 = pixelForValueX(x1);
        int xx2 = pixelForValueX(x2);
        canvas.drawLine(xx1, yy1, xx2, yy2);
    }

    // Zeichnet eine horizontale Linie auf y-Achse.
    // x1 und x2 geben den Start und Stopppunkt an.
    protected void drawHLine(double y, double x1, double x2) {
        int yy = pixelForValueY(y);
        int xx1 = pixelForValueX(x1);
        int xx2 = pixelForValueX(x2);
        canvas.drawLine(xx1, yy, xx2, yy);
    }

    // Zeichnet eine horizontale Linie auf y-Achse. Die Linie wird
    // für die Gesamtbreite des Bereiches gezeichnet.
    protected void drawHLine(double y) {
        int yy = pixelForValueY(y);
        canvas.drawLine(area.x, yy, area.x + area.width, yy);
    }

    // Zeichnet eine vertikale Linie auf x-Achse.
    // y1 und y2 geben den Start und Stopppunkt an.
    protected void drawVLine(double x, double y1, double y2) {
        int yy1 = pixelForValueY(y1);
        int yy2 = pixelForValueY(y2);
        int xx = pixelForValueX(x);
        canvas.drawLine(xx, yy1, xx, yy2);
    }

    // Zeichnet eine vertikale Linie auf x-Achse. Die Linie wird
    // für die Gesamthöhe des Bereiches gezeichnet.
    protected void drawVLine(double x) {
        int xx = pixelForValueX(x);
        canvas.drawLine(xx, area.y, xx, area.y + area.height);
    }

    /**
     * Zeichnet ein Rechteck von x1,y1 zu x2,y2
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    protected Rectangle drawRect(double x1, double y1, double x2, double y2) {
        int xx1 = pixelForValueX(x1);
        int yy1 = pixelForValueY(y1);
        int xx2 = pixelForValueX(x2);
        int yy2 = pixelForValueY(y2);
        if (xx2 - xx1 != 0)
            canvas.drawRect(xx1, yy2, xx2 - xx1, yy1-yy2);
        return new Rectangle(xx1, yy2, xx2 -xx1-1, yy1-yy2-1);
    }

    /**
     * Zeichnet ein gefülltes Rechteck von x1,y1 zu x2,y2
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    protected Rectangle fillRect(double x1, double y1, double x2, double y2) {
        int xx1 = pixelForValueX(x1);
        int yy1 = pixelForValueY(y1);
        int xx2 = pixelForValueX(x2);
        int yy2 = pixelForValueY(y2);
        if (xx2 - xx1 != 0) 
            canvas.fillRect(xx1, yy2, xx2-xx1, yy1-yy2);
       return new Rectangle(xx1, yy2, xx2 -xx1-1, yy1-yy2-1);
    }
    
    /**
     * Zeichnet einen kreis an x,y
     * @param x
     * @param y
     */
    protected Point drawPoint(double x, double y, int pointSize) {
        int xx = pixelForValueX(x);
        int yy = pixelForValueY(y);
        int ps = pointSize/ 2;
        canvas.drawOval(xx-ps, yy-ps, pointSize, pointSize);
        return new Point(xx, yy);
    }
   
    /**
     * Zeichnet einen gefüllten Kreis an x,y
     * @param x
     * @param y
     */
    protected Point fillPoint(double x, double y, int pointSize) {
        int xx = pixelForValueX(x);
        int yy = pixelForValueY(y);
        int ps = pointSize/ 2;
        canvas.fillOval(xx-ps, yy-ps, pointSize, pointSize);
        return new Point(xx, yy);
    }

    // Zeichnet einen String
    protected void drawString(String s, double x, double y) {
        int yy = pixelForValueY(y);
        int xx = pixelForValueX(x);
        canvas.drawString(s, xx, yy);
    }

    //Konvertiert das Sample x in einen Bildschirm pixel
    public int pixelForValueX(double x) {
        return (int) Math.round(horizontalValueRange.scaleValueTo(x, horizontalRange));
    }

    //Konvertiert das Sample y in einen Bildschirm pixel
    public int pixelForValueY(double y) {
        return (int) Math.round(verticalValueRange.scaleValueTo(y, verticalRange));
    }

    public double valueForPixelX(int x) {
        return horizontalRange.scaleValueTo(x, horizontalValueRange);
    }

    public double valueForPixelY(int y) {
        return verticalRange.scaleValueTo(y, verticalValueRange);
    }
    /*
     * Konvertiert das Sample x in einen Bildschirm pixel
     * @deprecated Ersetzt durch pixelForValueX
     */
    @Deprecated
    public int getX(double x) {
        return (int) Math.round(horizontalValueRange.scaleValueTo(x, horizontalRange));
    }

    // Konvertiert das Sample y in einen Bildschirm pixel
    @Deprecated
    public int getY(double y) {
        return (int) Math.round(verticalValueRange.scaleValueTo(y, verticalRange));
    }
}
