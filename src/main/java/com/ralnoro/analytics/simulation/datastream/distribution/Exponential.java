package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * The Exponential class generates random variates from a exponential 
 * distribution.
 *
 */
public class Exponential
		extends AbstractDistribution
		implements ContinuousDistribution, DoubleDataStream
{

	/**
	 * The Mean parameter name
	 */
	@StreamParameter(name="Mean", valueType=double.class, defaultValue="1.0", constraints=">0.0", setter="setLambda", getter="getLambda")
	public final static String LAMBDA="Mean";

	/**
	 * Holds the mean, not a rate. sample multiplies by it and the CDF and density divide by it.
	 */
	private double _lambda = 1;

	/**
	 * Default constructor
	 */
	public Exponential()
	{}

	/**
	 * Create an Exponential generator
	 * @param stream The underlying uniform stream
	 */
	public Exponential(RandomStream stream) {
		super(stream);
	}
	
	/**
	 * Create the Exponential distribution with the default random number generator.
	 * @param lambda The lambda parameter.
	 */
	public Exponential(double lambda)
	{
		this(null, lambda);
	}

	/**
	 * Create the Exponential distribution.
	 * @param stream The underlying uniform stream
	 * @param lambda The lambda parameter.
	 * @throws IllegalArgumentException Thrown if parameters are invalid
	 */
	public Exponential(RandomStream stream, double lambda) throws IllegalArgumentException {
		this(stream);
		
		setLambda(lambda);
		// Runs after setLambda so the stored value passes the full parameter check.
		validateParameters();
	}

	/** Set the mean parameter value.
	 * @param value The new value for the mean parameter.
	 * @throws IllegalArgumentException Thrown if an invalid value is given.
	 */
	public void setLambda(double value) throws IllegalArgumentException
	{
		// The negated comparison also rejects NaN. Zero and negative means fail.
		if (!(value >= EPSILON))
		{
			String msg = new String
			(
				"Invalid parameter value: Mean must be > 0"
			);

			throw new IllegalArgumentException(msg);
		}

		_lambda = value;
	}

	/**
	 * Get the lambda value for the Exponential distribution
	 * @return The lambda value for the Exponential distribution
	 */
	public double getLambda()
	{
		return _lambda;
	}

	/**
	 * Sample the next value from the Exponential distribution
	 * @return The next value from the Exponential distribution
	 */
	public double sample()
	{
		// Inverse transform. Using 1 - u keeps the log argument positive when u is 0. Example:
		// mean 2, u=0.5 gives 2 * ln 2 ≈ 1.386.
		return -Math.log(1.0 - _rng.sample()) * _lambda;
	}

	/**
	 * Peek the next value from the Exponential distribution
	 * @return The next value from the Exponential distribution
	 */
	public double peek()
	{
		getRandomStream().mark();
		double result = sample();
		getRandomStream().resetToMark();
		return result;
	}

	/**
	 * Return the cumulative probability at 'x' for the exponential
	 * distribution.
	 * @param x The X value at which to get the CDF.
	 * @return	The CDF at the point 'x'.
	 */
	public double getCumulativeProbability(final double x)
	{
		// Nonpositive x has zero cumulative probability.
		return (x <= 0.0) ? 0.0 : ONE_P - Math.exp(-x / _lambda);
	}

	/**
	 * Return the X value for the given cumulative probability value
	 * for the exponential distribution, i.e., find X such that
	 * Pr{exp < X}=p.
	 *
	 * @param p The cumulative probability value for which to get
	 * the corresponding X value.
	 * @return The X value for the given cumulative probability
	 * value.
	 */
	public double getInverse(final double p)
	{
		// p = 1 is handled explicitly because -log(0) times the mean is infinite.
		return (p == ONE_P) ?
		   Double.POSITIVE_INFINITY :
		   -Math.log(ONE_P - p) * _lambda ;
	}

	/**
	 * Return the probability density at 'x' for the exponential 
	 * distribution, i.e. f(x).
	 * @param x The X value at which to get the pdf.
	 * @return The pdf at the point 'x'.
	 */
	public double getDensity(final double x)
	{
		return (x < 0.0) ? 0.0 : Math.exp(-x / _lambda) / _lambda;
	}
}
