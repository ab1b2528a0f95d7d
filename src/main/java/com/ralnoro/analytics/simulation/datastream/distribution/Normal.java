package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * Javadoc documentation for class com.ralnoro.analytics.simulation.datastream.distribution.Normal
 * 
 * A non-uniform pseudorandom number stream originating from a Normal distribution with mean Mu and
 * standard deviation Sigma.
 * 
 */

public class Normal extends AbstractDistribution implements
		ContinuousDistribution, DoubleDataStream {

	// Constants used for calculating the error function
	private static final double[] A = new double[] { 3.16112374387056550, 113.8641541510501560,
			377.485237685302020, 3209.37758913846947, 0.185777706184603153 };
	/**
	 * In each pair A/B, C/D and P/Q, erf uses the last numerator entry as the leading coefficient
	 * and the one before it as the constant term. The denominator has one entry fewer because its
	 * leading coefficient is an implicit 1.
	 */
	private static final double[] B = new double[] { 23.6012909523441209, 244.024637934444173,
			1282.61652607737228, 2844.23683343917062 };
	private static final double[] C = new double[] { 0.564188496988670089, 8.88314979438837594,
			66.1191906371416295, 298.635138197400131, 881.952221241769090, 1712.04761263407058,
			2051.07837782607147, 1230.33935479799725, 2.15311535474403846e-8 };
	private static final double[] D = new double[] { 15.7449261107098347, 117.693950891312499,
			537.181101862009858, 1621.38957456669019, 3290.79923573345962, 4362.61909014324716,
			3439.36767414372164, 1230.33935480374942 };
	private static final double[] P = new double[] { 0.305326634961232344, 0.360344899949804439,
			0.125781726111229246, 0.0160837851487422766, 6.58749161529837803e-4,
			0.0163153871373020978 };
	private static final double[] Q = new double[] { 2.56852019228982242, 1.87295284992346047,
			0.527905102951428412, 0.0605183413124413191, 0.00233520497626869185 };

	// Constants used for calculating the CDF
	private static final double PI_SQRT = Math.sqrt(Math.PI);
	/**
	 * Up to this |x|, erf is evaluated directly. Above it, erfc is evaluated and converted.
	 */
	private static final double THRESH = 0.46875;
	private static final double X_MIN = Double.MIN_VALUE;
	private static final double X_INF = Double.MAX_VALUE;
	private static final double X_SMALL = 1.11022302462515654042E-16;
	private static final double X_MAX = Math.min(Double.MAX_VALUE, 1 / (Math.sqrt(Math.PI)
			* Double.MIN_VALUE));
	private static final double X_BIG = 9.194;
	private static final double X_HUGE = 1 / (2 * Math.sqrt(X_SMALL));

	// Constants used for calculating the CDF-Inverse
	private static final double SPLIT1 = 0.425;
	private static final double SPLIT2 = 5;
	private static final double CONST1 = 0.180625;
	private static final double CONST2 = 1.6;

	/**
	 * The mean of the distribution.
	 */
	@StreamParameter(name = "Mean", valueType = double.class,
			defaultValue = "0.0",
			setter = "setMu",
			getter = "getMu")
	public static final String MU = "Mean";

	/**
	 * The standard deviation of the distribution.
	 */
	@StreamParameter(name = "Std Dev", valueType = double.class,
			defaultValue = "1.0",
			constraints = ">0.0",
			setter = "setSigma",
			getter = "getSigma")
	public static final String SIGMA = "Std Dev";

	private double _mu = 0.0;
	private double _sigma = 1.0;

	/**
	 * Creates a new Normal distribution.
	 */
	public Normal() {
		super();
	}

	/**
	 * Creates a new Normal distribution using a random stream.
	 * 
	 * @param s
	 *            The random stream to use.
	 */
	public Normal(RandomStream s) {
		super(s);
	}

	/**
	 * Creates a new Normal distribution.
	 * 
	 * @param mu
	 *            The mean of the distribution.
	 * @param sigma
	 *            The standard deviation of the distribution.
	 * 
	 * @throws IllegalArgumentException
	 *             Throws an exception if the value for sigma is outside the domain of the
	 *             distribution.
	 */
	public Normal(double mu, double sigma) {
		this(null, mu, sigma);
	}

	/**
	 * Creates a new Normal distribution using a random stream.
	 * 
	 * @param s
	 *            The random stream to use.
	 * @param mu
	 *            The mean of the distribution.
	 * @param sigma
	 *            The standard deviation of the distribution.
	 * 
	 * @throws IllegalArgumentException
	 *             Throws an exception if the value for sigma is outside the domain of the
	 *             distribution.
	 */
	public Normal(RandomStream s, double mu, double sigma) throws IllegalArgumentException {
		this(s);

		setMu(mu);
		setSigma(sigma);

		validateParameters();
	}

	/**
	 * Sets the mean of the distribution.
	 * 
	 * @param value
	 *            The mean of the distribution.
	 */
	public void setMu(double value) {
		_mu = value;
	}

	/**
	 * Returns the mean of the distribution.
	 * 
	 * @return The mean of the distribution.
	 */
	public double getMu() {
		return _mu;
	}

	/**
	 * Sets the standard deviation of the distribution. This value must be greater than zero.
	 * 
	 * @param value
	 *            The standard deviation of the distribution.
	 * 
	 * @throws IllegalArgumentException
	 *             Throws an exception if the value for sigma is outside the domain of the
	 *             distribution.
	 */
	public void setSigma(double value) throws IllegalArgumentException {
		// Rejects zero, negatives and any positive value below 2.5e-323.
		if (value < 2.5e-323) {
			throw new IllegalArgumentException("Std Dev must be > 0");
		}

		_sigma = value;
	}

	/**
	 * Returns the standard deviation of the distribution.
	 * 
	 * @return The standard deviation of the distribution.
	 */
	public double getSigma() {
		return _sigma;
	}

	/**
	 * Returns a pseudorandom number from this distribution and advances the random stream.
	 * 
	 * @return A pseudorandom number from this distribution.
	 */
	public double sample() {
		// Uses the polar method
		double u1 = 0;
		double u2 = 0;
		double w = 0;
		// Draws a point in the square [-1, 1] x [-1, 1] and retries until it falls inside the unit
		// circle. About pi/4 (0.785) of points are kept, so each sample uses about 2.55 uniforms
		// on average.
		do {
			u1 = 2 * _rng.sample() - 1;
			u2 = 2 * _rng.sample() - 1;
			w = Math.pow(u1, 2) + Math.pow(u2, 2);
		} while (w > 1);

		// For an accepted point, u1*sqrt(-2 ln w / w) is standard normal, and the matching u2
		// value is discarded.
		return _mu + (u1 * Math.sqrt(-2 * Math.log(w) / w) * _sigma);
	}

	/**
	 * Returns the next pseudorandom number from this distribution without advancing the random
	 * stream.
	 * 
	 * @return The next pseudorandom number from this distribution.
	 */
	public double peek() {
		// The mark is taken before sampling because the rejection loop consumes a variable number
		// of uniforms.
		getRandomStream().mark();
		double result = sample();
		getRandomStream().resetToMark();

		return result;
	}

	/**
	 * Returns the density function of the distribution, evaluated at x.
	 * 
	 * @param x
	 *            The value at which to evaluate the density function.
	 * @return The density function evaluated at x.
	 */
	public double getDensity(double x) {
		return Math.exp(-Math.pow((x - _mu), 2)
				/ (2 * Math.pow(_sigma, 2)))
				/ (_sigma * Math.sqrt(2 * Math.PI));
	}

	/**
	 * Returns the cumulative probability P(X <= x) for a random variable from this distribution.
	 * 
	 * @param x
	 *            The value at which to evaluate the cumulative probability.
	 * @return The cumulative probability of this distribution evaluated at x.
	 */
	public double getCumulativeProbability(double x) {
		// erf is defined with exp(-t^2), so z is divided by sqrt(2). For example, x = mu gives
		// 0.5.
		double z = (x - _mu) / _sigma;
		return 0.5 + 0.5 * erf(z / Math.sqrt(2));
	}

	/**
	 * Public static function to determine the error function of a double value.
	 * 
	 * @param x
	 *            The value at which to evaluate the error function
	 * @return The error function evaluated at x.
	 */
	public static double erf(double x) {

		double result = 0;
		double jint = 0;
		double y = Math.abs(x);

		// The sign is carried by x itself here, so this branch returns before the final 1 - erfc
		// step.
		if (y <= THRESH) {
			// evaluate erf for y <= THRESH
			double ysq = 0;
			// When y is at most X_SMALL, ysq stays 0 and the result is x*A[3]/B[3], about 1.128*x.
			if (y > X_SMALL) {
				ysq = y * y;
			}

			double xnum = A[4] * ysq;
			double xden = ysq;

			for (int i = 0; i < 3; i++) {
				xnum = (xnum + A[i]) * ysq;
				xden = (xden + B[i]) * ysq;
			}

			result = x * (xnum + A[3]) / (xden + B[3]);
			return result;
		}

		if (y <= 4) {
			// evaluate erfc for THRESH < y <= 4
			double xnum = C[8] * y;
			double xden = y;

			for (int i = 0; i < 7; i++) {
				xnum = (xnum + C[i]) * y;
				xden = (xden + D[i]) * y;
			}

			result = (xnum + C[7]) / (xden + D[7]);
			// ysq is y rounded to a multiple of 1/16, so ysq*ysq is exact, and
			// exp(-ysq*ysq)*exp(-del) equals exp(-y*y). For example, y = 1.03 gives ysq = 1.0 and
			// del = 0.03*2.03 = 0.0609.
			double ysq = Math.round(y * 16) / 16.0;
			double del = (y - ysq) * (y + ysq);
			result = Math.exp(-(ysq * ysq)) * Math.exp(-del) * result;
		}
		else {
			// evaluate erfc for y > 4
			result = 0.0;
			// jint stays 0, so this test reduces to y >= X_BIG. The tail then stays zero and erf
			// comes out as plus or minus one.
			if (y >= X_BIG && (jint != 2 || y >= X_MAX)) {
				// Do nothing... result already set to zero.
			}
			else {
				if (y >= X_BIG && y >= X_HUGE) {
					result = PI_SQRT / y;
				}
				else {
					double ysq = 1 / (y * y);
					double xnum = P[5] * ysq;
					double xden = ysq;

					for (int i = 0; i < 4; i++) {
						xnum = (xnum + P[i]) * ysq;
						xden = (xden + Q[i]) * ysq;
					}

					result = ysq * (xnum + P[4]) / (xden + Q[4]);
					result = (PI_SQRT - result) / y;
					ysq = Math.round(y * 16) / 16.0;
					double del = (y - ysq) * (y + ysq);
					result = Math.exp(-ysq * ysq) * Math.exp(-del) * result;
				}
			}
		}

		// Computes erf as 1 - erfc. erf is odd, so the sign of x is restored last.
		result = (0.5 - result) + 0.5;
		if (x < 0) result = -result;

		return result;
	}

	/**
	 * Returns the inverse cumulative probability, given a cumulative probability p. If p is 0 or 1,
	 * the method returns Double.NEGATIVE_INFINITY and Double.POSITIVE_INFINITY.
	 * 
	 * @param p
	 *            The probability at which to evaluate the inverse distribution function.
	 * 
	 * @throws IllegalArgumentException
	 *             Throws an exception if the probability is outside the domain {0, ..., 1}
	 * @return The inverse cumulative probability evaluated at p.
	 */
	public double getInverse(double p) throws IllegalArgumentException {
		// Exactly 0 and 1 map to infinite quantiles and never reach cdfinv.
		if ((p > 1)
				|| (p < -2.5e-323)) {
			String msg = new String("Invalid parameter value: " + p);
			msg += ",\n\t ";
			msg += " p must be <= 1 and >= 0";
			throw new IllegalArgumentException(msg);
		} else if (p == 1) {
			return Double.POSITIVE_INFINITY;
		} else if (p == 0) {
			return Double.NEGATIVE_INFINITY;
		}

		// For example, mu = 10, sigma = 2 and p = 0.975 give about 10 + 1.96*2 = 13.92.
		return _mu + cdfinv(p) * _sigma;
	}

	/**
	 * Returns the inverse of the standard normal cumulative distribution function at p.
	 * 
	 * @param p
	 *            The probability at which to evaluate the inverse.
	 * @return The standard normal quantile for p.
	 */
	public static double cdfinv(double p) {

		double q = p - 0.5;
		double icdf = 0;

		// The central region uses r = 0.180625 - q*q. CONST1 is 0.425 squared, so r is never
		// negative here. p = 0.5 gives q = 0 and a quantile of 0.
		if (Math.abs(q) <= SPLIT1) {
			double r = CONST1 - q * q;
			icdf = q
					* (((((((INVA[7] * r + INVA[6]) * r + INVA[5]) * r + INVA[4]) * r + INVA[3]) * r + INVA[2]) * r + INVA[1])
							* r + INVA[0])
					/ (((((((INVB[6] * r + INVB[5]) * r + INVB[4]) * r + INVB[3]) * r + INVB[2]) * r + INVB[1]) * r + INVB[0])
							* r + 1);
			return icdf;
		}
		
		double r;
		// The tails use the smaller of p and 1 - p, so one fit serves both, and the sign is put
		// back at the end.
		if (q < 0) {
			r = p;
		}
		else {
			r = 1 - p;
		}
		// A p of 0 or 1, or outside [0, 1], lands here and returns 0. getInverse screens those
		// values out first.
		if (r <= 0) {
			icdf = 0;
			return icdf;
		}
		else {
			r = Math.sqrt(-Math.log(r));
		}

		// r <= 5 means min(p, 1 - p) >= exp(-25), about 1.4e-11.
		if (r <= SPLIT2) {
			// The points which don't yield accurate results using `split1'
			r -= CONST2;
			icdf = (((((((INVC[7] * r + INVC[6]) * r + INVC[5]) * r + INVC[4]) * r + INVC[3]) * r + INVC[2]) * r + INVC[1])
					* r + INVC[0])
					/ (((((((INVD[6] * r + INVD[5]) * r + INVD[4]) * r + INVD[3]) * r + INVD[2]) * r + INVD[1]) * r + INVD[0])
							* r + 1);
		}
		else {
			r -= SPLIT2;
			icdf = (((((((INVE[7] * r + INVE[6]) * r + INVE[5]) * r + INVE[4]) * r + INVE[3]) * r + INVE[2]) * r + INVE[1])
					* r + INVE[0])
					/ (((((((INVF[6] * r + INVF[5]) * r + INVF[4]) * r + INVF[3]) * r + INVF[2]) * r + INVF[1]) * r + INVF[0])
							* r + 1);
		}

		if (q < 0) {
			icdf = -icdf;
		}

		return icdf;
	}

	// Constants used for calculating the CDF-Inverse
	private static final double[] INVA = new double[] { 3.3871328727963665, 133.14166789178438,
			1971.5909503065513,
			13731.69376550946, 45921.95393154987, 67265.7709270087, 33430.57558358813,
			2509.0809287301227 };
	/**
	 * INVB, INVD and INVF hold one term fewer than their numerators because cdfinv supplies the
	 * constant 1 of each denominator itself.
	 */
	private static final double[] INVB = new double[] { 42.31333070160091, 687.1870074920579,
			5394.196021424751, 21213.794301586597, 39307.89580009271, 28729.085735721943,
			5226.495278852854 };
	private static final double[] INVC = new double[] { 1.4234371107496835, 4.630337846156546,
			5.769497221460691, 3.6478483247632045, 1.2704582524523684, 0.2417807251774506,
			0.022723844989269184, 0.0007745450142783414 };
	private static final double[] INVD = new double[] { 2.053191626637759, 1.6763848301838038,
			0.6897673349851,
			0.14810397642748008, 0.015198666563616457, 0.0005475938084995345,
			1.0507500716444169e-9 };
	private static final double[] INVE = new double[] { 6.657904643501103, 5.463784911164114,
			1.7848265399172913,
			0.29656057182850487, 0.026532189526576124, 0.0012426609473880784,
			2.71155556874348757815e-5, 2.01033439929228813265e-7 };
	private static final double[] INVF = new double[] { 0.599832206555888,
			0.1369298809227358, 0.014875361290850615, 0.0007868691311456133,
			1.8463183175100548e-5, 1.421511758316446e-7, 2.04426310338993978564e-15 };
}
