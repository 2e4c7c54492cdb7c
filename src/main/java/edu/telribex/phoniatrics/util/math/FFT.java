package edu.telribex.phoniatrics.util.math;

import edu.telribex.phoniatrics.signal.SignalUtilities;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Arrays;

/**
 *
 * This class presents methods for Fourier transformation of real and complex 
 * input arrays. The arrays are assumed to have the length of a power of 2.
 * 
 * Note: The ffts in this class are aligned so that the resulting spectrum
 * has the zero in the real part and positive frequencies in the range [1..N/2]
 * and negative frequencies in the range [N/2+1..N].
 * 
 */
public class FFT {

	/**
	 * Reference amplitude for the log spectra. Power is divided by P_REF squared, so a bin of
	 * magnitude 20e-6 maps to 0 dB and one ten times larger to 20 dB.
	 */
	private static final double P_REF = 20e-6;

	/**
	 * Complex Fourier Transformation
	 * 
	 * This method computes the forward fft of a signal of time/frequency 
	 * complex samples. The fft is aligned such that the positive frequencies
	 * are located in [1..N/2] and the negative frequencies are located in
	 * [N/2+1..N].
	 * 
	 * @param timeReal time-domain real part
	 * @param timeImag time-domain imaginary part
	 * @param freqReal frequency-domain real part
	 * @param freqImag frequency-domain imaginary part
	 * @param normalize normalize using the factor 1/N, if true
	 * 
	 */
	public static void complexFFT (double[] timeReal, double[] timeImag, double[] freqReal, double[] freqImag, boolean normalize) {
		// size
		int N = timeReal.length;
		// check length
		// simple algorithm for NxN checking if N is power of 2
		if (((N & (N - 1)) != 0) || N != timeImag.length || N > freqImag.length || N > freqReal.length) {
			// N & (N-1) is zero only for powers of two and for zero: 8 & 7 == 0 passes, while 6 &
			// 5 == 4 fails. Output arrays may be longer than N, and only their first N entries are
			// written.
			throw new IllegalArgumentException();
		}
		// calculate size exponent
                int exponent = (int) (Math.log(N) / Math.log(2));

		// temp variables
		int n, mmax, m, j, istep, i;
        double wtemp, wr, wpr, wpi, wi, theta;
        double tempr, tempi;

		// copy in
		System.arraycopy(timeReal, 0, freqReal, 0, N);
		// The transform runs in place on the output arrays, so the inputs keep their values.
		System.arraycopy(timeImag, 0, freqImag, 0, N);

		// j holds the bit-reversed value of i and starts at N/2, the reverse of 1. Indices 0 and
		// N-1 are their own reverse and are skipped.
		n = N - 1;
		mmax = N / 2;
		j = mmax;
		// bit-reversal reordering
		for (i = 1; i < n; i++) {
			// Swapping only when i < j exchanges each pair once. For N = 8 the swaps are 1<->4 and
			// 3<->6.
			if (i < j) {
				tempr = freqReal[j];
				tempi = freqImag[j];
				freqReal[j] = freqReal[i];
				freqImag[j] = freqImag[i];
				freqReal[i] = tempr;
				freqImag[i] = tempi;
			}
			// Adds one to j in reversed bit order: it clears the leading ones from the top bit
			// down, then sets the first zero bit.
			m = mmax;
			while (m <= j) {
				j = j - m;
				m = m / 2;
			}
			j = j + m;
		}
		// The butterfly span starts at 1 and doubles each stage up to N/2, giving log2(N) stages.
		mmax = 1;

		for(m = 1; m <= exponent; m++) {
			istep = 2 * mmax;
			theta = Math.PI / (mmax);
			// The twiddle step is exp(-i*pi/mmax), and the negative sine makes this a forward
			// transform. The twiddle is then advanced by the recurrence below instead of calling
			// cos and sin for every n.
			wpr = Math.cos(theta);
			wpi = -Math.sin(theta);
			wr = 1.0;
			wi = 0.0;
			for (n = 1; n <= mmax; n++) {
				for (i = n - 1; i <= N - 1; i += istep) {
					j = i + mmax;
					tempr = wr * freqReal[j] - wi * freqImag[j];
					tempi = wr * freqImag[j] + wi * freqReal[j];
					freqReal[j] = freqReal[i] - tempr;
					freqImag[j] = freqImag[i] - tempi;
					freqReal[i] = freqReal[i] + tempr;
					freqImag[i] = freqImag[i] + tempi;
				}
				wtemp = wr;
				wr = wtemp * wpr - wi * wpi;
				wi = wtemp * wpi + wi * wpr;
			}
			mmax = istep;
		}
		// With normalize, a constant input of 1 gives exactly 1 in bin 0.
		if (normalize) {
			for (i=0; i<N; i++) {
				freqReal[i] /= N;
				freqImag[i] /= N;
			}
		}
	}

