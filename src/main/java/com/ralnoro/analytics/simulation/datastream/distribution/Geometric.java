package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/** Geometric distribution: the number of failures before the first success.
 *
 * f(k) = p*(1-p)&#94k
 * 
 * for k = 0,1,2,....
 *
 * 
 */
public class Geometric extends AbstractDistribution 
	implements DiscreteDistribution, DoubleDataStream {

    @StreamParameter(name = "Probability", valueType=double.class, defaultValue = "0.5", 
    		constraints = {">=0.0", "<=1.0"}, setter="setP", getter="getP")
    public static final String P = "Probability";

    private double _p = 0.5;
    /**
     * Initialised from _p, so it must stay declared after _p; setP keeps _q = 1 - _p from then on.
     */
    private double _q = 1 - _p;

	/**
	* Constructs a default geometric distribution having default 
	* probability 0.5
	**/
	public Geometric() {
		super();
	}

    
    /*************************************************************
     * Construct a default geometric distribution with the specified seed stream.
     * 
     * @param s the seed stream for generation of new values
     */
    public Geometric(RandomStream s) {
    		super(s);
    		
    }

	
    /**
	* Constructs a geometric distribution with the specified probability.
	*
	 * @param p specified probability of geometric law
	 **/
	public Geometric(double p) {
		this(null, p);
	}


	/**
	* Constructs a geometric distribution with the specified seed stream
	* and probability
	*
	 * @param s, the seed stream for generation of new values
	 * @param p specified probability of geometric law
	 **/
	public Geometric(RandomStream s, double p) throws IllegalArgumentException {
		this(s);
		setP(p);
		validateParameters();
	}
	

	/**************************************************************
     * Set p
     * 
     */
    public void setP(double value) throws IllegalArgumentException {
    	/** Error checking */
        
        if (!(value > 2.5e-323 && value < 1)) {
            // Both ends are excluded: p = 1 makes log(_q) infinite and p = 0 makes it zero, and
            // sample and getInverse divide by it.
            String msg = new String("Invalid parameter value: " + value );
            msg += ",\n\t " + P+ " must be > 0 and < 1";
            throw new IllegalArgumentException(msg);
        }
 
        
        _p = value;
        _q = 1-_p;
        
        
    }//end method setP

  
    /**************************************************************
     * Return p.
     * 
     */
    public double getP() {
    	return _p;
    }

	
    /**
     * Inversion: floor(ln U / ln q) counts failures from 0. Example: p = 0.5 and U = 0.2 give
     * floor(2.32) = 2.
     */
    @Override
    public double sample() {
    	/** Generate a U(0,1) random variate. */
    	/** Generate a geometric variate from the continuous uniform variate. */
    	return Math.floor(Math.log(_rng.sample()) / Math.log(_q));
    	
    	
    }

    
    @Override
    public double peek() {

        /** Mark the current stream state. */
        getRandomStream().mark();

        /** Get next value. */
        double result = sample();

        /** Reset the generator to previous marked state. */
        getRandomStream().resetToMark();

        /** return previously-generated value. */
        return result;
    }
    
    
    @Override
    public double getCumulativeProbability(final double x) {
    	if (x <= -2.5e-323)
    		return (0);    	

    	// Example: p = 0.5, x = 2 gives 1 - 0.5^3 = 0.875; a fractional x such as 2.7 is floored
    	// first.
    	return 1 - Math.pow(_q, (Math.floor(x) + 1));
    }

    
    @Override
    public double getInverse(final double p) {
    	// Check end points
    	if (p <= 2.5e-323) return (0);
    	if (p >= 1) return (Double.POSITIVE_INFINITY);
    	// Example: p = 0.8, q = 0.5 gives floor(ln 0.2 / ln 0.5) = floor(2.32) = 2.
    	return (Math.floor(Math.log(1 - p) / Math.log(_q)));

    }


	@Override
	public double getProbability(final int x) {
		if (x < 0)
			return (0);
		else
			return (_p * Math.pow(_q, x));


	}
  
}
