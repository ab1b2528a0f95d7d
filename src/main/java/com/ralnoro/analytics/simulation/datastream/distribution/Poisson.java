package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * Javadoc documentation for class com.ralnoro.analytics.simulation.datastream.distribution.Poisson
 * 
 * A non-uniform pseudorandom number stream originating from a Poisson distribution. 
 *  
 *
 */

public class Poisson extends AbstractDistribution implements
		DiscreteDistribution, DoubleDataStream {
	
	/**
	 * The mean of the distribution.
	 */
	@StreamParameter(name = "Mean", valueType = double.class,
			defaultValue = "1.0",
			constraints = ">0.0",
			setter = "setLambda",
			getter = "getLambda")
	public static final String LAMBDA = "Mean";
	
	private double _lambda = 1.0;
	
	/**
	 * Creates a new Poisson distribution.
	 */
	public Poisson () {
		super();
	}

	/**
	 * Creates a new Poisson distribution using a random stream.
	 * 
	 * @param s
	 *            The random stream to use.
	 */
	public Poisson (RandomStream s) {
		super(s);
	}
	
	/**
	 * Creates a new Poisson distribution.
	 * 
	 * @param lambda
	 *           The mean of the distribution.
	 */
	public Poisson (double lambda){
		this(null, lambda);
	}
	
	/**
	 * Creates a new Poisson distribution using a random stream.
	 * 
	 * @param s
	 *            The random stream to use.
	 * @param lambda
	 *           The mean of the distribution.
	 */
	public Poisson (RandomStream s, double lambda) throws IllegalArgumentException {
		this(s);		
		
		setLambda(lambda);
		
		validateParameters();			
	}
	
	/**
	 * Sets the mean of the distribution.
	 * 
	 * @param value
	 *            The mean of the distribution.
	 * 
	 * @throws IllegalArgumentException Throws an exception if the value is outside the
	 *             domain of the distribution.
	 */
	public void setLambda(double value) throws IllegalArgumentException {
		if (value < 2.5e-323) {
			throw new IllegalArgumentException("mean must be > 0");
		}
		
		_lambda = value;
	}
	
	/**
	 * Returns the mean of the distribution.
	 * 
	 * @return The mean of the distribution.
	 */
	public double getLambda() {
		return _lambda;
	}

	/**
	 * Returns a pseudorandom number from this distribution and advances the random stream.
	 * 
	 * @return A pseudorandom number from this distribution.
	 */
	public double sample() {
		// Uses the Knuth algorithm
		int x = -1;
		double prod = 0.0;
		// Sums the logs of uniforms until the sum falls below -lambda (the product falls below
		// exp(-lambda)) and returns the number of factors minus one. This takes lambda + 1 draws
		// on average, so the cost grows with lambda.
		double a = -_lambda;
		do {
			x++;
			prod += Math.log(_rng.sample());
		} while (prod >= a);
		return x;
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
	 * Returns the cumulative probability P(X <= x) for a random variable from this distribution.
	 * 
	 * @param x
	 *            The value at which to evaluate the cumulative probability.
	 * @return The cumulative probability of this distribution evaluated at x.
	 */
	public double getCumulativeProbability(double x) {
		// Negative x has probability 0. For 0 <= x < 1, only the i = 0 term is summed.
		if (x <= -2.5e-323) {
			return 0.0;
		}
		
		/* Sums the Poisson probability terms from zero to floor(x). This method
		 * does not use the regularized incomplete gamma function, but rather
		 * directly computes the sums
		 */
		
		double sum = 0.0;
		double logFact = 0.0;
		
		// Terms run up to floor(x), so a non-integer x counts as its floor. For example, lambda =
		// 1 and x = 1.5 give exp(-1)*(1 + 1), about 0.7358.
		for (int i = 0; i <= Math.floor(x); i++) {
			if (i > 0) {
				logFact += Math.log(i);
			}
			sum += Math.exp(i * Math.log(_lambda) - _lambda - logFact);
		}
		
		return sum;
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
	 * Returns the probability mass function of the distribution, evaluated at x.
	 * 
	 * @param x
	 *            The value at which to evaluate the pmf.
	 * @return The pmf evaluated at x.
	 */
	public double getProbability(int x) {
		if (x < 0) {
			return 0.0;
		}
		// For example, lambda = 2 and x = 0 give exp(-2), about 0.1353.
		return  Math.exp(x * Math.log(_lambda) - _lambda - logFactorial(x));
	}

	private static double logFactorial(int n) {
		double result = 0.0;
		for (int k = 2; k <= n; k++) {
			result += Math.log(k);
		}
		return result;
	}
}
