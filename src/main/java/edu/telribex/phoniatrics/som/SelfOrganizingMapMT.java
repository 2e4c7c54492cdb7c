/*
 * Trains a self-organizing map, a width-by-height grid of weight vectors stored row-major in one
 * array, using one worker thread per available processor. Each worker owns a contiguous slice of
 * the input dimensions. init sets the rates, hands shared state to Trainer through its static
 * fields and builds the workers; train then publishes the data, starts the workers and waits for
 * them. In each step every worker adds up squared differences over its slice into a shared table,
 * and all workers meet at a barrier. Each then sums the table to reach the same winner, moves its
 * slice of the winner's neighbourhood toward the sample and meets the others again.
 */
package edu.telribex.phoniatrics.som;

import java.awt.Dimension;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SelfOrganizingMapMT {

	/**
	 * One row per grid cell, indexed y * width + x, each row holding inputSize weights; Trainer
	 * receives this same array in init and writes into it in place.
	 */
	private final double[][] map;
	private final int inputSize;
	private final Dimension size;
	private double learningRate;
	private double updateRadius;
	private double initLearningRate;
	/**
	 * Lower ends of the linear decay; init copies them into Trainer, so changing them afterward
	 * affects training only after init runs again.
	 */
	private double finalLearningRate = 0.00001;
	private double initUpdateRadius;
	private double finalUpdateRadius = 1;

	/**
	 * Fixes the worker count and the number of parties each barrier waits for.
	 */
	private static final int NUM_THREADS = Runtime.getRuntime()
			.availableProcessors();
	private Trainer[] workers;

	public static enum UPDATE_MODUS {

		Rectangular, Gaussian
	}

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
	public SelfOrganizingMapMT(int inputSize, int width, int height) {

		this.inputSize = inputSize;
		this.size = new Dimension(width, height);
		this.map = new double[size.width * size.height][inputSize];

	}

	/**
	 * Sets the initial learning rate and update radius and creates the worker
	 * threads, each responsible for a slice of the input dimensions.
	 * 
	 */
	public void init(double initLearningRate, double initUpdateRadius) {

		this.initLearningRate = initLearningRate;
		this.initUpdateRadius = initUpdateRadius;

		this.learningRate = initLearningRate;
		this.updateRadius = initUpdateRadius;

		Trainer.barrier = new CyclicBarrier(NUM_THREADS);
		Trainer.size = size;
		Trainer.map = map;
		Trainer.initLearningRate = initLearningRate;
		Trainer.learningRate = learningRate;
		Trainer.finalLearningRate = finalLearningRate;
		Trainer.initUpdateRadius = initUpdateRadius;
		Trainer.updateRadius = updateRadius;
		Trainer.finalUpdateRadius = finalUpdateRadius;

		// Splits the dimensions into NUM_THREADS half-open ranges by rounding multiples of a
		// fractional chunk size. For example, inputSize 10 with 4 threads gives chunkSize 2.5 and
		// the ranges [0,3), [3,5), [5,8), [8,10); with fewer dimensions than threads some ranges
		// are empty.
		double chunkSize = (double) inputSize / NUM_THREADS;

		workers = new Trainer[NUM_THREADS];
		// begin takes the previous end, so the ranges touch without gap or overlap, and min keeps
		// the last end at inputSize.
		for (int i = 0, begin = 0, end = (int) Math.round(chunkSize); i < NUM_THREADS; i++, begin = end, end = Math
				.min((int) Math.round((i + 1) * chunkSize), inputSize)) {
			workers[i] = new Trainer(i, begin, end);
		}
	}

	/**
	 * init must have run first, since it creates the workers and the barrier; this call blocks
	 * until every worker has finished all cycles.
	 */
	public void train(double[][] trainingset, int cycles, boolean shuffle) {

		Trainer.trainingData = trainingset;
		Trainer.cycles = cycles;
		Trainer.shuffle = shuffle;
		// All workers read this one seed, so their shuffles produce the same order and every
		// worker handles the same sample at each step.
		Trainer.seed = new Date().getTime();

		for (int i = 0; i < NUM_THREADS; i++) {
			// A thread can be started only once, so a repeated call builds a fresh worker over the
			// same slice with randomize off, keeping the weights learned so far.
			if (workers[i].getState() != Thread.State.NEW) {
				// a thread runs once: train on with a new one, on the map as it is
				workers[i] = new Trainer(i, workers[i].beginIdx, workers[i].endIdx);
				workers[i].randomize = false;
			}
			workers[i].start();
		}

		for (int i = 0; i < NUM_THREADS; i++) {
			try {
				workers[i].join();
			} catch (InterruptedException ex) {
				Logger.getLogger(SelfOrganizingMapMT.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}

		// Every worker writes identical decay values, so these are the values reached at the last
		// step.
		learningRate = Trainer.learningRate;
		updateRadius = Trainer.updateRadius;
	}

	public double[] perform(double[] input, int[] indices) {

		// Returns a copy of the row at the index chosen by SelfOrganizingMap.nearest, so callers
		// cannot alter the map through the result.
		return map[SelfOrganizingMap.nearest(map, input, indices)].clone();
	}

	public void writeToFile(String filename) {

		PrintWriter out = null;

		try {

			// The whole text is built in memory first, presized at about ten characters per
			// weight, and then written to the file in one channel write.
			StringWriter w = new StringWriter(inputSize * size.width
					* size.height * 10);

			out = new PrintWriter(w);

			out.println("InputSize = " + inputSize);
			out.println("Width = " + size.width);
			out.println("Height = " + size.height);
			out.println("Initial Learning Rate = " + initLearningRate);
			out.println("Learning Rate = " + learningRate);
			// The decay, winner, Gaussian and wrap lines are fixed text, not taken from any field.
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

			// One block per input dimension: that dimension's weight for every cell, printed as
			// height lines of width tab-separated values.
			for (i = 0; i < inputSize; i++) {
				out.println("Link weights to the " + (i + 1) + ". input neuron:");
				for (int x = 0; x < length; x++) {
					// Locale.ENGLISH keeps the decimal separator a period whatever the default
					// locale.
					out.format(Locale.ENGLISH, "%.8f", map[x][i]);
					// brk is width - 1, so the last cell of each grid row ends the line; with
					// width 4, cells 3, 7 and 11 end a line.
					out.print(((x % size.width == brk) ? endl : "\t"));
				}
				out.println();
			}

			// A grid of zero placeholders follows in the same row layout.
			out.println("Map Values:");
			for (i = 0; i < length; i++) {
				out.print("0" + ((i % size.width == brk) ? endl : "\t"));
			}

			FileChannel fc = new FileOutputStream(filename).getChannel();
			// getBytes encodes with the platform default charset.
			fc.write(ByteBuffer.wrap(w.toString().getBytes()));
			fc.close();

		} catch (IOException ex) {
			Logger.getLogger(SelfOrganizingMap.class.getName()).log(
					Level.SEVERE, null, ex);
		} finally {
			out.close();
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
	 * Worker thread: shared training state lives in static fields that the outer class sets before
	 * start. Each instance holds only its slice bounds, its column id in the distance table, its
	 * generator and its copy of the winner.
	 */
	private static class Trainer extends Thread {

		public static CyclicBarrier barrier;
		public static Dimension size;
		/**
		 * These must be set before any worker starts; Thread.start makes those earlier writes
		 * visible to the new thread.
		 */
		public static double[][] trainingData;
		public static double[][] map;

		public static double initLearningRate;
		public static double finalLearningRate = 0.00001;
		public static double initUpdateRadius;
		public static double finalUpdateRadius = 1;

		/**
		 * volatile because every worker rewrites them after each step and the outer class reads
		 * them after join.
		 */
		public static volatile double learningRate;
		public static volatile double updateRadius;

		public static int cycles;
		public static boolean shuffle;
		public static long seed;
		private Random random;

		/**
		 * One column per worker: entry [i][id] holds cell i's partial squared distance over that
		 * worker's slice.
		 */
		private static double[][] squaredDistances;
		private int winner;

		private final int beginIdx, endIdx;
		private final int id;
		/**
		 * When false, initialize leaves the weights untouched so training continues from the
		 * current map.
		 */
		private boolean randomize = true;

		public Trainer(int id, int beginIdx, int endIdx) {
			this.id = id;
			this.beginIdx = beginIdx;
			this.endIdx = endIdx;
		}

		public final void initialize() {

			squaredDistances = new double[map.length][NUM_THREADS];

			// Fills only this worker's columns with values in [0, 0.6). It then waits at the
			// barrier so no worker measures distances against a half-filled map.
			Random rand = new Random(new Date().getTime());

			for (int i = 0; randomize && i < map.length; i++) {
				for (int j = beginIdx; j < endIdx; j++) {
					map[i][j] = 0.6 * rand.nextDouble();
				}
			}

			try {
				barrier.await();
			} catch (InterruptedException ex) {
				Logger.getLogger(SelfOrganizingMapMT.class.getName()).log(
						Level.SEVERE, null, ex);
			} catch (BrokenBarrierException ex) {
				Logger.getLogger(SelfOrganizingMapMT.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}

		@Override
		public void run() {

			initialize();
			// Seeded with the shared seed so the shuffle below reorders mix identically in every
			// worker.
			random = new Random(seed);

			int[] mix = new int[trainingData.length];
			int i;
			for (i = 0; i < trainingData.length; i++) {
				mix[i] = i;
			}

			// Each step presents one sample; cycles * trainingData.length must fit in an int.
			int totalSteps = cycles * trainingData.length;
			int c = 0;
			for (int s = 0; s < totalSteps; s++) {
				c = s % trainingData.length;

				// At the start of each pass the order is reshuffled, and every hundredth cycle
				// number is printed to standard error once per worker.
				if (c == 0) {
					if (shuffle) {
						shuffle(mix);
					}
					int cycle = s / trainingData.length + 1;
					if (cycle % 100 == 0) {
						System.err.println(cycle);
					}
				}

				// Writes only this worker's column, so no two workers write the same entry.
				for (i = 0; i < map.length; i++) {
					squaredDistances[i][id] = 0.0D;
					for (int j = beginIdx; j < endIdx; j++) {
						squaredDistances[i][id] += (map[i][j] - trainingData[mix[c]][j])
								* (map[i][j] - trainingData[mix[c]][j]);
					}
				}

				try {
					// Waits until every column is filled. Each worker then sums full rows in the
					// same order, so all choose the same winner, the lowest index among ties.
					barrier.await();

					double min = Double.POSITIVE_INFINITY;
					for (i = 0; i < map.length; i++) {
						double sum = 0.0D;
						for (int j = 0; j < NUM_THREADS; j++) {
							sum += squaredDistances[i][j];
						}
						if (sum < min) {
							min = sum;
							winner = i;
						}
					}

				} catch (InterruptedException ex) {
					Logger.getLogger(SelfOrganizingMapMT.class.getName()).log(
							Level.SEVERE, null, ex);
				} catch (BrokenBarrierException ex) {
					Logger.getLogger(SelfOrganizingMapMT.class.getName()).log(
							Level.SEVERE, null, ex);
				}

				// update ends at a barrier, so no worker starts the next step and overwrites its
				// column while another is still summing the table.
				update(winner, trainingData[mix[c]]);
				// Decay runs after the update, so step s uses the rate set after step s - 1, and
				// step 0 uses the initial values.
				propagateDecay(s, totalSteps);
			}
		}

		/**
		 * Moves this worker's slice of each neighbour's weights a fraction learningRate of the way
		 * toward the sample.
		 */
		private void update(int winner, double[] input) {

			int winner_x = x(winner);
			int winner_y = y(winner);

			int width = size.width;
			int height = size.height;

			// The square window of half-side round(radius) is clipped to the map edges, and only
			// cells whose squared distance is strictly below radius squared change. Radius 1.5
			// gives half-side 2 and updates the winner plus its eight neighbours (squared
			// distances 0, 1, 2 < 2.25); radius 1.0 updates the winner alone.
			int ur = (int) Math.round(updateRadius);

			int x1 = Math.max(winner_x - ur, 0);
			int y1 = Math.max(winner_y - ur, 0);
			int x2 = Math.min(winner_x + ur, width - 1);
			int y2 = Math.min(winner_y + ur, height - 1);

			int dx = 0, dy = 0;
			double distanceSquared;

			double urSquared = updateRadius * updateRadius;

			for (int x, y = y1; y <= y2; y++) {
				dy = y - winner_y;
				{
					for (x = x1; x <= x2; x++) {
						dx = x - winner_x;

						distanceSquared = dx * dx + dy * dy;

						if (distanceSquared < urSquared) {
							int wi = toIdx(x, y);
							for (int i = beginIdx; i < endIdx; i++) {
								map[wi][i] += learningRate
										* (input[i] - map[wi][i]);
							}
						}
					}
				}

			}

			// Second barrier of the step; run relies on it before the distance table is reused.
			try {
				barrier.await();

			} catch (InterruptedException ex) {
				Logger.getLogger(SelfOrganizingMapMT.class.getName()).log(
						Level.SEVERE, null, ex);
			} catch (BrokenBarrierException ex) {
				Logger.getLogger(SelfOrganizingMapMT.class.getName()).log(
						Level.SEVERE, null, ex);
			}
		}

		private void propagateDecay(int step, int totalSteps) {

			// Interpolates linearly from initial to final value. Initial rate 0.5, final 0.00001
			// and step 50 of 100 give about 0.25, while step 99 stays one hundredth of the range
			// above the final value.
			learningRate = finalLearningRate
					+ (initLearningRate - finalLearningRate)
					* (1 - (double) step / totalSteps);
			updateRadius = finalUpdateRadius
					+ (initUpdateRadius - finalUpdateRadius)
					* (1 - (double) step / totalSteps);
		}

		/**
		 * Performs array.length swaps of two positions drawn from this worker's generator, so
		 * equal seeds yield equal orders.
		 */
		private void shuffle(final int[] array) {
			Random r = random;

			for (int i = 0; i < array.length; i++) {
				int pos1 = r.nextInt(array.length);
				int pos2 = r.nextInt(array.length);

				int swp = array[pos1];
				array[pos1] = array[pos2];
				array[pos2] = swp;
			}
		}

		/**
		 * Row-major conversion between cell index and grid coordinates; with width 5, index 12 is
		 * x 2, y 2.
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

	}

}
