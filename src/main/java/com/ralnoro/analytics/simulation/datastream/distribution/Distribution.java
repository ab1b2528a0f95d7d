package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * A random variable distributed according to a probability
 * distribution.  The {@link #sample sample} method generates
 * a variate. That is, every time it is called it generates
 * a number according to that distribution.
 * The {@link #getCumulativeProbability getCumulativeProbability}
 * and {@link #getInverse getInverse} methods pertain
 * to the distribution itself and return values independent of
 * the underlying randomness of the distribution.
 *<p>Parameterized distributions have a no-arguments public constructor
 *and property setting methods (see {@link DataStreamSupport} 
 *for details on setting properties using those methods.)
 *@see <a href=DistributionManipulator.html>DistributionManipulator</a>
 */
public interface Distribution extends DoubleDataStream
{
	/**
	* Random stream seed.
	*/
	public static final String RANDOM_STREAM_SEED="Random Stream Seed";
	
	/**
	 * About five times Double.MIN_VALUE, so comparisons against it are near-exact tests.
	 */
	public static final double EPSILON=2.5e-323; 

  	/**
  	 * Adding or subtracting 2*EPSILON from 1.0 rounds back to 1.0 in double arithmetic, so ONE_M
  	 * and ONE_P both equal 1.0 exactly.
  	 */
  	public static final double ONE_M = 1.0 - 2.0*EPSILON;
   
   	public static final double ONE_P = 1.0 + 2.0*EPSILON;

 	/**
	 * Changes the random stream seed.
	 * @see #getRandomStreamSeed getRandomStreamSeed
	 *@param value the seed (see {@link RandomStream} documentation for allowable values).
	 */	
	public
	void setRandomStreamSeed(Object value);
	
	
	/**
	 * Returns the random stream seed.
	 *
	 *@return the seed value.
	 */
	public
	Object getRandomStreamSeed();

	 /**
	  * Changes the random stream for this distribution.
	  *@param rng the new random stream.
	  */

	 public void changeRandomStream(RandomStream rng);

	 /**
	  * Returns the random stream for this distribution.
	  *@return the random stream.
	  */

	 public RandomStream getRandomStream();

    /**
     * Generates a sample from this distribution.
     */

    public double sample();

    /**
     * Returns the cumulative probability that a random deviate
     * {@code X} is less than or equal to the given {@code x}.
     */

    public double getCumulativeProbability(double x);

    /**
     * Returns the {@code x} such that
     * the cumulative probability that a random deviate
     * {@code X} is less than or equal to the given {@code x}
     * is {@code p} for 0 <= {@code p} <=1.
     *@param p the cumulative probability
     */

    public double getInverse(double p);
}