	/**
	 * Complex Inverse Fourier Transformation
	 * 
	 * This method computes the backward fft of a signal of time/frequency 
	 * complex samples. The fft is aligned such that the positive frequencies
	 * are located in [1..N/2] and the negative frequencies are located in
	 * [N/2+1..N].
	 * 
	 * @param freqReal frequency-domain real part
	 * @param freqImag frequency-domain imaginary part
	 * @param timeReal time-domain real part
	 * @param timeImag time-domain imaginary part
	 * @param normalize normalize using the factor 1/N, if true
	 */
	public static void complexIFFT (double[] freqReal, double[] freqImag, double[] timeReal, double[] timeImag, boolean normalize) {
		// check for size
		int N = freqReal.length;
		// simple algorithm for NxN checking if N is power of 2
		if (((N & (N - 1)) != 0) || N != freqImag.length || N != timeImag.length || N != timeReal.length) {
			// All four arrays must have exactly length N.
			throw new IllegalArgumentException();
		}
		// perform backward transformation
		// step 1: imaginary part with minus sign, on a copy: the caller keeps the spectrum
		freqImag = freqImag.clone();
		for (int k=0; k<N; k++) {
			freqImag[k] = -freqImag[k];
		}
		// step 2: forward fft
		FFT.complexFFT(freqReal, freqImag, timeReal, timeImag, normalize);
		// step 3: imaginary part with minus sign
		for (int i=0; i<N; i++) {
			// Conjugating both the input and the output of the forward transform yields the
			// inverse. freqReal is only read by complexFFT.
			timeImag[i] = -timeImag[i];
		}
	}

	/**
	 * Complex log spectrum calculation of real signal
	 * 
	 * computes the log power spectrum of real input samples. 
	 * The result is a log spectral representation of positive frequencies in 
	 * the range 1..N/2 according to the frequency-aligned fft.
	 * 
	 * @param timeReal input samples (time-domain)
	 * @param timeImag imaginary part of time signal
	 * @param spectrum output log power spectrum
	 * @param normalize normalize fft or not
	 */
	public static void complexSpectrum (double[] timeReal, double[] timeImag, double[] spectrum, boolean normalize) {
		// Only bins 0..N/2-1 are written, bin 0 included, so spectrum needs N/2 entries.
		int N = timeReal.length;
		int M = N / 2;
		// check lengths
		if (((N & (N-1)) != 0) || N != timeImag.length || M > spectrum.length) {
			throw new IllegalArgumentException();
		}
		// calculate fft
		double[] freqReal = new double[N];
		double[] freqImag = new double[N];
		FFT.complexFFT(timeReal, timeImag, freqReal, freqImag, normalize);

		// compute log power spectrum
		for (int i=0; i<M; i++) {
			// A bin with zero power gives log10(0), which is negative infinity.
			spectrum[i] = 10.0 * Math.log10((freqReal[i] * freqReal[i] + freqImag[i] * freqImag[i]) / (P_REF * P_REF));
		}
	}

