package edu.telribex.phoniatrics.util.math;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MathTest {

    @Test
    void inverseFFTGivesBackTheSignal() {
        int n = 64;
        double[] x = new double[n];
        for (int i = 0; i < n; i++) {
            x[i] = 0.5 + Math.cos(2 * Math.PI * 5 * i / n) + 0.3 * Math.sin(2 * Math.PI * 13 * i / n);
        }
        double[] re = new double[n], im = new double[n], back = new double[n];
        FFT.realFFT(x, re, im, false);
        // With the flag false the forward transform is unscaled: re[5] = 64 / 2 = 32 and im[13] =
        // -0.3 · 32 = -9.6.
        assertEquals(n / 2, re[5], 1e-9);
        assertEquals(-0.3 * n / 2, im[13], 1e-9);
        // Only bins 0 to n/2 - 1 are passed; x has nothing at bin 32, so dropping it costs nothing
        // here.
        FFT.realIFFT(Arrays.copyOf(re, n / 2), Arrays.copyOf(im, n / 2), back, true);
        assertArrayEquals(x, back, 1e-9);
        // the complex inverse leaves the caller's spectrum as it was
        double[] cre = new double[n], cim = new double[n], tre = new double[n], tim = new double[n];
        FFT.complexFFT(x, new double[n], cre, cim, false);
        double[] kept = cim.clone();
        FFT.complexIFFT(cre, cim, tre, tim, true);
        assertArrayEquals(x, tre, 1e-9);
        assertArrayEquals(kept, cim, 1e-12);
    }

    @Test
    void pcaFindsMeanAndMainAxisOfKnownData() {
        PrincipalComponentAnalysis pca = new PrincipalComponentAnalysis();
        // Each inner array is one variable over five samples. Eigenvalue 10 = var(x) + var(y) = 2
        // + 8 with divisor n = 5; y = 2x leaves the other at 0.
        pca.setData(new double[][]{{1, 2, 3, 4, 5}, {2, 4, 6, 8, 10}});
        assertArrayEquals(new double[]{3, 6}, pca.getMean(), 1e-12);
        double[] values = pca.getCovarianceEigenValues();
        double[][] vectors = pca.getCovarianceEigenVectors();
        int main = values[0] > values[1] ? 0 : 1;
        assertEquals(10, values[main], 1e-9);
        assertEquals(0, values[1 - main], 1e-9);
        assertEquals(1 / Math.sqrt(5), Math.abs(vectors[0][main]), 1e-9);
        assertEquals(2 / Math.sqrt(5), Math.abs(vectors[1][main]), 1e-9);
    }

    @Test
    void smootherFlattensPeaksAndKeepsTheRest() {
        int[] end = {0, 0, 0, 0, 100};
        Smoother.laplace(end, 1);
        assertArrayEquals(new int[]{0, 0, 0, 50, 75}, end);

        int[] peak = {0, 0, 0, 0, 0, 160};
        Smoother.laplaceSquared(peak);
        // laplaceSquared keeps the sum at 160 even while dipping to -10 beside the peak.
        assertArrayEquals(new int[]{0, 0, 0, -10, 30, 140}, peak);

        int[] flat = {7, 7, 7, 7, 7, 7};
        Smoother.laplace(flat, 1);
        Smoother.laplaceSquared(flat);
        assertArrayEquals(new int[]{7, 7, 7, 7, 7, 7}, flat);

        int[] middle = {0, 0, 0, 160, 0, 0, 0};
        Smoother.laplaceSquared(middle);
        assertTrue(middle[3] < 160 && middle[2] > 0 && Arrays.stream(middle).sum() == 160);
    }
}
