package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * The Erlang class generates random variates from a Erlang 
 * distribution.
 * Erlang is a special case of the gamma distribution with an integer alpha.
 * This distribution has two parameters:
 * The parameter K is a step (k > 0), and the parameter Lambda (lambda > 0).
 *
 */
public class Erlang
		extends AbstractDistribution
		implements ContinuousDistribution, DoubleDataStream
{

	/**
	 * The K parameter name
	 */
	@StreamParameter(name="K", valueType=int.class, defaultValue="1", constraints=">0", setter="setK", getter="getK")
	public final static String K = "K";

	/**
	 * The Lambda parameter name
	 */
	@StreamParameter(name="Lambda", valueType=double.class, defaultValue="1.0", constraints=">0.0", setter="setLambda", getter="getLambda")
	public final static String LAMBDA = "Lambda";
	
	/**
	 * Field initializers run after the superclass constructor, so the Gamma receives the stream
	 * that constructor installed.
	 */
	private Gamma _gamma = new Gamma(getRandomStream());
	
	/**
	 * Default constructor
	 */
	public Erlang()
	{}

	/**
	 * Create an Erlang distribution
	 * @param stream The underlying uniform stream
	 */
	public Erlang(RandomStream stream) {
		super(stream);
	}
	
	/**
	 * Create the Erlang distribution with the default random number generator.
	 * @param k The K parameter.
	 * @param lambda The lambda parameter.
	 */
	public Erlang(int k, double lambda)
	{
		this(null, k, lambda);
	}

	/**
	 * Create the Erlang distribution.
	 * @param stream The underlying uniform stream
	 * @param k The K parameter.
	 * @param lambda The lambda parameter.
	 * @throws IllegalArgumentException Thrown if parameters are invalid
	 */
	public Erlang(RandomStream stream, int k, double lambda)
			throws IllegalArgumentException
	{

		this(stream);
		// k becomes Gamma's alpha and lambda its lambda. All Erlang results are delegated to this
		// Gamma.
		_gamma.setAlpha(k);
		_gamma.setLambda(lambda);
		
		validateParameters();
	}

	/**
	 * Set the k parameter value.
	 * @param k The value for the k parameter.
	 * @throws IllegalArgumentException Thrown if an invalid value is given.
	 */
	public void setK(int k) 
			throws IllegalArgumentException
	{
		// No check here. Rejection of k is left to Gamma.setAlpha and validateParameters.
		_gamma.setAlpha(k);
	}

	/**
	 * Get the k parameter value.
	 * @return The value for the k parameter.
	 */
	public int getK()
	{ return (int)_gamma.getAlpha(); }


	public void setLambda(double lambda) 
	{
		_gamma.setLambda(lambda);
	}

	public double getLambda()
	{
		return _gamma.getLambda();
	}
	
	/**
	 * Sample the next value from the Erlang distribution
	 * @return The next value from the Erlang distribution
	 */
	public double sample()
	{
		// peek marks getRandomStream(), so it matches this draw only while _gamma samples from
		// that same stream.
		return _gamma.sample();
	}

	/**
	 * Peek the next value from the Erlang distribution
	 * @return The next value from the Erlang distribution
	 */
	public double peek()
	{
		getRandomStream().mark();
		double result = sample();
		getRandomStream().resetToMark();
		return result;
	}

	/**
	 * Return the probability density at 'x' for the Erlang distribution,
	 * i.e., f(x).
	 * @param x The X value at which to get the pdf.
	 * @return The pdf at the point 'x'.
	 */

	public double getDensity(final double x)
	{
		return _gamma.getDensity(x);
	}
	
	/**
	 * Return the cumulative probability at 'x' for the 
	 * Erlang distribution.
	 * @param x The X value at which to get the CDF.
	 * @return The CDF at the point 'x'.
	 */
	public double getCumulativeProbability(final double x)
	{
		return _gamma.getCumulativeProbability(x);
	}

	/**
	 * Return the X value for the given cumulative probability
	 * value for the Erlang distribution, i.e., find X such that
	 * Pr{exp < X}=p.
	 *
	 * @param p The cumulative probability value for which to get 
	 * the corresponding X value.
	 * @return The X value for the given cumulative probability 
	 *	  value.
	 */

	public double getInverse(final double p)
	{
		return _gamma.getInverse(p);
	}
}
