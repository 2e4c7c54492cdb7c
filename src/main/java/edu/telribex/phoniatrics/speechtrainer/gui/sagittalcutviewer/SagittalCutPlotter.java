/*
 * Draws a sagittal cut of the vocal tract into a rectangular area of a Graphics2D canvas, using
 * the data, area, canvas and opaque fields inherited from Plotter. The constructor builds the
 * static polygons once from StaticPart. Each plot() call rebuilds eleven dynamic polygons and six
 * points from the current SagittalCutPoints in calcPolygons. calcCoordinates then maps them, with
 * the static polygons, from unit coordinates to pixels through normPoint. Finally the dynamic
 * polygons, the static polygons, the point markers and the lateral line are painted, using palette
 * slots given by the COLOR_* indices.
 */
package edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer;

import edu.telribex.phoniatrics.gui.plotter.Plotter;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutPointsConstants.Part;
import edu.telribex.phoniatrics.speechtrainer.gui.sagittalcutviewer.SagittalCutPointsConstants.StaticPart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.SystemColor;

/**
 * Plots a {@link SagittalCutPoints} object.
 */
public class SagittalCutPlotter extends Plotter<SagittalCutPoints> {
	/**
	 * Slot indices into a palette, so classicColor, modernColor and any array passed to setColors
	 * need at least nine entries in this order.
	 */
	private static final int COLOR_TISSUE = 0;
	private static final int COLOR_BONE = 1;
	private static final int COLOR_TEETH = 2;
	private static final int COLOR_BACKGROUND = 3;
	private static final int COLOR_ASPIRATION = 4;
	private static final int COLOR_PHONATION = 5;
	private static final int COLOR_HIGHLIGHT1 = 6;
	private static final int COLOR_VIBRANTS = 7;
	private static final int COLOR_LATERAL = 8;

	/**
	 * Starts true, so plot uses classicColor and ignores colorSet until setUseClassicColor(false)
	 * is called.
	 */
	private boolean useClassicColor = true;
	private boolean antiAliased;
	private boolean showPhonation = true;
	private boolean showAspiration = true;
	private boolean flickerVibrantsAndPhonation = true;

	private static final Color[] classicColor = { new Color(128, 64, 0), Color.BLACK, Color.WHITE,
			new Color(210, 210, 210), Color.YELLOW, Color.red, SystemColor.control, new Color(128, 64, 0),
			new Color(128, 64, 0).brighter(), };

	private static final Color[] modernColor = { new Color(255, 214, 193), new Color(240, 240, 240), Color.WHITE,
			new Color(140, 140, 140), Color.YELLOW, Color.red, SystemColor.control, new Color(255, 214, 193),
			new Color(255, 214, 193).darker(), };

	/**
	 * The palette plot uses only when useClassicColor is false.
	 */
	private Color[] colorSet = modernColor;

	public SagittalCutPlotter(Rectangle area, Graphics2D canvas) {
		super(area, canvas);

		// initialize the SagittalCutPointsConstants
		SagittalCutPointsConstants.init();

		// Fixed capacities, with row 0 holding x and row 1 holding y: 11 dynamic polygons of up to
		// 150 points, 12 static polygons of up to 90 points, and 6 single points. A polygon longer
		// than its capacity throws ArrayIndexOutOfBoundsException.
		dynamicData = new double[11][2][150];
		normedData = new int[11][2][150];
		staticData = new double[12][2][90];
		normedStaticData = new int[12][2][90];
		pointData = new double[2][6];
		normedPointData = new int[2][6];
		sizes = new int[11];
		staticSizes = new int[StaticPart.values().length];

		// calculation of polygon data for the static parts
		int index = 0;
		// Fills one static slot per StaticPart in enum order, so staticColors must follow that
		// same order.
		for (final StaticPart p : StaticPart.values()) {
			calcPolygonData(p.getPoints(), staticData[index]);
			staticSizes[index] = p.getNumPoints();
			index++;
		}

		// Pixel radii of the four markers in pointData slots 0 to 3: vibrant, phonation, noise and
		// aspiration.
		pointRadii = new int[] { 12, 6, 6, 4 };
		// Entries 0 to 10 colour the dynamic polygon slots; entry 11 is the colour of the lateral
		// line drawn in plot.
		colors = new int[] { COLOR_TISSUE, COLOR_TISSUE, COLOR_TISSUE, COLOR_TISSUE, COLOR_TISSUE, COLOR_TISSUE,
				COLOR_BONE, COLOR_TEETH, COLOR_BACKGROUND, COLOR_BACKGROUND, COLOR_BACKGROUND, COLOR_LATERAL };
		staticColors = new int[] { COLOR_TISSUE, COLOR_TISSUE, COLOR_TISSUE, COLOR_BONE, COLOR_BONE, COLOR_BONE,
				COLOR_BONE, COLOR_BONE, COLOR_BONE, COLOR_BONE, COLOR_BONE, COLOR_TEETH };
		pointDataColors = new int[] { COLOR_VIBRANTS, COLOR_PHONATION, COLOR_ASPIRATION, COLOR_ASPIRATION };

	}

