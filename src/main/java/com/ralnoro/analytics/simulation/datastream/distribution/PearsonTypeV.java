package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * Javadoc documentation for class com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeV
 * 
 * A non-uniform pseudorandom number stream originating from a Pearson Type V distribution. 
 *  
 *
 */

public class PearsonTypeV extends AbstractDistribution implements
		ContinuousDistribution, DoubleDataStream {
	
	/**
	 * The shape parameter of the distribution.
	 */
	@StreamParameter(name = "Shape", valueType = double.class,
			defaultValue = "1.0",
			constraints = ">0.0",
			setter = "setAlpha",
			getter = "getAlpha")
	public static final String ALPHA = "Shape";
	
	/**
	 * The scale parameter of the distribution.
	 */
	@StreamParameter(name = "Scale", valueType = double.class,
			defaultValue = "1.0",
			constraints = ">0.0",
			setter="setBeta",
			getter = "getBeta")
	public static final String BETA = "Scale";
	
	private double _alpha = 1.0;
	private double _beta = 1.0;
	private Gamma _y;
	
	/**
	 * Creates a new Pearson Type V distribution.
	 */
	public PearsonTypeV () {
		super();
		// The Gamma starts from the default fields. The setters then keep its parameters at _alpha
		// and 1/_beta.
		_y =new Gamma(getRandomStream(), _alpha, 1/_beta);
	}

	/**
	 * Creates a new Pearson Type V distribution using a random stream.
	 * 
	 * @param s
	 *            The random stream to use.
	 */
	public PearsonTypeV (RandomStream s) {
		super(s);
		_y = new Gamma(getRandomStream(), _alpha, 1/_beta);
	}

	/**
	 * Creates a new Pearson Type V distribution.
	 * 
	 * @param alpha
	 *            The shape parameter of the distribution.
	 * @param beta
	 *            The scale parameter of the distribution.
	 *            
	 * @throws IllegalArgumentException Throws an exception if the values for alpha or beta are outside the
	 *             domain of the distribution.
	 */
	public PearsonTypeV (double alpha, double beta) {
		this(null, alpha, beta);
	}
	
	/**
	 * Creates a new Pearson Type V distribution using a random stream.
	 * 
	 * @param s
	 *            The random stream to use.
	 * @param alpha
	 *            The shape parameter of the distribution.
	 * @param beta
	 *            The scale parameter of the distribution.
	 * 
	 * @throws IllegalArgumentException Throws an exception if the values for alpha or beta are outside the
	 *             domain of the distribution.
	 */
	public PearsonTypeV (RandomStream s, double alpha, double beta) throws IllegalArgumentException {
		this(s);
		
		setAlpha(alpha);
		setBeta(beta);
		
		validateParameters();			
	}
	
	/**
	 * Sets the shape parameter of the distribution.
	 * 
	 * @param value
	 *            The shape parameter of the distribution.
	 * 
	 * @throws IllegalArgumentException Throws an exception if the value is outside the
	 *             domain of the distribution.
	 */
	public void setAlpha(double value) throws IllegalArgumentException {
		if (value < 2.5e-323) {
			throw new IllegalArgumentException("Shape parameter should be > 0");
		}
		
		_alpha = value;
		// this(s) sets _y before any constructor calls the setters, so the Gamma used by sample()
		// is updated.
		if (_y != null) {
			_y.setAlpha(_alpha);
		}
	}
	
	/**
	 * Returns the shape parameter of the distribution.
	 * 
	 * @return The shape parameter of the distribution.
	 */
	public double getAlpha() {
		return _alpha;
	}
	
	/**
	 * Sets the scale parameter of the distribution.
	 * 
	 * @param value
	 *            The scale parameter of the distribution.
	 *            
	 * @throws IllegalArgumentException Throws an exception if the value is outside the
	 *             domain of the distribution.
	 */
	public void setBeta(double value) throws IllegalArgumentException {
		if (value < 2.5e-323) {
			throw new IllegalArgumentException("Scale Parameter should be > 0");
		}
		
		_beta = value;
		if (_y != null) {
			// The Gamma takes the reciprocal of the scale; for example, beta = 4 sets it to 0.25.
			_y.setLambda(1/_beta);
		}
	}
	
	/**
	 * Returns the scale parameter of the distribution.
	 * 
	 * @return The scale parameter of the distribution.
	 */
	public double getBeta() {
		return _beta;
	}
	
	/**
	 * Returns a pseudorandom number from this distribution and advances the random stream.
	 * 
	 * @return A pseudorandom number from this distribution.
	 */
	public double sample() {
		// A Pearson Type V variate is the reciprocal of a Gamma variate.
		return 1 / _y.sample();
	}

	/**
	 * Returns the next pseudorandom number from this distribution without advancing the random
	 * stream.
	 * 
	 * @return The next pseudorandom number from this distribution.
	 */
	public double peek() {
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
		// x at or below zero, or under 2.5e-323, is outside the support and has density 0.
		if (x < 2.5e-323) {
			return 0.0;
		} else {
			// For example, alpha = 1, beta = 1 and x = 1 give exp(-1)/gamma(1), about 0.3679.
			return (Math.pow(x, (-_alpha - 1)) * Math.exp(-(_beta / x)) * Math.pow(_beta, _alpha)
					* 1.0) / Gamma.GammaFuncs.gamma(_alpha);
		}
	}
	
	/**
	 * Returns the cumulative probability P(X <= x) for a random variable from this distribution.
	 * 
	 * @param x
	 *            The value at which to evaluate the cumulative probability.
	 * @return The cumulative probability of this distribution evaluated at x.
	 */
	public double getCumulativeProbability(double x) {
		if (x > 2.5e-323) {
			Gamma y = new Gamma(_alpha, 1 / _beta);
			// X <= x holds exactly when the Gamma variate is >= 1/x, so the result is one minus
			// the Gamma CDF at 1/x. For example, x = 2 evaluates that CDF at 0.5.
			return 1 - y.getCumulativeProbability(1 / x);
		} else {
			return 0.0;
		}
	}
	
	/**
	 * Returns the inverse cumulative probability, given a cumulative probability p.
	 * 
	 *  @param p
	 *      The probability at which to evaluate the inverse distribution function.
	 * 
	 * @throws UnsupportedOperationException Returns an exception if called. This method is not implemented yet.
	 */
	public double getInverse(double p) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Not Implemented Yet");
	}

}
