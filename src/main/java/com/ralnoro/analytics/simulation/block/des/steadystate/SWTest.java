/*
 * Computes a normality statistic W for a sample and the upper-tail probability of that W. getPW
 * calls getW, which sorts the sample, measures its spread about the mean, and gets pairing
 * coefficients from wcoef. For more than six values, wcoef builds those coefficients from
 * approximate normal scores (nscor2, refined by correc) and rescales them. wext then folds the
 * sorted sample into W, and pwext maps W to a probability using curve fits chosen by sample size.
 * wcoef stores eps in a field that pwext reads, so wcoef must run for the same n before pwext.
 */
package com.ralnoro.analytics.simulation.block.des.steadystate;

import com.ralnoro.analytics.simulation.datastream.distribution.Normal;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;

import java.util.Arrays;

public class SWTest {

	/**
	 * Smallest W that pwext treats as possible; overwritten by every wcoef call, so the starting
	 * value only matters if pwext runs first.
	 */
	private double eps = 0.01;
	private static final int nxdim = 2000;

	private Normal normcdf;

	public SWTest() {
		// set prng stream
		RandomStream rng1 = RandomStreamBuilderFactory.getBuilder().createStream(new Long(100884392));
		// A standard normal, used in this class only for its inverse and cumulative functions.
		normcdf = new Normal(rng1, 0.0, 1.0);
	}

	/**
	 * Takes a 0-based rank i. It gives a nonzero correction only for ranks 1 to 7, and only for n
	 * up to 20, or up to 40 at rank 4. For example, i=0 and n=10 give (9.5 + 0.01*(-6195 +
	 * 0.01*93380))*1e-6 = -43.112e-6.
	 */
	public double correc(int i, int n) {
		double[] c1 = new double[] { 9.5, 28.7, 1.9, 0.0, -7.0, -6.2, -1.6 };
		double[] c2 = new double[] { -6195.0, -9569.0, -6728.0, -17614.0, -8278.0, -3.57, 1075.0 };
		double[] c3 = new double[] { 93380.0, 175160.0, 410400.0, 2.157e6, 2.376e6, 2.065e6, 2.065e6 };
		double mic = 1.0e-6;
		double c14 = 1.9e-5;
		double corr = c14;
		if ((i + 1) * n == 4)
			return corr;
		corr = 0.0;
		if (i + 1 < 1 || i + 1 > 7)
			return corr;
		if (i + 1 != 4 && n > 20)
			return corr;
		if ((i + 1 == 4 && n > 40))
			return corr;
		double an = n;
		an = 1.0 / (an * an);
		corr = (c1[i] + an * (c2[i] + an * c3[i])) * mic;
		return corr;
	}

	public double[] nscor2(int n, int n2) {
		double[] ep = new double[] { 0.419885, 0.450536, 0.456939, 0.468488 };
		double[] d11 = new double[] { 0.112063, 0.12177, 0.239299, 0.215159 };
		double[] d12 = new double[] { 0.080122, 0.111348, -0.211867, -0.115049 };
		double[] gam = new double[] { 0.474798, 0.469051, 0.208597, 0.259784 };
		double[] lam = new double[] { 0.282765, 0.304856, 0.407708, 0.414093 };
		double bb = -0.283833;
		double d = -0.106136;
		double b1 = .5641896;
		int an = n;
		int k = 3;
		// The first min(3, n2) ranks use their own constants; ranks from index 3 on share the
		// fourth set.
		if (n2 < k)
			k = n2;

		double[] s = new double[n2];
		s[0] = b1;
		for (int i = 0; i < k; i++) {
			int ai = i + 1;
			double e1 = (ai - ep[i]) / (an + gam[i]);
			double e2 = Math.pow(e1, lam[i]);
			double corr = correc(i, n);

			// Overwrites the b1 placed in s[0], because n2 is at least 1 whenever this loop runs.
			s[i] = e1 + (e2 * (d11[i] + e2 * d12[i])) / an - corr;
		}

		if (n2 != k) {
			for (int i = 3; i < n2; i++) {
				int ai = i + 1;

				// Beyond rank 3, the exponent changes with the rank instead of staying fixed.
				double l1 = lam[3] + bb / (ai + d);
				double e1 = (ai - ep[3]) / (an + gam[3]);
				double e2 = Math.pow(e1, l1);
				double corr = correc(i, n);
				s[i] = e1 + (e2 * (d11[3] + e2 * d12[3])) / an - corr;
			}
		}

		for (int i = 0; i < n2; i++) {
			// Each s[i] must lie strictly between 0 and 1 before the inverse. Negating the result
			// gives positive scores for the small probabilities here.
			s[i] = -normcdf.getInverse(s[i]);
		}

		return s;

	}

