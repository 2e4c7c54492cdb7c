/*
 * Trains a two-dimensional self-organizing map of weight vectors and looks up the prototype
 * nearest to an input. The map is stored row-major, one row of inputSize weights per neuron. Call
 * init before train, because init sets the working learning rate and radius. Each training step
 * has four parts: worker tasks on a fixed pool find the winning neuron; update collects the
 * neighbours to change, with their weights, in two shared buffers; MapUpdater tasks or the calling
 * thread pull those neurons toward the input; then both rates decay. The pool exists only while
 * train runs, so perform and nearest search the map in the calling thread.
 */
package edu.telribex.phoniatrics.som;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SelfOrganizingMap {

    /**
     * One winner-search task and one update task are made per available processor. The neuron
     * range is split into that many chunks.
     */
    private static final int NUM_THREADS = Runtime.getRuntime().availableProcessors();
    private ExecutorService exe;
    private final double[][] map;
    private final int inputSize;
    private final Dimension size;
    private double learningRate;
    private double learningRateDecay = 0.9999;
    private double updateRadius;
    private double updateRadiusDecay = 0.9999;
    private double initLearningRate;
    private double initUpdateRadius;
    /**
     * Scratch buffers filled by update and read by MapUpdater. Each can hold one entry per neuron,
     * which is exactly what the Gaussian mode fills.
     */
    private final int[] neuronsToUpdate;
    private final double[] neuronsToUpdateWeights;
    /**
     * Number of valid entries in the two buffers for the current step.
     */
    private int neuronsToUpdateLength;
    /**
     * Index of the last neuron returned by perform; training does not set it.
     */
    private int winner;
    /**
     * Value the learning rate decays toward rather than toward zero.
     */
    private double finalLearningRate = 0.1;
    private String intermediateResultsPath = "";
    /**
     * The default of -1 turns off the periodic snapshots.
     */
    private int intermediateResultsRate = -1;

    public enum UPDATE_MODUS {
        Rectangular, Gaussian
    };

    private UPDATE_MODUS updateModus = UPDATE_MODUS.Rectangular;

    /**
     * Only allocates storage; weights stay zero and the rates stay unset until init runs.
     */
    public SelfOrganizingMap(int inputSize, int width, int height) {
        this.inputSize = inputSize;
        this.size = new Dimension(width, height);
        this.map = new double[width * height][inputSize];
        this.neuronsToUpdate = new int[width * height];
        this.neuronsToUpdateWeights = new double[width * height];
    }

    public void init(double initLearningRate,
            double initUpdateRadius,
            double learningRateDecay,
            double updateRadiusDecay) {
        this.initLearningRate = initLearningRate;
        this.initUpdateRadius = initUpdateRadius;

        this.learningRateDecay = learningRateDecay;
        this.updateRadiusDecay = updateRadiusDecay;

        this.learningRate = initLearningRate;
        this.updateRadius = initUpdateRadius;

        // Seeded from the clock, so two runs start from different weights.
        Random rand = new Random(new Date().getTime());
        for (int i = 0; i < this.map.length; i++) {
            for (int j = 0; j < this.inputSize; j++) {
                // Each weight starts uniform in [0, 0.6).
                this.map[i][j] = 0.6 * rand.nextDouble();
            }
        }
    }

    /**
     * Runs cycles passes over the training set, one sample per step, and then shuts the pool down.
     * With 3 samples and 2 cycles there are 6 steps, and the samples used are mix[0], mix[1],
     * mix[2], mix[0], ...
     */
    public void train(double[][] trainingset, int cycles, boolean shuffle) {
        int[] mix = new int[trainingset.length];

        for (int i = 0; i < trainingset.length; i++) {
            mix[i] = i;
        }

        Future[] futures = new Future[NUM_THREADS];
        WinnerCalculator[] winnerCalculators = new WinnerCalculator[NUM_THREADS];
        MapUpdater[] updaters = new MapUpdater[NUM_THREADS];

        // A new pool is made for each call, because the previous call shut its pool down.
        exe = Executors.newFixedThreadPool(NUM_THREADS);

        double chunkSize = this.map.length / (double) NUM_THREADS;

        // Splits the neurons into NUM_THREADS contiguous half-open ranges. With 10 neurons and 4
        // threads, chunkSize is 2.5 and the ranges are [0,3), [3,5), [5,8) and [8,10); the last
        // end is capped at map.length.
        int i = 0, begin = 0, end = (int) Math.round(begin + chunkSize);
        while (i < NUM_THREADS) {
            winnerCalculators[i] = new WinnerCalculator(begin, end, this.map);
            ++i;
            begin = end;
            end = Math.min((int) Math.round((i + 1) * chunkSize), this.map.length);
        }

        final int totalSteps = (cycles * trainingset.length);
        int s = 0, i1 = 0;

        while (s < totalSteps) {
            i1 = s % trainingset.length;
            // i1 is 0 only at the first step of a cycle, so shuffling and snapshots happen once
            // per cycle, before that cycle trains.
            if (i1 == 0) {
                if (shuffle) {
                    shuffle(mix);
                }
                // Cycles are counted from 1. With a rate of 20, cycle 20 writes som_00020.som,
                // which holds the map as it stood after 19 cycles.
                int cycle = s / trainingset.length + 1;
                if (this.intermediateResultsRate != -1 && cycle % this.intermediateResultsRate == 0) {
                    System.err.println(cycle);
                    writeToFile(String.format(Locale.ENGLISH, new File(this.intermediateResultsPath, "som_%05d.som").getPath(), cycle));
                }
            }
            // The same calculator objects are reused for every sample; only their input changes.
            final int win = calcWinnerIndex(trainingset[mix[i1]], futures, winnerCalculators);
            update(win, trainingset[mix[i1]], futures, updaters);
            propagateDecay();
            ++s;
        }
        exe.shutdown();
    }

    /**
     * Builds the neighbourhood list for the winner, then applies w += weight * (input - w) to each
     * listed neuron.
     */
    private void update(int winner, double[] input, Future[] futures, MapUpdater[] updaters) {
        int ur, x1, y1, x2, y2, winner_x = x(winner, this.size.width), winner_y = y(winner, this.size.width);
        int width = this.size.width;
        int height = this.size.height;

        this.neuronsToUpdateLength = 0;
        switch (this.updateModus) {
            case Rectangular:
                // The box half-width is the rounded radius. The strict circle test below trims the
                // box, so a radius of 1.5 gives ur = 2 and r² = 2.25. The 8 neighbours (d² ≤ 2)
                // pass, but (2,0) with d² = 4 does not.
                ur = (int) Math.round(this.updateRadius);
                x1 = Math.max(winner_x - ur, 0);
                y1 = Math.max(winner_y - ur, 0);
                x2 = Math.min(winner_x + ur, width - 1);
                y2 = Math.min(winner_y + ur, height - 1);
                int dx = 0, dy = 0;
                double urSquared = this.updateRadius * this.updateRadius;
                for (int y = y1; y <= y2; ++y) {
                    dy = y - winner_y;
                    for (int x = x1; x <= x2; ++x) {
                        dx = x - winner_x;
                        if ((dx * dx + dy * dy) < urSquared) {
                            this.neuronsToUpdate[this.neuronsToUpdateLength] = toIdx(x, y, this.size.width);
                            // In rectangular mode every neuron inside the circle gets the full
                            // learning rate.
                            this.neuronsToUpdateWeights[this.neuronsToUpdateLength] = this.learningRate;
                            this.neuronsToUpdateLength++;
                        }
                    }
                }
                break;
            // The window is centred on the winner and spans width×height cells. Coordinates wrap
            // modulo the map size, so each neuron appears exactly once, and distance is measured
            // on the unwrapped window.
            case Gaussian:
                x1 = winner_x - (width / 2);
                y1 = winner_y - (height / 2);
                x2 = x1 + width - 1;
                y2 = y1 + height - 1;
                dx = 0;
                int nx = 0;
                dy = 0;
                int ny = 0;

                for (int y = y1; y <= y2; ++y) {
                    dy = y - winner_y;
                    // x1 and y1 are at least -width/2 and -height/2, so adding one full size keeps
                    // the modulo non-negative.
                    ny = (y + height) % height;
                    for (int x = x1; x <= x2; ++x) {
                        dx = x - winner_x;
                        nx = (x + width) % width;
                        this.neuronsToUpdate[this.neuronsToUpdateLength] = toIdx(nx, ny, this.size.width);
                        // The decay uses the plain distance, not its square. With learning rate
                        // 0.5 and radius 1, a neighbour one cell away gets 0.5·e^(-0.5) ≈ 0.303.
                        this.neuronsToUpdateWeights[this.neuronsToUpdateLength] = this.learningRate * Math.exp(-Math.sqrt(dx * dx + dy * dy) / (2 * this.updateRadius * this.updateRadius));
                        this.neuronsToUpdateLength++;
                    }
                }
                break;
        }

        // Small neighbourhoods of 10 or fewer neurons are updated inline, because handing them to
        // the pool would cost more than the work. Every listed index is distinct, so the parallel
        // chunks never write the same row.
        if (this.neuronsToUpdateLength > 10) {
            double chunkSize = this.neuronsToUpdateLength / (double) NUM_THREADS;

            int i = 0, begin = 0, end = (int) Math.round(begin + chunkSize);
            while (i < NUM_THREADS) {
                // Chunks are split as in train, but over the list entries rather than over the
                // neurons.
                updaters[i] = new MapUpdater(begin, end, input);
                ++i;
                begin = end;
                end = Math.min((int) Math.round((i + 1) * chunkSize), this.neuronsToUpdateLength);
            }
            for (int i1 = 0; i1 < NUM_THREADS; ++i1) {
                futures[i1] = exe.submit(updaters[i1]);
            }
            // Waits for every chunk before returning, so the next winner search sees the fully
            // updated map.
            for (int i1 = 0; i1 < NUM_THREADS; ++i1) {
                try {
                    futures[i1].get();
                } catch (InterruptedException ex) {
                    Logger.getLogger(SelfOrganizingMap.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ExecutionException ex) {
                    Logger.getLogger(SelfOrganizingMap.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            for (int j = 0; j < this.neuronsToUpdateLength; ++j) {
                for (int i = 0; i < this.inputSize; ++i) {
                    this.map[this.neuronsToUpdate[j]][i] += this.neuronsToUpdateWeights[j] * (input[i] - map[this.neuronsToUpdate[j]][i]);
                }
            }
        }
    }

    /**
     * Swaps array.length random pairs in place; the result is a reordering of the same indices.
     */
    private static void shuffle(int[] array) {
        Random r = new Random(new Date().getTime());
        for (int i = 0; i < array.length; ++i) {
            final int pos1 = r.nextInt(array.length);
            final int pos2 = r.nextInt(array.length);
            final int swp = array[pos1];
            array[pos1] = array[pos2];
            array[pos2] = swp;
        }
    }

    /**
     * Each worker reports the best neuron in its own range, and the smallest squared distance
     * among the workers wins. A worker with an empty range reports infinity and is never chosen.
     * The result is -1 only if no worker reports a finite distance.
     */
    private int calcWinnerIndex(double[] input, Future[] futures, WinnerCalculator[] workers) {
        for (int i = 0; i < NUM_THREADS; ++i) {
            workers[i].setInput(input);
            futures[i] = exe.submit(workers[i]);
        }

        double min = Double.POSITIVE_INFINITY;
        int index = -1;
        for (int i = 0; i < NUM_THREADS; ++i) {
            try {
                futures[i].get();
                final double squaredDistance = workers[i].getSquaredDistance();
                // The strict comparison keeps the earlier worker, which holds the lower indices,
                // when distances tie.
                if (min > squaredDistance) {
                    min = squaredDistance;
                    index = workers[i].getIndex();
                }
            } catch (InterruptedException ex) {
                Logger.getLogger(SelfOrganizingMap.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ExecutionException ex) {
                Logger.getLogger(SelfOrganizingMap.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return index;
    }

    /**
     * The winner is kept for getWinner, and the caller gets a copy of its weights, not the live
     * row.
     */
    public double[] perform(double[] input, int[] indices) {
        this.winner = nearest(this.map, input, indices);
        return Arrays.copyOf(this.map[this.winner], this.inputSize);
    }

    /**
     * Index of the prototype nearest to the input, whose values are placed at
     * the given indices (0 elsewhere); shared with SelfOrganizingMapMT/ST.
     */
    static int nearest(double[][] map, double[] input, int[] indices) {
        if (input.length != indices.length) {
            throw new IllegalArgumentException("the length of input (" + input.length + ") and indices (" + indices.length + ") does not match:");
        }

        // map[0] is read here, so the map must have at least one neuron.
        double[] result = new double[map[0].length];
        Arrays.fill(result, 0.0);
        for (int i = 0; i < indices.length; ++i) {
            // If indices repeat, the later input value overwrites the earlier one. Components that
            // are not listed stay 0 and still count in the distance.
            result[indices[i]] = input[i];
        }

        // search the whole map in the calling thread; the training pool may already be shut down
        WinnerCalculator winnerCalculator = new WinnerCalculator(0, map.length, map);
        winnerCalculator.setInput(result);
        winnerCalculator.run();

        return winnerCalculator.getIndex();
    }

    public void setFinalLearningRate(double finalLearningRate) {
        this.finalLearningRate = finalLearningRate;
    }

    private void propagateDecay() {
        // Moves the rate a fixed fraction closer to finalLearningRate. With rate 0.5, floor 0.1
        // and decay 0.9999, the next rate is 0.1 + 0.4·0.9999 = 0.49996. The radius shrinks
        // geometrically with no floor.
        this.learningRate = this.finalLearningRate + (this.learningRate - this.finalLearningRate) * this.learningRateDecay;
        this.updateRadius *= this.updateRadiusDecay;
    }

    /**
     * Row-major index. On a map 3 wide, (1,2) maps to 7, and x(7,3) and y(7,3) map back to 1 and
     * 2.
     */
    private static int toIdx(int x, int y, int w) {
        return y * w + x;
    }

    private static int x(int wi, int w) {
        return wi % w;
    }

    private static int y(int wi, int w) {
        return wi / w;
    }

    /**
     * Writes key = value header lines, then one width-by-height grid of weights per input
     * component, then a grid of zeros. If the file cannot be opened, the error is logged and
     * nothing is written.
     */
    public void writeToFile(String filename) {
        PrintStream out = null;
        try {
            out = new PrintStream(filename);
            out.println("InputSize = " + this.inputSize);
            out.println("Width = " + this.size.width);
            out.println("Height = " + this.size.height);
            out.println("Initial Learning Rate = " + this.initLearningRate);
            out.println("Learning Rate = " + this.learningRate);
            out.println("Learning Rate Decay = 0.99");
            out.println("Initial Update Radius = " + this.initUpdateRadius);
            out.println("Update Radius = " + this.updateRadius);
            out.println("Update Radius Decay = 0.999");
            out.println("Winner Takes All = 1");
            out.println("Use Gaussian Update = " + (this.updateModus == UPDATE_MODUS.Gaussian ? "1" : "0"));
            out.println("Wrap Borders = 0");
            out.println();

            final String endl = System.getProperty("line.separator");
            int i = 0, length = this.size.width * this.size.height;
            final int brk = this.size.width - 1;

            while (i < this.inputSize) {
                out.println("Link weights to the " + (i + 1) + ". input neuron:");
                for (int x = 0; x < length; ++x) {
                    // The English locale keeps the decimal point a period whatever the default
                    // locale is.
                    out.format(Locale.ENGLISH, "%.8f", this.map[x][i]);
                    // The last neuron of each map row ends the line; the others are followed by a
                    // tab.
                    out.print(x % this.size.width == brk ? endl : "\t");
                }
                out.println();
                ++i;
            }

            out.println("Map Values:");
            i = 0;
            while (i < length) {
                out.print("0" + (i % this.size.width == brk ? endl : "\t"));
                ++i;
            }
        } catch (IOException ex) {
            Logger.getLogger(SelfOrganizingMap.class.getName()).log(Level.SEVERE, null, ex);

        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    public double getLearningRateDecay() {
        return learningRateDecay;
    }

    public void setLearningRateDecay(double learningRateDecay) {
        this.learningRateDecay = learningRateDecay;
    }

    public double getUpdateRadiusDecay() {
        return updateRadiusDecay;
    }

    public void setUpdateRadiusDecay(double updateRadiusDecay) {
        this.updateRadiusDecay = updateRadiusDecay;
    }

    public double getInitLearningRate() {
        return initLearningRate;
    }

    public void setInitLearningRate(double initLearningRate) {
        this.initLearningRate = initLearningRate;
    }

    public double getInitUpdateRadius() {
        return initUpdateRadius;
    }

    public void setInitUpdateRadius(double initUpdateRadius) {
        this.initUpdateRadius = initUpdateRadius;
    }

    public double getLearningRate() {
        return learningRate;
    }

    public UPDATE_MODUS getUpdateModus() {
        return updateModus;
    }

    public void setUpdateModus(UPDATE_MODUS updateModus) {
        this.updateModus = updateModus;
    }

    public double getUpdateRadius() {
        return updateRadius;
    }

    public int getWinner() {
        return winner;
    }

    /**
     * Finds the nearest neuron in the half-open range [beginIdx, endIdx) by squared Euclidean
     * distance. The result is read through the getters after run completes.
     */
    private static class WinnerCalculator implements Runnable {

        private final int beginIdx, endIdx;
        private double[] input;
        private final double[][] map;
        private double squaredDistance;
        private int index;

        public WinnerCalculator(int beginIdx, int endIdx, double[][] map) {
            this.beginIdx = beginIdx;
            this.endIdx = endIdx;
            this.map = map;
        }

        public void setInput(double[] input) {
            this.input = input;
        }

        @Override
        public void run() {
            // Reset on every run. The index is not reset, so an empty range keeps its old index
            // paired with an infinite distance.
            this.squaredDistance = Double.POSITIVE_INFINITY;
            double v;
            for (int i = this.beginIdx; i < this.endIdx; ++i) {
                v = 0;
                for (int j = 0; j < this.input.length; ++j) {
                    v += (this.map[i][j] - this.input[j]) * (this.map[i][j] - this.input[j]);
                }
                // A strict comparison, so the lowest index wins a tie.
                if (this.squaredDistance > v) {
                    this.squaredDistance = v;
                    this.index = i;
                }
            }
        }

        public double getSquaredDistance() {
            return this.squaredDistance;
        }

        public int getIndex() {
            return this.index;
        }

    }

    /**
     * An inner class so it can read the outer map and the neighbour buffers directly. It processes
     * entries [beginIdx, endIdx) of the list built by update.
     */
    private class MapUpdater implements Runnable {

        private final int beginIdx, endIdx;
        private final double[] input;

        public MapUpdater(int beginIdx, int endIdx, double[] input) {
            this.beginIdx = beginIdx;
            this.endIdx = endIdx;
            this.input = input;
        }

        @Override
        public void run() {
            for (int j = this.beginIdx; j < this.endIdx; ++j) {
                for (int i = 0; i < inputSize; ++i) {
                    map[neuronsToUpdate[j]][i] += neuronsToUpdateWeights[j] * (input[i] - map[neuronsToUpdate[j]][i]);
                }
            }
        }

    }

    public String getIntermediateResultsPath() {
        return intermediateResultsPath;
    }

    public void setIntermediateResultsPath(String intermediateResultsPath) {
        this.intermediateResultsPath = intermediateResultsPath;
    }

    public int getIntermediateResultsRate() {
        return intermediateResultsRate;
    }

    /**
     * Any value other than -1 makes train write a snapshot every that many cycles. The value must
     * not be 0, because train takes the cycle number modulo it.
     */
    public void setIntermediateResultsRate(int intermediateResultsRate) {
        this.intermediateResultsRate = intermediateResultsRate;
    }
}
