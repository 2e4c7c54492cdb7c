/*
 * Both methods smooth an int array in place by adding a weighted neighbor difference to each
 * sample, computing every output into a scratch array from the unchanged input and copying back at
 * the end. Results are cast to int, truncating toward zero.
 */
package edu.telribex.phoniatrics.util.math;

/**
 *
 * Static methods for smoothing integer buffers
 */
public class Smoother {

    /**
     * Smooths the signal in place with a Laplace operator weighted by lambda.
     */
    public static void laplace(int[] signal, double lambda) {
        int size = signal.length;
        // A single sample has no right neighbor for index 0, so it is left unchanged.
        if (size < 2) {
            return;
        }
        int[] target = new int[size];

        for (int i =0;i<size;i++){
            if(i==0){
                target[i] = (int) (signal[i] + lambda *(1.0f/4.0f)*(-signal[i]+signal[i+1]));
            } else if(i==size-1) {
                target[i] = (int) (signal[i] + lambda * (1.0f/4.0f) * (signal[i-1]-signal[i]));
            } else {
                // Example: {0,4,0} with lambda 1 gives a middle value of 4 + 0.5*(0-8+0) = 0 and a
                // first value of 0 + 0.25*4 = 1.
                target[i] = (int) (signal[i] + lambda*(1.0f/2.0f)*(signal[i-1]-2*signal[i]+signal[i+1]));
            }
        }

        // Copying after the loop keeps every stencil reading original values.
        System.arraycopy(target, 0, signal, 0, size);

    }
     /**
      * Filters the signal in place with a squared Laplace (fourth difference) operator.
      */
     public static void laplaceSquared(int[] signal) {

        int size = signal.length;
        // Edge stencils reach two samples away, so arrays shorter than four stay unchanged.
        if (size < 4) {
            return;
        }
        int[] smoothed = new int[size];

        double weight1 = 1.0f/16.0f;
        double weight2 = 1.0f/16.0f;
        double weight3 = 1.0f/16.0f;

            // The first two and last two samples use one-sided stencils. Interior samples use the
            // 1,-4,6,-4,1 fourth difference, scaled by 1/16.
            for (int i = 0; i < size; i++) {
                if (i == 0 && size>2) {
                    smoothed[i] = (int) (signal[i] - weight1 * (2 * signal[i] - 3 * signal[i + 1] + signal[i + 2]));
                } else if (i == 1 && size>3) {
                    smoothed[i] = (int) (signal[i] - weight1*(-3*signal[i-1]+6*signal[i]-4*signal[i+1]+signal[i+2]));
                } else if(i == size - 2){
                    smoothed[i] = (int) (signal[i] - weight1*(-3*signal[i+1] +6* signal[i] -4*signal[i-1] + signal[i -2]));
                } else if(i==size-1){
                    smoothed[i] = (int) (signal[i] - weight1*(2* signal[i] -3*signal[i-1] +signal [i-2]));
                }
                else {
                    smoothed[i] = (int) (signal[i] - weight1*(signal[i-2]-4*signal[i-1]+6*signal[i]-4*signal[i+1]+signal[i+2]));
                }

            }
        System.arraycopy(smoothed,0,signal,0,size);
    }
}
