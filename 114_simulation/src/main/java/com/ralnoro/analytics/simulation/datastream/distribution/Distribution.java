package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * The Distribution interface describes the statistical
 * methods common to all distributions.
 *
 */
public interface Distribution
		extends DoubleDataStream
{

	/**
	 * The Random Stream variable parameter name
	 */
	final static String RANDOM_STREAM_SEED="Random Stream Seed";

	/**
	 * Used internally for comparing double real numbers.
	 */
	final static double EPSILON = 2.5e-323;

	/**
	 * Used internally for repetitive values.
	 */
	final static double ONE_M = 1.0;

	/**
	 * Used internally for repetitive values.
	 */
	final static double ONE_P = 1.0;


	/**
	 * Set a seed into this distribution's random number stream.
	*/
	public void setRandomStreamSeed(final Object value);

	/**
	 * Get the seed or stream used by the random number generator of this
	 * distribution.
	*/
	public Object getRandomStreamSeed();

	/**
	 * Change the uniform random number generator producing values for this
	 * distribution.
	 * <p>
	 * @param newRng The new random number generator.
	 */
	public void changeRandomStream(final RandomStream newRng);

	/**
	 * Get the underlying uniform random stream for this
	 * distribution.
	 * <p>
	 * @return The underlying uniform random number generator.
	 */
	public RandomStream getRandomStream();

	/**
	 * Sample the next value from the distribution
	 * @return The next value from the distribution
	 */
	public double sample();

	/**
	 * Return the cumulative probability at 'x' for the distribution,
	 * i.e., Pr{exp < x}=p.
	 * <p>
	 * @param x The X value at which to get the CDF.
	 * @return The CDF at the point 'x'.
	 */
	public double getCumulativeProbability(final double x);

	/**
	 * Return the X value for the given cumulative probability value
	 * for the distribution, i.e., find X such that Pr{exp < X}=p.
	 * <p>
	 * @param p The cumulative probability value for which to get the 
	 * corresponding X value.
	 * @return The X value for the given cumulative probability value.
	 */
	public double getInverse(final double p);
}