	/**
	 * Complex log spectrum calculation of real signal
	 * 
	 * computes the log power spectrum of real input samples. 
	 * The result is a log spectral representation of positive frequencies in 
	 * the range 1..N/2 according to the frequency-aligned fft.
	 * 
	 * @param timeReal input samples (time-domain)
	 * @param timeImag input samples (time-domain)
	 * @param spectrum output log power spectrum
	 * @param normalize normalize fft or not
	 */
	public static void complexLogSpectrum (double[] timeReal, double[] timeImag, double[] spectrum, boolean normalize) {
		int N = timeReal.length;
		int M = N / 2;
		// check lengths
		if (((N & (N-1)) != 0) || N != timeImag.length || M > spectrum.length) {
			throw new IllegalArgumentException();
		}
		// calculate fft
		double[] freqReal = new double[N];
		double[] freqImag = new double[N];
		FFT.complexFFT(timeReal, timeImag, freqReal, freqImag, normalize);

		// compute log power spectrum
		for (int i=0; i<M; i++) {
			spectrum[i] = 10.0 * Math.log10((freqReal[i] * freqReal[i] + freqImag[i] * freqImag[i]) / (P_REF * P_REF));
		}
	}

	/**
	 * Direct Fourier Transformation for real input signal
	 * 
	 * returns the frequency components 0..N/2
	 * @param timeSignal input sequence
	 * @param realFreqSignal real part of spectrum
	 * @param imagFreqSignal imaginary part of spectrum
	 * @param normalize compute normalized spectrum?
	 */
	public static void realDFT (double[] timeSignal, double[] realFreqSignal, double[] imagFreqSignal, boolean normalize) {
		// This is a plain O(N^2) sum with no power-of-two requirement. For an odd size, M rounds
		// down.
		int size = timeSignal.length;
		int M = size / 2;
		// check size
		if (realFreqSignal.length < M + 1 || imagFreqSignal.length < M + 1) {
			throw new IllegalArgumentException("realFreqSignal and imagineFreqSignal not long enough");
		}
		final double pi2DIVSize = 2 * Math.PI / size;
		// loop for all spectral samples
		for (int k=0; k<=M; k++) {
			double re = 0.0;
			double im = 0.0;
			for (int i=0; i<size; i++) {
				double angle = pi2DIVSize * k * i;
				re = re + timeSignal[i] * Math.cos(angle);
				im = im - timeSignal[i] * Math.sin(angle);
			}
			// normalize spectrum if switched
			if (normalize) {
				// The normalized output flips the sign of im, scales by 1/M and halves the real
				// part of bins 0 and M, so values read as amplitudes. A constant 1 over 8 samples
				// gives re = 8/4/2 = 1 in bin 0.
				im = -im;
				re = re/M;
				im = im/M;
				if (k == 0 || k == M) {
					re = re / 2;
				}
			}
			// assign to output spectrum
			realFreqSignal[k] = re;
			imagFreqSignal[k] = im;
		}
	}

