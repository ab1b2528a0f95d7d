package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.InputRequirement;
import com.ralnoro.analytics.simulation.datastream.StreamContext;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * This represents an Empirical distribution dataset.  It provides interfaces
 * for observing an Empirical distribution, and methods for using and 
 * manipulating distributions created on top of this dataset.
 *
 *
 */
public class Empirical
		extends AbstractEmpirical
		implements ContinuousDistribution
{

	private final static String VAR_X = "X";
	private final static String VAR_C = "C";

		/**
	 * Create a empty Empirical
	 */
	public Empirical()
	{}

	/**
	 * Create an Empirical
	 * @param stream The random stream
	 */
	public Empirical(RandomStream stream) {
		super(stream);
	}

	/**
	 * Create an Empirical
	 *
	 * @param stream The random stream
	 * @param Xs The X Values
	 * @param Cs The C values
	 * @throws IllegalArgumentException Thrown if parameters are invalid
	 */
	public Empirical(RandomStream stream, double[] Xs, double[] Cs) throws IllegalArgumentException
	{
		super(stream, Xs, Cs);
	}

	/**
	 * Declares X and C as required numeric input variables for this dataset.
	 */
	protected StreamContext createStreamContext()
	{
		StreamContext context = new StreamContext(this);
		InputRequirement requirement = new InputRequirement(false);
		
		requirement.addVariable(VAR_X, false, Number.class);
		requirement.addVariable(VAR_C, false, Number.class);
		
		context.setInputRequirement(requirement);
		
		return context;
	}

	protected final double getC(int i) {
		// C values are stored as the Y series of the underlying dataset.
		return getY(i);
	}

	/**
	 * Non-implemented method. Required by the Distribution interface. Returns 0. 
	 * 
	 * @param x The X value
	 * @return the probability density function value at x
	 */
	public double getDensity(final double x)
	{
		return 0.0;
	}

	/**
	 * Non-implemented method. Required by the Distribution interface. Returns 0. 
	 * 
	 * @param x The X value at which to get the CDF.
	 * @return the cumulative probability at 'x' for the distribution, 
	 *         i.e., Pr{exp < x}=p.
	 */
	public double getCumulativeProbability(final double x)
	{
		return 0.0;
	}
	
	/**
	 * Empirical assumes adjacent C-values are joined with straight line.
	 * 
	 * @return The value for the given cumulative probability value
	 * for the distribution, i.e. find X such that Pr{exp < X}=p.
	 */
	public double getInverse(final double p)
	{
		int i = 0;		
		// p at or below the first C returns the first X, so nothing is interpolated below the
		// table.
		if (p <= getC(i))
		{
			return getX(i);
		}
		// Stops at the first i with C(i) >= p, capped at the last index. From the second point on,
		// C(i-1) < p <= C(i), so the divisor below is positive.
		for (i = 1; i < getDataLength() - 1; i++) {
			if (p > getC(i)) continue;
			break;
		}
		// Linear interpolation. Example: X={0,10,20}, C={0,0.5,1}, p=0.75 gives i=2 and 10 + 0.25
		// * 10 / 0.5 = 15.
		return getX(i - 1) + (p - getC(i - 1)) * (getX(i) - getX(i - 1)) / (getC(i) - getC(i - 1));		
	}

	/**
	 * Sample the next value from the distribution
	 * @return The next value
	 */
	protected double sampleImpl() {
		double u = _rng.sample();
		return getInverse(u);
	}

	/**
	 * Validate the parameters
	 * 
	 * Valid parameters:
	 * X,C values must be dataset
	 * C Values must be >= 0
	 * C Values must not decrease in value
	 * Last C value must be 1.0.
	 * 
	 * @param names The name of parameters
	 * @param values The parameter values
	 * @throws IllegalArgumentException Thrown if parameters are invalid
	 */
	public void validateParameters(String[] names, Object[] values) {
		super.validateParameters(names, values);
		// With no open dataset there are no C values to check.
		if (!isOpened()) {
			return;
		}
		int dataLength = getDataLength();
		// After the loop, max is the last C, because the values are checked to be non-decreasing.
		double max = getC(0);
		if (max < 0.0) {
			throw new IllegalArgumentException("C value is negative");
		}
		for (int i = 1; i < dataLength; i++) {
			double value = getC(i);
			if (value < 0.0) {
				throw new IllegalArgumentException("C value is negative");
			}
			if (value < max) {
				throw new IllegalArgumentException("C values should not decrease");
			}
			max = value;
		}
		
		// the last C value must equal 1.0 within a small tolerance
		if (max > 1.0000000000000004) {
			throw new IllegalArgumentException("last C value > 1.0");
		}
		if (max < 0.9999999999999994) {
			throw new IllegalArgumentException("last C value < 1.0");
		}
	}
}