	/**
	 * Horner evaluation of c[0] + c[1]x + ... + c[nord-1]x^(nord-1). For example, c={1,2,3} and
	 * x=2 give p=6, then (6+2)*2=16, so the result is 17.
	 */
	public double poly(double[] c, int nord, double x) {
		double epoly = c[0];
		if (nord == 0)
			return epoly;
		double p = x * c[nord - 1];
		if (nord == 1) {
			epoly = epoly + p;
			return epoly;
		}
		int j = nord - 2;

		for (int i = 1; i <= nord - 2; i++) {
			p = (p + c[j]) * x;
			j--;

		}
		epoly = epoly + p;
		return epoly;
	}

	public double[] wcoef(int n, int n2) {
		double[] c4 = new double[] { 0.6869, 0.1678 };
		double[] c5 = new double[] { 0.6647, 0.2412 };
		double[] c6 = new double[] { 0.6431, 0.2806, 0.0875 };
		double rsqrt2 = .70710678;
		double[] a = new double[n2];
		// Small samples use fixed tables. Sizes 2 and 3 keep only a[0], and n must be at least 2
		// so that a[0] exists.
		if (n <= 6) {
			a[0] = rsqrt2;
			if (n == 4) {
				a[0] = c4[0];
				a[1] = c4[1];
			}

			if (n == 5) {
				a[0] = c5[0];
				a[1] = c5[1];
			}

			if (n == 6) {
				a[0] = c6[0];
				a[1] = c6[1];
				a[2] = c6[2];
			}

			eps = a[0] * a[0] / (1.0 - 1.0 / n);
			return a;

		}
		a = nscor2(n, n2);

		double sastar = 0.0;
		for (int j = 1; j < n2; j++) {
			sastar = sastar + a[j] * a[j];
		}
		sastar *= 8.0;
		int nn = n;
		if (n <= 20)
			nn = nn - 1;
		int an = nn;
		// Approximates the square of the first coefficient; for n up to 20 it uses n-1 in place of
		// n.
		double a1sq = Math.exp(Math.log(6.0*an + 7.0) - Math.log(6*an + 13.0) + 0.5*(1+(an -2)*Math.log(an+1) - (an -1)*Math.log(an+2)));

		// Chosen so that a1star/(sastar + 2*a1star) equals a1sq, which makes a[0] squared exactly
		// a1sq after scaling.
		double a1star = sastar / (1.0 / a1sq - 2.0);
		sastar = Math.sqrt(sastar + 2.0 * a1star);
		a[0] = Math.sqrt(a1star) / sastar;

		for (int j = 1; j < n2; j++) {
			// After this scaling, the squares of all n2 coefficients add up to one half.
			a[j] = 2.0 * a[j] / sastar;
		}
		eps = a[0] * a[0] / (1.0 - 1.0 / n);
		return a;

	}

	public double wext(double[] x, int n, double ssq, double[] a, int n2) {
		double w = 0.0;
		int i = n - 1;

		for (int j = 0; j < n2; j++) {
			// Pairs the j-th largest value with the j-th smallest; for odd n the middle value gets
			// no weight.
			w = w + a[j] * (x[i] - x[j]);
			i--;

		}
		w = w * w / ssq;
		// Caps rounding overshoot so that W stays at most 1.
		if (w >= 1.0)
			w = 1.0;
		return w;
	}

