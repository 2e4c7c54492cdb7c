/*
 * Single-threaded self-organizing map over a width-by-height grid of weight vectors stored
 * row-major in one array. init sets the rates and fills every weight with a random value in [0,
 * 0.6). train walks the samples for the given number of cycles, optionally reshuffled each pass.
 * For each sample it finds the closest cell by squared Euclidean distance, pulls that cell's
 * neighbourhood toward the sample, then lowers rate and radius linearly. Neighbour coordinates
 * wrap around both map edges, and writeToFile dumps the settings and weights as text.
 */
package edu.telribex.phoniatrics.som;

import java.awt.Dimension;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Date;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SelfOrganizingMapST {

	/**
	 * One row per grid cell, indexed y * width + x, each holding inputSize weights.
	 */
	private final double[][] map;
	private final int inputSize;
	private final Dimension size;
	private double learningRate;
	private double updateRadius;
	private double initLearningRate;
	private double finalLearningRate = 0.00001;
	private double initUpdateRadius;
	private double finalUpdateRadius = 1;

	public static enum UPDATE_MODUS {

		Rectangular, Gaussian
	}

	/**
	 * update changes weights only in Rectangular mode.
	 */
	private UPDATE_MODUS updateModus = UPDATE_MODUS.Rectangular;

	/**
	 * Creates a new SelfOrganizingMap object with the supplied input size and
	 * the supplied map dimensions
	 * 
	 * @param inputSize
	 *            the size of an input vector
	 * @param width
	 *            the width of the map
	 * @param height
	 *            the height of the map
	 */
	public SelfOrganizingMapST(int inputSize, int width, int height) {

		this.inputSize = inputSize;
		this.size = new Dimension(width, height);
		this.map = new double[size.width * size.height][inputSize];

	}

	/**
	 * Randomly initializes the SOM with values between 0 and 0.6
	 * 
	 */
	public void init(double initLearningRate, double initUpdateRadius) {

		this.initLearningRate = initLearningRate;
		this.initUpdateRadius = initUpdateRadius;

		this.learningRate = initLearningRate;
		this.updateRadius = initUpdateRadius;

		// Seeded from the clock, so each init yields a different starting map.
		Random rand = new Random(new Date().getTime());

		for (int i = 0; i < map.length; i++) {
			for (int j = 0; j < inputSize; j++) {
				map[i][j] = 0.6 * rand.nextDouble();
			}
		}

	}

	/**
	 * init must run first to set the rates. Each step presents one sample, and cycles *
	 * trainingset.length must fit in an int; with shuffle set, mix is reordered at the start of
	 * every pass.
	 */
	public void train(double[][] trainingset, int cycles, boolean shuffle) {
		int[] mix = new int[trainingset.length];
		for (int i = 0; i < trainingset.length; i++) {
			mix[i] = i;
		}

		int totalSteps = cycles * trainingset.length;
		for (int s = 0, i = 0; s < totalSteps; s++) {
			i = s % trainingset.length;

			if ((i == 0) && shuffle) {
				shuffle(mix);
			}


			// Decay follows the update, so step s uses the rate set after step s - 1, and step 0
			// uses the initial values.
			update(calcWinnerIndex(map, trainingset[mix[i]]), trainingset[mix[i]]);
			propagateDecay(s, totalSteps);
		}
	}

	private void update(int winner, double[] input) {
				
		int winner_x = x(winner);
		int winner_y = y(winner);

		switch (updateModus) {
		case Rectangular:

			// The window spans round(radius) cells each way and is not clipped. Only cells whose
			// squared distance is strictly below radius squared are updated.
			int ur = (int) Math.round(updateRadius);

			int x1 = winner_x - ur;
			int y1 = winner_y - ur;
			int x2 = winner_x + ur;
			int y2 = winner_y + ur;

			int dx = 0, dy = 0;
			double distanceSquared = 0;
			int nx = 0, ny = 0;

			int width = size.width;
			int height = size.height;

			double urSquared = updateRadius * updateRadius;


			// neighbour coordinates wrap around the map borders
			for (int x, y = y1; y <= y2; y++) {
				dy = y - winner_y;
				// floorMod maps a coordinate outside the grid back inside; y = -1 on height 8
				// becomes row 7.
				ny = Math.floorMod(y, height);
				for (x = x1; x <= x2; x++) {
					// Horizontal distance takes the shorter of the direct and wrapped gaps. With
					// width 10, winner x 0 and x -2, this gives min(2, 8) = 2 and column
					// floorMod(-2, 10) = 8; dy is used unwrapped.
					dx = Math.min(Math.abs(x - winner_x), Math.abs(x + width - winner_x));
					nx = Math.floorMod(x, width);

					distanceSquared = dx * dx + dy * dy;

					if (distanceSquared < urSquared) {
						int wi = toIdx(nx, ny);
						for (int i = 0; i < inputSize; i++) {
							// Moves each weight a fraction learningRate of the way toward the
							// sample.
							map[wi][i] += learningRate
									* (input[i] - map[wi][i]);
						}
					}
				}
			}

			break;

		case Gaussian:

			return;
		}

	}

	private static void shuffle(final int[] array) {
		// Each call creates a new clock-seeded generator and performs array.length swaps of two
		// random positions.
		Random r = new Random(new Date().getTime());

		for (int i = 0; i < array.length; i++) {
			int pos1 = r.nextInt(array.length);
			int pos2 = r.nextInt(array.length);

			int swp = array[pos1];
			array[pos1] = array[pos2];
			array[pos2] = swp;
		}
	}

	/**
	 * Linear scan over all rows; strict less-than keeps the lowest index among equal distances,
	 * and an empty map gives 0.
	 */
	private static int calcWinnerIndex(final double[][] map, final double[] input) {

		int index = 0;
		double min = Double.POSITIVE_INFINITY;
		double t = 0;

		for (int i = 0; i < map.length; i++) {
			t = squaredEuclideanDistance(map[i], input);
			if (t < min) {
				min = t;
				index = i;
			}
		}

		return index;
	}

	/**
	 * Runs over a's length, so b must be at least that long.
	 */
	private static double squaredEuclideanDistance(final double[] a,
			final double[] b) {

		double sum = 0.0d;

		for (int i = 0; i < a.length; i++) {
			sum += (b[i] - a[i]) * (b[i] - a[i]);
		}

		return sum;
	}

	/**
	 * Returns a copy of the row at the index from SelfOrganizingMap.nearest, so callers cannot
	 * alter the map through it.
	 */
	public double[] perform(double[] input, int[] indices) {
		
		return map[SelfOrganizingMap.nearest(map, input, indices)].clone();
	}	

	private void propagateDecay(int step, int totalSteps) {

		// Linear interpolation from initial to final value; initial radius 5, final 1 and step 25
		// of 100 give 1 + 4 * 0.75 = 4.
		learningRate = finalLearningRate
				+ (initLearningRate - finalLearningRate)
				* (1 - (double) step / totalSteps);
		updateRadius = finalUpdateRadius
				+ (initUpdateRadius - finalUpdateRadius)
				* (1 - (double) step / totalSteps);
	}


	/**
	 * Row-major conversion; with width 5, index 12 is x 2, y 2.
	 */
	private int toIdx(int x, int y) {
		return y * size.width + x;
	}

	private int x(int wi) {
		return wi % size.width;
	}

	private int y(int wi) {
		return wi / size.width;
	}

	public void writeToFile(String filename) {

		PrintStream out = null;

		try {
			// If the file cannot be opened, FileNotFoundException is logged and nothing is
			// written.
			out = new PrintStream(filename);

			out.println("InputSize = " + inputSize);
			out.println("Width = " + size.width);
			out.println("Height = " + size.height);
			out.println("Initial Learning Rate = " + initLearningRate);
			out.println("Learning Rate = " + learningRate);
			// These decay, winner, Gaussian and wrap lines are fixed text, not read from fields.
			out.println("Learning Rate Decay = 0.99");
			out.println("Initial Update Radius = " + initUpdateRadius);
			out.println("Update Radius = " + updateRadius);
			out.println("Update Radius Decay = 0.999");
			out.println("Winner Takes All = 1");
			out.println("Use Gaussian Update = 0");
			out.println("Wrap Borders = 0");
			out.println();

			String endl = System.getProperty("line.separator");
			int length = size.width * size.height;
			int brk = size.width - 1;
			int i;

			for (i = 0; i < inputSize; i++) {
				out.println("Link weights to the " + (i + 1) + ". input neuron:");
				for (int x = 0; x < length; x++) {
					// Without an explicit locale, the decimal separator follows the default
					// locale.
					out.format("%.8f", map[x][i]);
					// Each dimension is printed as height lines of width tab-separated weights;
					// the last cell of each grid row ends the line.
					out.print(((x % size.width == brk) ? endl : "\t"));
				}
				out.println();
			}

			out.println("Map Values:");
			for (i = 0; i < length; i++) {
				out.print("0" + ((i % size.width == brk) ? endl : "\t"));
			}

			out.flush();
			out.close();
		} catch (FileNotFoundException ex) {
			Logger.getLogger(SelfOrganizingMap.class.getName()).log(
					Level.SEVERE, null, ex);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * @return the finalLearningRate
	 */
	public double getFinalLearningRate() {
		return finalLearningRate;
	}

	/**
	 * @param finalLearningRate
	 *            the finalLearningRate to set
	 */
	public void setFinalLearningRate(double finalLearningRate) {
		this.finalLearningRate = finalLearningRate;
	}

	/**
	 * @return the finalUpdateRadius
	 */
	public double getFinalUpdateRadius() {
		return finalUpdateRadius;
	}

	/**
	 * @param finalUpdateRadius
	 *            the finalUpdateRadius to set
	 */
	public void setFinalUpdateRadius(double finalUpdateRadius) {
		this.finalUpdateRadius = finalUpdateRadius;
	}

	/**
	 * @return the initLearningRate
	 */
	public double getInitLearningRate() {
		return initLearningRate;
	}

	/**
	 * @param initLearningRate
	 *            the initLearningRate to set
	 */
	public void setInitLearningRate(double initLearningRate) {
		this.initLearningRate = initLearningRate;
	}

	/**
	 * @return the initUpdateRadius
	 */
	public double getInitUpdateRadius() {
		return initUpdateRadius;
	}

	/**
	 * @param initUpdateRadius
	 *            the initUpdateRadius to set
	 */
	public void setInitUpdateRadius(double initUpdateRadius) {
		this.initUpdateRadius = initUpdateRadius;
	}

	/**
	 * @return the learningRate
	 */
	public double getLearningRate() {
		return learningRate;
	}

	/**
	 * @return the updateModus
	 */
	public UPDATE_MODUS getUpdateModus() {
		return updateModus;
	}

	/**
	 * @param updateModus
	 *            the updateModus to set
	 */
	public void setUpdateModus(UPDATE_MODUS updateModus) {
		this.updateModus = updateModus;
	}

	/**
	 * @return the updateRadius
	 */
	public double getUpdateRadius() {
		return updateRadius;
	}

	/**
	 * Finds the row of map with the lowest distance to one input within [beginIdx, endIdx),
	 * reading the enclosing instance's map. After run, getDistance and getIndex give the result;
	 * an empty range leaves the distance infinite and the index 0.
	 */
	private class WinnerCalculator implements Runnable {

		private final int beginIdx, endIdx;
		private final double[] input;
		private double distance;
		private int index;

		public WinnerCalculator(int beginIdx, int endIdx, double[] input) {

			this.beginIdx = beginIdx;
			this.endIdx = endIdx;
			this.input = input;
		}

		@Override
		public void run() {

			distance = Double.POSITIVE_INFINITY;
			double v;
			for (int i = beginIdx; i < endIdx; i++) {
				v = squaredEuclideanDistance(map[i], input);
				// Strict comparison keeps the first index among equal distances.
				if (distance > v) {
					distance = v;
					index = i;
				}
			}
		}

		/**
		 * @return the distance
		 */
		public double getDistance() {
			return distance;
		}

		/**
		 * @return the index
		 */
		public int getIndex() {
			return index;
		}
	}
}
