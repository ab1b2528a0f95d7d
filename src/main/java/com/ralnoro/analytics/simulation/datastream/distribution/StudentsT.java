package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * Javadoc documentation for class com.ralnoro.analytics.simulation.datastream.distribution.StudentsT
 * 
 * A non-uniform pseudorandom number stream originating from a t distribution. 
 *  
 *
 */

public class StudentsT extends AbstractDistribution implements
		ContinuousDistribution, DoubleDataStream {
	
	/**
	 * The degrees of freedom of the distribution.
	 */
	@StreamParameter(name = "Degrees of Freedom", valueType = int.class,
			defaultValue = "1",
			constraints = ">0",
			setter = "setK",
			getter = "getK")
	public static final String K = "Degrees of Freedom";
	
	private int _k = 1;
	
	/**
	 * Creates a new t distribution.
	 */
	public StudentsT() {
		super();
	}
	
	/**
	 * Creates a new t distribution using a random stream.
	 * 
	 * @param s
	 *            The random stream to use.
	 */
	public StudentsT(RandomStream s) {
		super(s);
	}
	
	/**
	 * Creates a new t distribution.
	 * 
	 * @param k
	 *            The degrees of freedom of the distribution.
	 */
	public StudentsT(int k) {
		this(null, k);
	}
	
	/**
	 * Creates a new t distribution using a random stream.
	 * 
	 * @param s
	 *            The random stream to use.
	 * @param k
	 *            The degrees of freedom of the distribution.
	 */
	public StudentsT(RandomStream s, int k) throws IllegalArgumentException {
		this(s);
		
		setK(k);
		
		validateParameters();
	}
	
	/**
	 * Sets the degrees of freedom of the distribution.
	 * 
	 * @param value
	 *            The degrees of freedom of the distribution.
	 */
	public void setK(int value) {
		_k = value;
	}
	
	/**
	 * Returns the degrees of freedom of the distribution.
	 * 
	 * @return The degrees of freedom of the distribution.
	 */
	public double getK() {
		return _k;
	}

	/**
	 * Sampling is not implemented; always returns 1.0.
	 * 
	 * @return The constant 1.0.
	 */
	public double sample() {
		double q1 = 1.0;
		return q1;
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
	 * The density function is not implemented; always returns 1.0.
	 * 
	 * @param x
	 *            The value at which to evaluate the density function.
	 * @return The constant 1.0.
	 */
	public double getDensity(double x) {
		double q0 = 1.0;
		return q0;
	}

	/**
	 * The cumulative probability is not implemented; always returns 1.0.
	 * 
	 * @param x
	 *            The value at which to evaluate the cumulative probability.
	 * @return The constant 1.0.
	 */
	public double getCumulativeProbability(double x) {
		double q2 = 1.0;
		return q2;
	}

	/**
	 * Returns the inverse cumulative probability, given a cumulative probability p. If p is 0 or 1,
	 * the method returns Double.NEGATIVE_INFINITY and Double.POSITIVE_INFINITY.
	 * 
	 * @param p
	 *            The probability at which to evaluate the inverse distribution function.
	 * @throws IllegalArgumentException Throws an exception if the probability is outside the
	 *        domain {0, ..., 1}
	 * @return The inverse cumulative probability of this distribution evaluated at p.
	 */
	public double getInverse(double p) throws IllegalArgumentException {
		
		// 0 and 1 map to infinite values before any formula runs.
		if  (  (p > 1) || (p < -2.5e-323)  ) {
			String msg = new String( "Invalid parameter value: " +p  );

			msg +=  ",\n\t ";
			msg +=  " p must be <= 1 and >= 0";
			throw new IllegalArgumentException( msg );
		} else if (p == 1) {
			return Double.POSITIVE_INFINITY;
		} else if (p == 0) {
			return Double.NEGATIVE_INFINITY;
		}
		
		// With one degree of freedom, the closed form gives 1 for p = 0.75.
		if (_k == 1) return Math.tan(Math.PI * (p - 0.5));
		// With two degrees of freedom, p = 0.75 gives sqrt(1/0.375 - 2), about 0.8165.
		if (_k == 2) return Math.signum(p - 0.5) * Math.sqrt(1.0 / (2.0 * p * (1.0 - p)) - 2.0);

		// Other k use an approximation in a = 1/(k - 0.5); for example, k = 3 gives a = 0.4.
		double a = 1.0 / (_k - 0.5);
	    double b = 48.0 / (a * a);
	    double c = (((20700.0 * a / b - 98.0) * a - 16.0) * a + 96.36);
	    double d = ((94.5 / (b + c) - 3.0) / b + 1.0) * Math.sqrt(a * Math.PI / 2.0) * _k;
	    double pt = 2.0 * Math.min(p, 1.0 - p);
	    double x = d * pt;
	    double y = Math.pow(x, 2.0 / _k);
	    
	    // Larger y switch to a correction built on the standard normal quantile of the smaller tail.
	    if (y>0.05+a) {
	    	x = Normal.cdfinv(0.5 * pt);
	    	y = x*x;
	    	if (_k < 5) c += 0.3*(_k-4.5)*(x+0.6);
	    	c = (((0.05*d*x-5.0)*x-7.0)*x-2.0)*x+b+c;
	    	y = (((((0.4*y+6.3)*y+36.0)*y+94.5)/c - y-3.0)/b+1.0)*x;
	    	y = a*y*y;
	    	// For y <= 0.1, exp(y) - 1 is replaced by its series y + y^2/2 + y^3/6 + y^4/24 in
	    	// nested form, which avoids cancellation near zero.
	    	if ( y > 0.1) {
	    		y = Math.exp(y) - 1.0;
	    	} else {
	    		y = (((y+4.0)*y+12.0)*y*y/24.0) + y;
	    	}
	    } else {
	    	y = ((1.0/(((_k+6.0)/(_k*y)-0.089*d-0.822)*(_k+2.0)*3.0)+0.5/(_k+4.0))*y-1.0)*(_k+1.0)/(_k+2.0) + 1.0/y;
	    }
	    
	    return Math.signum(p - 0.5) * Math.sqrt(_k*y);
	}
}