	/**
	 * Fourier Transformation for real input signal
	 * @param time time signal
	 * @param freqReal real part of spectrum
	 * @param freqImag imaginary part of spectrum
	 * @param normalize normalize spectrum?
	 */
	public static void realFFT(double[] time, double[] freqReal, double[] freqImag, boolean normalize) {
		// size
		int N = time.length;
		int M = N / 2;
		// check length
		// simple algorithm for NxN checking if N is power of 2
		if (((N & (N - 1)) != 0) || N > freqImag.length || N > freqReal.length) {
			// Both output arrays need at least N entries, because the full spectrum including
			// negative frequencies is written.
			throw new IllegalArgumentException();
		}
		// calculate size exponent
                int exponent = (int)(Math.log(N) / Math.log(2));

		// compute fft of complex sequence
        double[] real = new double[M];
        double[] imag = new double[M];
        int i;
        // Even samples go to the real part and odd samples to the imaginary part, so one complex
        // FFT of length N/2 covers both.
        for (i=0; i<M; i++) {
                real[i] = time[2*i];
                imag[i] = time[2*i+1];
        }
        FFT.complexFFT(real, imag, freqReal, freqImag, false);

        // rearrangement of components
        int n = N - 1;
        int nd4 = N / 4 - 1;
        // Splits the packed spectrum Z into E = (Z[i] + conj Z[M-i]) / 2, the even samples'
        // spectrum kept at i and M-i, and O = (Z[i] - conj Z[M-i]) / 2i, the odd samples' spectrum
        // kept at i+M and M-i+M. The upper half must be written first, because the lower-half
        // lines overwrite Z[i] and Z[M-i].
        for (i=1; i<=nd4; i++) {
			int im=M-i;
			int ip2=i+M;
			int ipm=im+M;
			freqReal[ip2] = (freqImag[i] + freqImag[im]) / 2.0;
			freqReal[ipm] = freqReal[ip2];
			freqImag[ip2] = -(freqReal[i] - freqReal[im]) / 2.0;
			freqImag[ipm] = -freqImag[ip2];
			freqReal[i] = (freqReal[i] + freqReal[im]) / 2.0;
			freqReal[im] = freqReal[i];
			freqImag[i] = (freqImag[i] - freqImag[im]) / 2.0;
			freqImag[im] = -freqImag[i];
        }
        // Bins 0 and N/4 pair with themselves: E is the real part of Z and O is its imaginary
        // part. freqImag must be read here before it is zeroed below.
        freqReal[N * 3 / 4] = freqImag[N/4];
        freqReal[M] = freqImag[0];
        freqImag[N * 3 / 4] = 0.0;
        freqImag[M] = 0.0;
        freqImag[N / 4] = 0.0;
        freqImag[0] = 0.0;

		// temp variables
		int m, mmax, j, istep;
        double wtemp, wr, wpr, wpi, wi, theta;
        double tempr, tempi;

        // final butterfly stage combining the even and odd parts
		m = exponent;
		// A single radix-2 stage with span N/2 computes X[k] = E[k] + W^k O[k] and X[k+N/2] = E[k]
		// - W^k O[k], yielding all N bins.
		istep = 1 << m;
		mmax = istep / 2;
		theta=Math.PI / mmax;
		wpr=Math.cos(theta);
		wpi=-Math.sin(theta);
		wr=1.0;
		wi=0.0;
		for (n=1; n<=mmax; n++) {
			for (i=n-1; i<=N-1; i=i+istep) {
				j=i+mmax;
				tempr=wr*freqReal[j]-wi*freqImag[j];
				tempi=wr*freqImag[j]+wi*freqReal[j];
				freqReal[j]=freqReal[i]-tempr;
				freqImag[j]=freqImag[i]-tempi;
				freqReal[i]=freqReal[i]+tempr;
				freqImag[i]=freqImag[i]+tempi;
			}
			wtemp=wr;
			wr=wtemp*wpr-wi*wpi;
			wi=wtemp*wpi+wi*wpr;
		}
		if (normalize) {
			for (i=0; i<N; i++) {
				freqReal[i] /= N;
				freqImag[i] /= N;
			}
		}
	}

	/** 
	 * Inverse Fourier Transformation for real spectrum
	 * @param freqReal freq. domain real part
	 * @param freqImag freq. domain imaginary part
	 * @param time real time signal
	 * @param normalize normalize time signal?
 	 */
	public static void realIFFT(double[] freqReal, double[] freqImag, double[] time, boolean normalize) {
		// size
		int N = freqReal.length * 2;
		int M = N/2;
		// check length
		// simple algorithm for NxN checking if N is power of 2
		if (((N & (N - 1)) != 0) || M != freqImag.length || N > time.length) {
			throw new IllegalArgumentException();
		}
        // build double spectrum
        double[] real = new double[N];
        double[] imag = new double[N];
        double[] timeImag = new double[N];
        int i;
        // Builds a Hermitian spectrum with X[N-i] = conj X[i]. Bin N/2 is not supplied and stays
        // zero.
        for (i=0; i<M; i++) {
			real[i] = freqReal[i];
			imag[i] = freqImag[i];
			// Bin 0 has no mirror, since index N would be out of range.
			if (i > 0) {
				real[N-i] = real[i];
				imag[N-i] = -imag[i];
			}
        }
        for (int k = 0; k < N; k++) {
                // For a Hermitian spectrum, the real and imaginary outputs of the forward FFT of
                // Re + Im sum to N times the inverse transform.
                real[k] += imag[k];
        }

		// exchange complex and real parts
        FFT.realFFT(real,time,timeImag, false);

		for (i=0; i<N; i++) {
			time[i] += timeImag[i];
		}
		if (normalize) {
			for (i=0; i<N; i++) {
				time[i] /= N;
			}
		}
	}

