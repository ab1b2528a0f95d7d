package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * Javadoc documentation for class com.ralnoro.analytics.simulation.datastream.distribution.PearsonTypeVI
 * 
 * A non-uniform pseudorandom number stream originating from a Pearson Type VI distribution. 
 *  
 *
 */

public class PearsonTypeVI extends AbstractDistribution implements
		ContinuousDistribution, DoubleDataStream {
	
	/**
	 * The first shape parameter of the distribution.
	 */
	@StreamParameter(name = "Shape 1", valueType = double.class,
			defaultValue = "1.0",
			constraints = ">0.0",
			setter = "setAlpha1",
			getter = "getAlpha1")	
	public static final String ALPHA1 = "Shape 1";
	
	/**
	 * The second shape parameter of the distribution.
	 */
	@StreamParameter(name = "Shape 2", valueType = double.class,
			defaultValue = "1.0",
			constraints = ">0.0",
			setter = "setAlpha2",
			getter = "getAlpha2")	
	public static final String ALPHA2 = "Shape 2";
	
	/**
	 * The scale parameter of the distribution.
	 */
	@StreamParameter(name = "Scale", valueType = double.class,
			defaultValue = "1.0",
			constraints = ">0.0",
			setter = "setBeta",
			getter = "getBeta")
	public static final String BETA = "Scale";
	
	private double _alpha1 = 1.0;
	private double _alpha2 = 1.0;
	private double _beta = 1.0;
	
	private Gamma _y1;
	private Gamma _y2;
	
	/**
	 * Creates a new Pearson Type VI distribution.
	 */
	public PearsonTypeVI () {
		super();
		// Only _y1 carries the scale; _y2 keeps a scale of 1.0.
		_y1 = new Gamma(getRandomStream(), _alpha1, _beta);
		_y2 = new Gamma(getRandomStream(), _alpha2, 1.0);
	}
	
	/**
	 * Creates a new Pearson Type VI distribution using a random stream.
	 * 
	 * @param s
	 *            The random stream to use.
	 */
	public PearsonTypeVI (RandomStream s) {
		super(s);
		_y1 = new Gamma(getRandomStream(), _alpha1, _beta);
		_y2 = new Gamma(getRandomStream(), _alpha2, 1.0);
	}
	
	/**
	 * Creates a new Pearson Type VI distribution.
	 * 
	 * @param alpha1
	 *            The first shape parameter of the distribution.
	 * @param alpha2
	 *            The second shape parameter of the distribution.
	 * @param beta
	 *            The scale parameter of the distribution.
	 *            
	 * @throws IllegalArgumentException Throws an exception if the values for alpha1, alpha2 or beta are outside the
	 *             domain of the distribution.
	 */
	public PearsonTypeVI (double alpha1, double alpha2, double beta) {
		this(null, alpha1, alpha2, beta);
	}
	
	/**
	 * Creates a new Pearson Type VI distribution using a random stream.
	 * 
	 * @param s
	 *            The random stream to use.
	 * @param alpha1
	 *            The first shape parameter of the distribution.
	 * @param alpha2
	 *            The second shape parameter of the distribution.
	 * @param beta
	 *            The scale parameter of the distribution.
	 *            
	 * @throws IllegalArgumentException Throws an exception if the values for alpha1, alpha2 or beta are outside the
	 *             domain of the distribution.
	 */
	public PearsonTypeVI (RandomStream s, double alpha1, double alpha2, double beta) throws IllegalArgumentException {
		this(s);
		
		setAlpha1(alpha1);
		setAlpha2(alpha2);
		setBeta(beta);
		
		validateParameters();		
	}
	
	/**
	 * Sets the first shape parameter of the distribution.
	 * 
	 * @param value
	 *            The first shape parameter of the distribution.
	 *            
	 * @throws IllegalArgumentException Throws an exception if the value is outside the
	 *             domain of the distribution.
	 */
	public void setAlpha1(double value) throws IllegalArgumentException {
		// Like the other setters, this rejects zero, negatives and values under 2.5e-323 before
		// updating its Gamma.
		if (value < 2.5e-323) {
			throw new IllegalArgumentException("shape parameter should be > 0");
		}
		
		_alpha1 = value;
		if (_y1 != null) {
			_y1.setAlpha(_alpha1);
		}
	}
	
	/**
	 * Returns the first shape parameter of the distribution.
	 * 
	 * @return The first shape parameter of the distribution.
	 */
	public double getAlpha1() {
		return _alpha1;
	}
	
	/**
	 * Sets the second shape parameter of the distribution.
	 * 
	 * @param value
	 *            The second shape parameter of the distribution.
	 *            
	 * @throws IllegalArgumentException Throws an exception if the value is outside the
	 *             domain of the distribution.
	 */
	public void setAlpha2(double value) throws IllegalArgumentException {
		if (value < 2.5e-323) {
			throw new IllegalArgumentException("shape parameter should be > 0");
		}
		
		_alpha2 = value;
		if (_y2 != null) {
			_y2.setAlpha(_alpha2);
		}
	}
	
	/**
	 * Returns the second shape parameter of the distribution.
	 * 
	 * @return The second shape parameter of the distribution.
	 */
	public double getAlpha2() {
		return _alpha2;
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
			throw new IllegalArgumentException("scale parameter should be > 0");
		}
		
		_beta = value;
		if (_y1 != null) {
			// Only _y1 is rescaled, so changing beta scales the numerator of every sample.
			_y1.setLambda(_beta);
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
		// Java evaluates left to right, so _y1 draws before _y2 on each call.
		return _y1.sample() / _y2.sample();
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
	 * Resets the distribution to its initial state.
	 */
	public void reset() {
		super.reset();
		_y1.reset();
		_y2.reset();
	}
	
	/**
	 * Sets the distribution to use another substream of the RandomStream for random numbers.
	 */
	public void resetSubstream() {
		super.resetSubstream();
		_y1.resetSubstream();
		_y2.resetSubstream();
	}
	
	/**
	 * Returns the cumulative probability P(X <= x) for a random variable from this distribution.
	 * 
	 * @param x
	 *            The value at which to evaluate the cumulative probability.
	 * 
	 * @return The cumulative probability of this distribution evaluated at x.
	 */
	public double getCumulativeProbability(double x) {
		if (x > 2.5e-323) {
			Beta y = new Beta(_alpha1,_alpha2,0,1);
			// X/(X + beta) follows the Beta built from alpha1 and alpha2. For example, x = beta
			// evaluates that Beta CDF at 0.5.
			return y.getCumulativeProbability(x/(x+_beta));	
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

	/**
	 * Returns the pdf function of the distribution.
	 * 
	 * @param x
	 *            The value at which to evaluate the pdf function.
	 * 
	 * @return The pdf function evaluated at x.
	 */
	public double getDensity(double x) {
		// b1 is the beta function B(alpha1, alpha2). With both shapes equal to 1 it is 1.
		double b1 = (Gamma.GammaFuncs.gamma(_alpha1)*Gamma.GammaFuncs.gamma(_alpha2)) / Gamma.GammaFuncs.gamma(_alpha1+_alpha2);	
		if ( x < 2.5e-323) {
			return 0.0;
		} else {
			// For example, alpha1 = alpha2 = beta = 1 and x = 1 give 1/(1*1*2^2) = 0.25.
			return Math.pow((x/_beta), (_alpha1-1))/(_beta*b1*Math.pow((1+(x/_beta)), (_alpha1+_alpha2)));
		}
	}

	
		
	}
