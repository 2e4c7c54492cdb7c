package edu.telribex.phoniatrics.som;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Random;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class SelfOrganizingMapTest {

    private static final double[] LOW = {0.1, 0.2}, HIGH = {0.9, 0.8};
    private static final int[] ALL = {0, 1};

    @Test
    void eachMapLearnsTwoClustersAndRecallsTheNearestPrototype() {
        double[][] set = new double[40][];
        Random r = new Random(1);
        for (int i = 0; i < set.length; i++) {
            double[] c = i % 2 == 0 ? LOW : HIGH;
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
    }

    private static void recallsBoth(Function<double[], double[]> perform) {
        assertArrayEquals(LOW, perform.apply(new double[]{0.15, 0.15}), 0.1);
        assertArrayEquals(HIGH, perform.apply(new double[]{0.85, 0.85}), 0.1);
    }
}