	private double[][][] staticData;
	private double[][][] dynamicData;
	private double[][] pointData;
	private int[] sizes;
	private int[] staticSizes;
	private int[] pointRadii;
	private int[] colors;
	private int[] staticColors;
	private int[] pointDataColors;
	private int[][][] normedStaticData;
	private int[][][] normedData;
	private int[][] normedPointData;

	/**
	 * Fills dynamicData slots 0 to 10 and sizes from src, then fills pointData. Each hard-coded
	 * polygon length must match the number of points copied in, or a null slot makes
	 * calcPolygonData throw.
	 */
	private void calcPolygons(SagittalCutPoints src) {
		int index;
		double x, y;

		// tongue outer polygon part
		ImmutablePoint2D[] poly1 = new ImmutablePoint2D[86];
		index = 0;
		src.get(Part.TONGUEBODY, 0, poly1, 0, Part.TONGUEBODY.getNumPoints());
		index += Part.TONGUEBODY.getNumPoints();

		// Midpoint of LOWERJAW2 points 3 and 2. For example, x3 = 0.4 and x2 = 0.6 give 0.4 + 0.2
		// / 2 = 0.5.
		x = src.get(Part.LOWERJAW2, 3).x() + (src.get(Part.LOWERJAW2, 2).x() - src.get(Part.LOWERJAW2, 3).x()) / 2;
		y = src.get(Part.LOWERJAW2, 3).y() + (src.get(Part.LOWERJAW2, 2).y() - src.get(Part.LOWERJAW2, 3).y()) / 2;
		// Overwrites the last TONGUEBODY point copied above.
		poly1[index - 1] = new ImmutablePoint2D(x, y);

		// Adds the LIPS2 points in reverse, so i = 0 takes the last LIPS2 point.
		for (int i = 0; i < Part.LIPS2.getNumPoints(); i++) {
			poly1[index + i] = src.get(Part.LIPS2, Part.LIPS2.getNumPoints() - 1 - i);
		}
		index += Part.LIPS2.getNumPoints();

		src.get(Part.LOWERJAW3, 0, poly1, index, Part.LOWERJAW3.getNumPoints());
		index += Part.LOWERJAW3.getNumPoints();

		poly1[index++] = src.get(Part.LARYNX1, 3);
		poly1[index++] = src.get(Part.LARYNX1, 2);
		poly1[index++] = src.get(Part.LARYNX2, 5);
		poly1[index++] = src.get(Part.LARYNX2, 6);

		calcPolygonData(poly1, dynamicData[0]);
		sizes[0] = 86;

		ImmutablePoint2D[] poly2 = new ImmutablePoint2D[7];

		// Copies LARYNX2 points 1 to 6 into slots 0 to 5; slot 5 is overwritten by the next line.
		src.get(Part.LARYNX2, 1, poly2, 0, 6);
		poly2[5] = new ImmutablePoint2D(src.get(Part.LARYNX1, 2).x() - 0.0018348623853, src.get(Part.LARYNX1, 2).y());
		poly2[6] = new ImmutablePoint2D(src.get(Part.LARYNX1, 1).x() + 0.0036697247706, src.get(Part.LARYNX1, 1).y());

		calcPolygonData(poly2, dynamicData[1]);
		sizes[1] = 7;

		// Epiglottis
		ImmutablePoint2D[] poly3 = new ImmutablePoint2D[5];

		poly3[0] = src.get(Part.LARYNX1, 0);
		poly3[1] = src.get(Part.LARYNX1, 1);
		poly3[2] = new ImmutablePoint2D(src.get(Part.LARYNX2, 1).x() - 0.0018348623853,
				src.get(Part.LARYNX2, 1).y());
		poly3[3] = src.get(Part.LARYNX2, 0);
		// Closes the epiglottis on a fixed SKULL_TISSUE point, so this polygon also follows static
		// geometry.
		poly3[4] = StaticPart.SKULL_TISSUE.getPoint(7);

		calcPolygonData(poly3, dynamicData[2]);
		sizes[2] = 5;

		ImmutablePoint2D[] poly10 = new ImmutablePoint2D[Part.LIPS1.getNumPoints()];
		src.get(Part.LIPS1, 0, poly10, 0, Part.LIPS1.getNumPoints());

		calcPolygonData(poly10, dynamicData[3]);
		sizes[3] = Part.LIPS1.getNumPoints();

		ImmutablePoint2D[] poly4 = new ImmutablePoint2D[33];
		src.get(Part.VELUM, 1, poly4, 0, 33);

		calcPolygonData(poly4, dynamicData[4]);
		sizes[4] = 33;

		ImmutablePoint2D[] poly5 = new ImmutablePoint2D[5];

		// Joins two UPPERJAW1 points to VELUM points 33, 32 and 0, which poly4 (VELUM 1 to 33)
		// does not fully cover.
		poly5[0] = StaticPart.UPPERJAW1.getPoint(9);
		poly5[1] = StaticPart.UPPERJAW1.getPoint(0);
		poly5[2] = src.get(Part.VELUM, 33);
		poly5[3] = src.get(Part.VELUM, 32);
		poly5[4] = src.get(Part.VELUM, 0);

		calcPolygonData(poly5, dynamicData[5]);
		sizes[5] = 5;

		ImmutablePoint2D[] poly6 = new ImmutablePoint2D[17];

		// LOWERJAW1 points 2 to 9 fill slots 0 to 7, then LOWERJAW2 points 9 down to 1 fill slots
		// 8 to 16, which gives 17 points.
		src.get(Part.LOWERJAW1, 2, poly6, 0, 8);

		index = 8;
		for (int i = 9; i >= 1; i--) {
			poly6[index++] = src.get(Part.LOWERJAW2, i);
		}

		calcPolygonData(poly6, dynamicData[6]);
		sizes[6] = 17;

		ImmutablePoint2D[] poly7 = new ImmutablePoint2D[6];

		poly7[0] = src.get(Part.LOWERJAW1, 0);
		poly7[1] = src.get(Part.LOWERJAW1, 1);
		poly7[2] = src.get(Part.LOWERJAW1, 2);
		poly7[3] = src.get(Part.LOWERJAW2, 2);
		poly7[4] = src.get(Part.LOWERJAW2, 1);
		poly7[5] = src.get(Part.LOWERJAW2, 0);

		calcPolygonData(poly7, dynamicData[7]);
		sizes[7] = 6;

		ImmutablePoint2D[] poly11 = new ImmutablePoint2D[Part.GLOTTIS.getNumPoints()];
		src.get(Part.GLOTTIS, 0, poly11, 0, poly11.length);

		calcPolygonData(poly11, dynamicData[8]);
		sizes[8] = poly11.length;

		// FRICATIVES!!

		// calculate the fricative mask for TC
		int size = src.getFricativeTCSize();
		// The mask is the TC points followed by the same points in reverse order, each shifted by
		// 0.005 in y. This turns a line into a thin closed band. With size 3 the result is p0, p1,
		// p2, p2', p1', p0'. A size of 0 gives sizes[9] = 0, which plot skips.
		ImmutablePoint2D[] poly8 = new ImmutablePoint2D[size * 2];
		src.getFricativeTC(poly8, 0, 0, size);
		for (int i = 0; i < size; i++) {
			poly8[size + i] = new ImmutablePoint2D(poly8[size - i - 1].x(), poly8[size - i - 1].y() + 0.005);
		}
		calcPolygonData(poly8, dynamicData[9]);
		sizes[9] = size * 2;

		// calculate the fricative mask for TTC
		size = src.getFricativeTTCSize();
		ImmutablePoint2D[] poly9 = new ImmutablePoint2D[size * 2];
		src.getFricativeTTC(poly9, 0, 0, size);
		for (int i = 0; i < size; i++) {
			poly9[size + i] = new ImmutablePoint2D(poly9[size - i - 1].x(), poly9[size - i - 1].y() + 0.005);
		}
		calcPolygonData(poly9, dynamicData[10]);
		sizes[10] = size * 2;

		// dynamic points:
		// vibrant, phonation point, noise point, aspiration point

		boolean pp = src.isWithPulmonalPressure();

		// -1 marks a point as absent. normPoint maps x = -1 to area.x - 0.9 * width, which lies
		// left of the area.
		if (flickerVibrantsAndPhonation) {
			pointData[0][0] = src.getVibrant().x();
			pointData[1][0] = src.getVibrant().y();

			if (pp) {
				pointData[0][1] = src.getPhonation().x();
				pointData[1][1] = src.getPhonation().y();
			}
			else {
				pointData[0][1] = -1;
				pointData[1][1] = -1;
			}
		}
		else {
			pointData[0][0] = pointData[1][0] = pointData[0][1] = pointData[1][1] = -1;
		}

		pointData[0][2] = pp ? src.getNoise().x() : -1;
		pointData[1][2] = pp ? src.getNoise().y() : -1;

		pointData[0][3] = pp ? src.getAspirant().x() : -1;
		pointData[1][3] = pp ? src.getAspirant().y() : -1;

		// Slots 4 and 5 are the two ends of the lateral line that plot draws.
		boolean lat = src.chkLateral();
		pointData[0][4] = lat ? src.getLateralTT(0).x() : -1;
		pointData[1][4] = lat ? src.getLateralTT(0).y() : -1;
		pointData[0][5] = lat ? src.getLateralTT(1).x() : -1;
		pointData[1][5] = lat ? src.getLateralTT(1).y() : -1;

	}