	public double pwext(double w, int n) {
		double[] wa = new double[] { 0.118898, 0.133414, 0.327907 };
		double[] wb = new double[] { -0.37542, -0.492145, -1.124332, -0.199422 };
		double[] wc = new double[] { -3.15805, 0.729399, 3.01855, 1.558776 };
		double[] wd = new double[] { 0.480385, 0.318828, 0.0, -0.0241665, 0.00879701, 0.00298 };
		double[] we = new double[] { -1.91487, -1.37888, -0.04183209, 0.1066339, -0.03513666, -0.01504614 };
		double[] wf = new double[] { -3.73538, -1.015807, -0.331885, 0.1773538, -0.01638782, -0.03215018, 0.003852646 };
		double[][] c1 = new double[][] { { -1.26233, -2.28135, -3.30623 }, { 1.87969, 2.26186, 2.76287 }, { 0.0649583, 0.0, -0.83484 }, { -0.0475604, 0.0, 1.20857 }, { -0.0139682, -0.00865763, -0.50759 } };
		double[][] c2 = new double[][] { { -0.287696, -1.63638, -5.991908 }, { 1.78953, 5.60924, 21.04575 }, { -0.180114, -3.63738, -24.58061 }, { 0.0, 1.08439, 13.78661 }, { 0.0, 0.0, -2.835295 } };
		double[] unl = new double[] { -3.8, -3.0, -1.0 };
		double[] unh = new double[] { 8.6, 5.8, 5.4 };
		int[] nc1 = new int[] { 5, 5, 5 };
		int[] nc2 = new int[] { 3, 4, 5 };
		double pi6 = 1.90985932;
		double stqr = 1.04719755;
		double tqr = .75;
		double onept4 = 1.4;
		double pw = 1.0;
		if (w == 1.0)
			return pw;
		if (n <= 6) {
			// Relies on eps from the wcoef call for this same n.
			if (w <= eps) {
				pw = 0.0;
				return pw;

			}

			double ww = w;
			if (n <= 3) {
				pw = pi6 * (Math.atan(Math.sqrt(ww / (1.0 - ww))) - stqr);
				return pw;
			}

			double eu3;
			// n3 = n-4 selects the column for n = 4, 5 or 6. Transformed values below unl give 0,
			// and values above unh return the initial 1.
			double un = Math.log((w - eps) / (1.0 - w));
			int n3 = n - 4;
			if (un < unl[n3]) {
				pw = 0.0;
				return pw;
			}

			if (un >= onept4) {
				if (un > unh[n3])
					return pw;
				int nc = nc2[n3];
				double[] c = new double[nc];
				for (int i = 0; i < nc; i++) {
					c[i] = c2[i][n3];
				}
				// The high range uses a log of the transform and a double exponential instead of
				// the low-range fit.
				un = Math.log(un);
				eu3 = Math.exp(Math.exp(poly(c, nc, un)));
				ww = (eu3 + tqr) / (1.0 + eu3);
				pw = pi6 * (Math.atan(Math.sqrt(ww / (1.0 - ww))) - stqr);
				return pw;
			}
			int nc = nc1[n3];
			double[] c = new double[nc];
			for (int i = 0; i < nc; i++) {
				c[i] = c1[i][n3];
			}

			eu3 = Math.exp(poly(c, nc, un));
			ww = (eu3 + tqr) / (1.0 + eu3);
			pw = pi6 * (Math.atan(Math.sqrt(ww / (1.0 - ww))) - stqr);
			return pw;

		}

		// Large and medium samples use separate fits in log n. A power of 1-W is standardised and
		// its normal upper tail is returned.
		if (n > 20) {

			double a1 = Math.log(n) - 5.0;
			double lamda = poly(wd, 6, a1);
			double ybar = Math.exp(poly(we, 6, a1));
			double sdy = Math.exp(poly(wf, 7, a1));
			double y = Math.pow(1.0 - w, lamda);
			double z = (y - ybar) / sdy;
			pw = 1.0 - normcdf.getCumulativeProbability(z);
			return pw;
		}

		double a1 = Math.log(n) - 3.0;
		double lamda = poly(wa, 3, a1);
		double ybar = Math.exp(poly(wb, 4, a1));
		double sdy = Math.exp(poly(wc, 4, a1));
		double y = Math.pow(1.0 - w, lamda);
		double z = (y - ybar) / sdy;
		pw = 1.0 - normcdf.getCumulativeProbability(z);
		return pw;

	}

	public double mean(double[] data) {
		double sum = 0.0;
		int len = data.length;
		for (int i = 0; i < len; i++) {
			sum = sum + data[i];
		}

		// An empty array gives 0/0, which is NaN.
		double avg = sum / len;
		return avg;
	}

	public double getW(double[] dataset) {
		// Sorts the caller's array in place.
		Arrays.sort(dataset);
		int n = dataset.length;
		// For example, n=7 gives n2=3 coefficient pairs.
		int n2 = (int) Math.floor(n / 2.0);
		double ssqx = 0.0;
		double xbar = mean(dataset);
		for (int i = 0; i < n; i++) {
			ssqx = ssqx + Math.pow(dataset[i] - xbar, 2.0);
		}

		double[] a = wcoef(n, n2);
		double w = wext(dataset, n, ssqx, a, n2);
		return w;

	}

	public double getPW(double[] dataset) {
		// getW runs first, so eps is already set for this n when pwext reads it.
		double w = getW(dataset);
		int n = dataset.length;
		double pw = pwext(w, n);
		return pw;
	}

}
