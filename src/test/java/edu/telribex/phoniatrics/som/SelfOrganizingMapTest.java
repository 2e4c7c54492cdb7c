package edu.telribex.phoniatrics.som;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Random;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class SelfOrganizingMapTest {

    private static final double[] LOW = {0.1, 0.2}, HIGH = {0.9, 0.8};
    /**
     * Both components take part in the distance used by perform.
     */
    private static final int[] ALL = {0, 1};

    @Test
    void eachMapLearnsTwoClustersAndRecallsTheNearestPrototype() {
        double[][] set = new double[40][];
        // The fixed seed gives the same training set on every run.
        Random r = new Random(1);
        for (int i = 0; i < set.length; i++) {
            double[] c = i % 2 == 0 ? LOW : HIGH;
            // The noise of 0.04 is small against the distance between the two centres.
            set[i] = new double[]{c[0] + 0.04 * r.nextGaussian(), c[1] + 0.04 * r.nextGaussian()};
        }

        SelfOrganizingMap som = new SelfOrganizingMap(2, 4, 4);
        som.init(0.5, 2, 0.999, 0.999);
        som.train(set, 50, true);
        recallsBoth(v -> som.perform(v, ALL));

        SelfOrganizingMapST st = new SelfOrganizingMapST(2, 4, 4);
        st.init(0.5, 2);
        st.train(set, 50, true);
        recallsBoth(v -> st.perform(v, ALL));

        SelfOrganizingMapMT mt = new SelfOrganizingMapMT(2, 4, 4);
        mt.init(0.5, 2);
        mt.train(set, 50, true);
        recallsBoth(v -> mt.perform(v, ALL));
        mt.train(set, 10, true); // trains on
        recallsBoth(v -> mt.perform(v, ALL));
    }

    @Test
    void mapsOfAnyShapeTrainEveryNeuron() {
        double[][] one = {{1, 1}};
        // fewer neurons than threads; a neighbourhood of 25 that the threads do not share evenly
        SelfOrganizingMap tiny = new SelfOrganizingMap(2, 1, 1), grid = new SelfOrganizingMap(2, 5, 5);
        tiny.init(0.5, 0.4, 0.999, 0.999);
        grid.init(0.5, 10, 0.999, 0.999);
        tiny.train(one, 30, false);
        grid.train(one, 30, false);
        // Recalling from (0, 0) returns (1, 1) only if every neuron has moved to the one sample.
        assertArrayEquals(one[0], tiny.perform(new double[]{0, 0}, ALL), 0.01);
        assertArrayEquals(one[0], grid.perform(new double[]{0, 0}, ALL), 0.01);
        // a radius beyond the height of a wide, flat map
        SelfOrganizingMapST flat = new SelfOrganizingMapST(2, 10, 2);
        flat.init(0.5, 5);
        flat.train(one, 30, false);
        assertArrayEquals(one[0], flat.perform(one[0], ALL), 0.01);
        for (int i = 0; i < 8; i++) { // a Gaussian update reaches every neuron, wherever the winner lies
            SelfOrganizingMap gaussian = new SelfOrganizingMap(2, 10, 3);
            gaussian.setUpdateModus(SelfOrganizingMap.UPDATE_MODUS.Gaussian);
            // A radius of 100 spans the whole 10 x 3 map.
            gaussian.init(0.5, 100, 1, 1);
            gaussian.train(one, 60, false);
            assertArrayEquals(one[0], gaussian.perform(new double[]{0, 0}, ALL), 0.01);
        }
    }

    @Test
    void theThreadsOfAShuffledTrainingTakeTheSameSample() {
        double[][] diagonal = new double[30][];
        for (int i = 0; i < diagonal.length; i++) {
            // The samples take the values 0.2, 0.5 and 0.8 on the diagonal.
            double v = 0.2 + 0.3 * (i % 3);
            diagonal[i] = new double[]{v, v};
        }
        SelfOrganizingMapMT mt = new SelfOrganizingMapMT(2, 6, 6);
        mt.init(0.5, 6); // reaches every neuron at first, so none keeps its random start off the diagonal
        mt.train(diagonal, 1000, true);
        for (int x = 0; x <= 10; x++) {
            for (int y = 0; y <= 10; y++) {
                double[] p = mt.perform(new double[]{x / 10.0, y / 10.0}, ALL);
                // If the threads worked on different samples in one step, mixed updates could
                // leave prototypes off the diagonal.
                assertEquals(p[0], p[1], 0.1, "prototype off the diagonal");
            }
        }
    }

    private static void recallsBoth(Function<double[], double[]> perform) {
        // The recalled prototype must lie within 0.1 of its cluster centre.
        assertArrayEquals(LOW, perform.apply(new double[]{0.15, 0.15}), 0.1);
        assertArrayEquals(HIGH, perform.apply(new double[]{0.85, 0.85}), 0.1);
    }
}