	/**
	 * Needs data rows at least ps.length long and no null entries in ps.
	 */
	private void calcPolygonData(ImmutablePoint2D[] ps, double[][] data) {
		for (int i = 0; i < ps.length; i++) {
			data[0][i] = ps[i].x();
			data[1][i] = ps[i].y();
		}
	}

	/**
	 * Maps only the first sizes[j] or staticSizes[j] points of each polygon. A point at exactly
	 * (0, 0) becomes pixel (0, 0), which plot treats as "no marker".
	 */
	private void calcCoordinates() {
		int[] np = new int[2];

		for (int j = 0; j < staticData.length; j++) {
			for (int k = 0; k < staticSizes[j]; k++) {
				normPoint(staticData[j][0][k], staticData[j][1][k], np);
				normedStaticData[j][0][k] = np[0];
				normedStaticData[j][1][k] = np[1];
			}
		}

		for (int j = 0; j < dynamicData.length; j++) {
			for (int k = 0; k < sizes[j]; k++) {
				normPoint(dynamicData[j][0][k], dynamicData[j][1][k], np);
				normedData[j][0][k] = np[0];
				normedData[j][1][k] = np[1];
			}
		}

		for (int k = 0; k < 6; k++) {
			if (pointData[0][k] == 0.0 && pointData[1][k] == 0.0) {
				normedPointData[0][k] = 0;
				normedPointData[1][k] = 0;
			}
			else {
				normPoint(pointData[0][k], pointData[1][k], np);
				normedPointData[0][k] = np[0];
				normedPointData[1][k] = np[1];
			}
		}
	}

