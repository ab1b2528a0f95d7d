package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DataStreamUtilities;
import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

import java.util.Vector;

/**
 * The DiscreteUniform class generates random variates
 * from a discrete uniform distribution.
 */
public class DiscreteUniform
		extends AbstractDistribution
		implements DiscreteDistribution, DoubleDataStream
{

	/**
	 * The lower end of support parameter name
	 */
	@StreamParameter(name="i", valueType=int.class, defaultValue="0", setter="setI", getter="getI")
	public final static String I="i";

	/**
	 * The upper end of support parameter name
	 */
	@StreamParameter(name="j", valueType=int.class, defaultValue="1", setter="setJ", getter="getJ")
	public final static String J="j";


	private int _i = 0;
	private int _j = 1;
	/**
	 * _range counts the integers in [i, j] inclusive, e.g. i=0, j=1 gives 2. Every write to _i or
	 * _j must recompute it, because sample and the probability methods read _range rather than i
	 * and j.
	 */
	private int _range = _j - _i + 1;

	/**
	 * Default constructor
	 */
	public DiscreteUniform()
	{}

	/**
	 * Create a DiscreteUniform
	 *
	 * @param stream The random stream of underlying uniform distribution
	 */
	public DiscreteUniform(RandomStream stream) {
		super(stream);
	}

	/**
	 * Create a DiscreteUniform with the default random number generator.
	 * @param i the minimum value. The default value is 0.
	 * @param j the maximum value. The default value is 1.
	 */
	public DiscreteUniform(int i, int j)
	{
		this(null, i, j);
	}

	/**
	 * Create a DiscreteUniform
	 * @param stream The random stream of underlying uniform distribution
	 * @param i the minimum value. The default value is 0.
	 * @param j the maximum value. The default value is 1.
	 * @throws IllegalArgumentException Thrown if parameters are invalid
	 */
	public DiscreteUniform(RandomStream stream, int i, int j)
		   throws IllegalArgumentException
	{
		this(stream);
		// setI and setJ do not check i <= j, so setting i before j can pass through a state where
		// i > j. The check runs only once both are set.
		setI(i);
		setJ(j);
		validateParameters();
	}

	/**
	 * Set the minimum value
	 * @param i the minimum value
	 */
	public void setI(int i)
	{
		_i = i;
		// Computed from the current _j, so after setI alone the range can be zero or negative
		// until j is set.
		_range = getJ() - getI() + 1;
	}

	/**
	 * Get the minimum value
	 * @return The minimum value
	 */
	public int getI()
	{ return _i;	}

	/**
	 * Set the maximum value
	 * @param j the maximum value
	 */
	public void setJ(int j)
	{
		_j = j;
		_range = getJ() - getI() + 1;
	}

	/**
	 * Get the maximum value
	 * @return The maximum value
	 */
	public int getJ()
	{ return _j;	}


	/**
	 * Validate the parameters
	 *
	 * Valid parameters:
	 *  i <= j
	 *  
	 * @param names The name of parameters
	 * @param values The parameter values
	 * @throws IllegalArgumentException Thrown if parameters are invalid
	 */
	@Override
	public void validateParameters(final String[] names, final Object[] values)
	{
		super.validateParameters(names, values);

		// Starts from the current fields, so a parameter missing from names keeps its present
		// value during the i <= j check.
		int iValue = getI();
		int jValue = getJ();

		if ((names != null) && (values != null)) {
			for (int i = 0; i < names.length; i++) {
				if (names[i].equals(I)) {
					iValue = (Integer) DataStreamUtilities.validateParameterValue(
							getClass(), I, values[i]);
				}

				if (names[i].equals(J)) {
					jValue = (Integer) DataStreamUtilities.validateParameterValue(
							getClass(), J, values[i]);
				}
			}
		}

		// Equal bounds are allowed and give a single value with range 1.
		if (iValue > jValue) {
			throw new IllegalArgumentException("Invalid parameters"
					+ " : i must be <= j");
		}
	}

	/**
	 * Set the parameters of the discrete uniform distribution.
	 * <p>
	 * The parameters are stored in the input argument vector as follows:<br>
	 * (i,j)
	 * <p>
	 * @param values (i,j) where i and j are the parameters of the discrete
	 * uniform distribution.
	 * @throws IllegalArgumentException Thrown if an invalid parameter setting
	 * is attempted.
	 */
	@SuppressWarnings("unchecked")
	public void setIJ(final Vector values) throws IllegalArgumentException
	{
		if (values == null) {
			String msg = new String("Invalid argument - null vector.");
			throw new IllegalArgumentException(msg);
		}

		if (values.size() != 2) {
			String msg = new String("Input vector must contain two values.");
			throw new IllegalArgumentException(msg);
		}

		if (
			(values.get(0) instanceof Number)
			&& (values.get(1) instanceof Number)
		) {
			double iValue = ((Number) values.get(0)).doubleValue();
			double jValue = ((Number) values.get(1)).doubleValue();

			Double testI = new Double(iValue);
			Double testJ = new Double(jValue);

			// intValue truncates toward zero, so 2.5 fails with |2 - 2.5| = 0.5. Values beyond int
			// range become Integer.MAX_VALUE or MIN_VALUE and also fail.
			if (Math.abs(testI.intValue() - iValue) > Distribution.EPSILON) {
				throw new IllegalArgumentException("i must be an integer");
			}
			if (Math.abs(testJ.intValue() - jValue) > Distribution.EPSILON) {
				throw new IllegalArgumentException("j must be an integer");
			}

			if (jValue < iValue) {
				String msg = new String("Invalid parameters : i must be <= j");
				throw new IllegalArgumentException(msg);
			}

			// Fields change only after every check passes, so a rejected vector leaves the
			// previous i, j and range as they were.
			_i = testI.intValue();
			_j = testJ.intValue();

			_range = _j - _i + 1;
		} else {
			String msg = new String("Input values must be numbers.");
			throw new IllegalArgumentException(msg);
		}
	}


	/**
	 * Get the parameters of the discrete uniform distribution.
	 * <p>
	 * The parameters are stored in the returned vector as follows:<br>
	 * (i,j)
	 * <p>
	 * @return A vector containing the parameters (i,j) of the discrete
	 * uniform distribution.
	 */
	@SuppressWarnings("unchecked")
	public Vector getIJ()
	{
		// Returns the bounds as Double, not Integer, matching the numeric form setIJ accepts.
		Vector vals = new Vector();

		vals.add(new Double(_i));
		vals.add(new Double(_j));

		return vals;
	}

	/**
	 * Sample the next value from the discrete uniform distribution
	 * @return The next value from the discrete uniform distribution
	 */
	public double sample()
	{
		// For u in [0,1), floor(range * u) is 0..range-1. Example: i=3, j=5, u=0.7 gives 3 +
		// floor(2.1) = 5.
		return _i + Math.floor(_range * _rng.sample());
	}

	/**
	 * Peek the next value from the discrete uniform distribution
	 * @return The next value from the discrete uniform distribution
	 */
	public double peek()
	{
		// The stream is marked and reset, so this returns the value the next sample() would
		// produce without consuming it.
		getRandomStream().mark();
		double result = sample();
		getRandomStream().resetToMark();
		return result;
	}

	/**
	 * Return the cumulative probability at 'x' for the discrete uniform
	 * distribution.
	 * <p>
	 * @param x The X value at which to get the CDF.
	 * @return The CDF at the point 'x'.
	 */
	public double getCumulativeProbability(final double x)
	{
		// floor lets non-integer x work. Example: i=3, j=5, x=3.5 gives (3 - 3 + 1) / 3 = 1/3.
		if (x < _i)
			return 0.0;

		else if (x > _j)
			return 1.0;

		else
			return (Math.floor(x) - _i + 1.0) / _range;
	}

	/**
	 * Return the X value for the given cumulative probability value
	 * for the discrete uniform distribution, i.e., find X such that Pr{exp < X}=p.
	 * <p>
	 * @param p The cumulative probability value for which to get the
	 * corresponding X value.
	 * @return Returns the X value for the given cumulative probability value.
	 * @throws IllegalArgumentException Thrown when p > 1 or p < 0
	 */
	public double getInverse(final double p)
	{
		// p may fall below zero by up to EPSILON, to absorb rounding.
		if (p > 1.0 || p < -Distribution.EPSILON)
		{
			String msg = new String("Invalid parameter value: " + p);
			msg += (",\n\t " + " p must be <= 1 and >= 0");
			throw new IllegalArgumentException(msg);
		}

		// p = 0 maps to i - 1, the largest integer whose cumulative probability is 0.
		if (p == 0.0)
		{
			return _i - 1;
		}

		// Example: i=3, j=5, p=0.5 gives 3 + ceil(1.5) - 1 = 4.
		return _i + Math.ceil(_range * p) - 1;
	}

	/**
	 * Return the P(X) for the given X value for the discrete uniform
	 * distribution.
	 * <p>
	 * @param x The X value for which P(X) is being requested.
	 * @return The P(X) for the given X value.
	 */
	public double getProbability(final int x)
	{
		// Every integer in [i, j] has the same mass, 1/range. Everything outside has none.
		if ((x < _i) || (x > _j))
		{
			return 0.0;
		}

		return 1.0/_range;
	}

}