	/**
	 * Real power spectrum of real input
	 * 
	 * computes the power spectrum of real input samples. 
	 * The result is a spectral representation of positive frequencies in 
	 * the range 1..N/2 according to the frequency-aligned fft.
	 * 
	 * @param time input samples
	 * @param spectrum output power spectrum
	 * @param normalize normalize fft or not
	 */
	public static void realSpectrum(double[] time, double[] spectrum, boolean normalize) {
		int N = time.length;
		int M = N / 2;
		// check lengths
		if (((N & (N-1)) != 0) || M > spectrum.length) {
			throw new IllegalArgumentException();
		}
		// calculate fft
		double[] freqReal = new double[N];
		double[] freqImag = new double[N];
		FFT.realFFT(time, freqReal, freqImag, normalize);

		// compute power spectrum
		for (int i=0; i<M; i++) {
			spectrum[i] = freqReal[i] * freqReal[i] + freqImag[i] * freqImag[i];
		}
	}

	/**
	 * Real log spectrum calculation of real signal
	 * 
	 * computes the log power spectrum of real input samples. 
	 * The result is a log spectral representation of positive frequencies in 
	 * the range 1..N/2 according to the frequency-aligned fft.
	 * 
	 * @param time input samples
	 * @param spectrum output log power spectrum
	 * @param normalize normalize fft or not
	 */
	public static void realLogSpectrum (double[] time, double[] spectrum, boolean normalize) {
		int N = time.length;
		int M = N / 2;
		// check lengths
		if (((N & (N-1)) != 0) || M > spectrum.length) {
			throw new IllegalArgumentException();
		}
		// calculate fft
		double[] freqReal = new double[N];
		double[] freqImag = new double[N];
		FFT.realFFT(time, freqReal, freqImag, normalize);

		// compute log power spectrum
		for (int i=0; i<M; i++) {
			spectrum[i] = 10.0 * Math.log10((freqReal[i] * freqReal[i] + freqImag[i] * freqImag[i] )/ (P_REF * P_REF));
		}
	}

	/**
	 * Timing run of 1000 log spectra over 1024 samples. Afterwards it writes sample and spectrum
	 * pairs for the first 512 bins.
	 */
	public static void main (String[] args) {
            int NFFT = 1024;
            double[] t = new double[NFFT];
            double[] j = new double[NFFT];
            Arrays.fill(j, 0);
            // The generated signal must hold at least 1024 samples, or arraycopy throws.
            System.arraycopy(SignalUtilities.createSineSignal(660, 44100, 1.0).getSamples(), 0, t, 0, NFFT);
            double[] r = new double[NFFT];
            double[] i = new double[NFFT];
            long start = System.nanoTime();
            start = System.nanoTime();
            for (int l=0; l<1000; l++) {
            	FFT.realLogSpectrum(t, r, false);
            }
            System.err.println((System.nanoTime()-start)/1000000);
            try {
            PrintStream out = new PrintStream("c:\\Users\\user\\desktop\\freq.txt");
            for (int l=0; l<NFFT/2; l++) {
                out.print(t[l]); out.print(" "); out.println(r[l]);
            }
            } catch (FileNotFoundException ffe) {}
	}

}