	/**
	 * Scales x to 95% of the width and y to 102% of the height, anchored so that 1.0 lands on the
	 * right and bottom edges. With width 400 and area.x 0, x = 0 gives 20 and x = 1 gives 400.
	 * With height 300 and area.y 0, y = 0 gives -6 + 10 = 4. The int cast truncates toward zero.
	 */
	private void normPoint(double x, double y, int[] np) {
		// correcting area gap
		double w = area.width * 0.95;
		double h = area.height * 1.02;

		np[0] = (int) (x * w + area.width - w) + area.x;
		np[1] = (int) (y * h + area.height - h) + area.y + 10; // 10 corrects visual offset of the sagittal cut
	}

	@Override
	public void plot() {

		// The classic palette wins whenever useClassicColor is set, whatever setColors stored.
		Color[] currentColors = useClassicColor ? classicColor : colorSet;

		if (opaque) {
			canvas.setBackground(currentColors[COLOR_BACKGROUND]);
			canvas.clearRect(area.x, area.y, area.width, area.height);
		}

		// The hint stays set on the shared canvas after plot returns.
		if (antiAliased)
			canvas.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		else
			canvas.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

		// Must run before calcCoordinates, which reads the sizes and dynamicData filled here; the
		// inherited data must be non-null.
		calcPolygons(data);
		calcCoordinates();

		// Dynamic polygons are painted first, so static parts painted after them cover them where
		// they overlap. Empty slots, such as a size-0 fricative mask, are skipped.
		for (int i = 0; i < normedData.length; i++) {
			canvas.setColor(currentColors[colors[i]]);
			if (sizes[i] != 0)
				canvas.fillPolygon(normedData[i][0], normedData[i][1], sizes[i]);
		}

		for (int i = 0; i < normedStaticData.length; i++) {
			canvas.setColor(currentColors[staticColors[i]]);
			if (staticSizes[i] != 0)
				canvas.fillPolygon(normedStaticData[i][0], normedStaticData[i][1], staticSizes[i]);
		}

		// Slots 0 to 3 are markers; slot 4 draws the line from point 4 to point 5, and slot 5 is
		// only its end.
		for (int i = 0; i < normedPointData[0].length; i++) {
			if (showPhonation || (i != 1)) // index 1 contains phonation
			{
				if (showAspiration || ((i != 2) && (i != 3))) // index 2 and 3 contain noise and aspiration points
				{
					// Centres the oval on the point. A centre of (100, 50) with radius 12 gives
					// the box (88, 38, 24, 24). A mapped x of 0 means the point was (0, 0) and is
					// not drawn.
					if (i <= 3 && normedPointData[0][i] != 0) {
						canvas.setColor(currentColors[pointDataColors[i]]);
						canvas.fillOval(normedPointData[0][i] - pointRadii[i], normedPointData[1][i] - pointRadii[i],
								2 * pointRadii[i], 2 * pointRadii[i]);
					}

					if (i == 4) {
						canvas.setColor(currentColors[colors[11]]);
						// This 3-pixel stroke stays set on the canvas after plot returns.
						canvas.setStroke(new BasicStroke(3f));

						canvas.drawLine(normedPointData[0][i], normedPointData[1][i], normedPointData[0][i + 1],
								normedPointData[1][i + 1]);
					}
				}
			}
		}

	}

	/**
	 * Gets, whether the plotted polygons are anti-aliased (smoothed).
	 *
	 * @return {@code true}, if the the polygons around the sagittal cut are smoothed
	 */
	public boolean isAntiAliased() {
		return antiAliased;
	}

	/**
	 * Takes effect on the next plot call, which sets the rendering hint.
	 */
	public void setAntiAliased(boolean antiAliased) {
		this.antiAliased = antiAliased;
	}

	/**
	 * Gets, whether vibrants and the phonation point are plotted.
	 *
	 * @return {@code true}, if vibrants and phonation point are shown
	 */
	public boolean isFlickerVibrantsAndPhonation() {
		return flickerVibrantsAndPhonation;
	}

	/**
	 * When false, calcPolygons sets the vibrant and phonation slots to -1 instead of reading them
	 * from the data.
	 */
	public void setFlickerVibrantsAndPhonation(boolean flickerVibrantsAndPhonation) {
		this.flickerVibrantsAndPhonation = flickerVibrantsAndPhonation;
	}

	/**
	 * Gets, whether the aspiration point and noise point is plotted.
	 *
	 * @return {@code true}, if the aspiration and noise point are shown
	 */
	public boolean isShowAspiration() {
		return showAspiration;
	}

	/**
	 * Sets, whether the aspiration point and noise point is plotted.
	 *
	 * @param showAspiration {@code true} if aspiration and noise points should be
	 *                       shown, else {@code false}
	 */
	public void setShowAspiration(boolean showAspiration) {
		this.showAspiration = showAspiration;
	}

	/**
	 * Gets, whether the phonation point is shown.
	 *
	 * @return {@code true}, when the phonation point is shown
	 */
	public boolean isShowPhonation() {
		return showPhonation;
	}

	/**
	 * Sets, whether the phonation point is shown.
	 *
	 * @param showPhonation {@code true} when it should be shown, {@code false}
	 *                      otherwise
	 */
	public void setShowPhonation(boolean showPhonation) {
		this.showPhonation = showPhonation;
	}

	/**
	 * While true, plot uses classicColor and ignores the array given to setColors.
	 */
	public void setUseClassicColor(boolean useClassicColor) {
		this.useClassicColor = useClassicColor;
	}

	boolean isUseClassicColor() {
		return useClassicColor;
	}

	/**
	 * Keeps the caller's array itself, so later changes to it show on the next plot. It needs at
	 * least nine colours in COLOR_* order.
	 */
	public void setColors(Color[] colorset) {
		colorSet = colorset;
	}

	/**
	 * Returns the stored array itself, so editing it changes later plots that use colorSet.
	 */
	public Color[] getColorSet() {
		return colorSet;
	}
}
