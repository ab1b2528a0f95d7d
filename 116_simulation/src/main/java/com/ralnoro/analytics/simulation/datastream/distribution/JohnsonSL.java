package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * Johnson SL (lognormal) distribution
 *      
 */
public class JohnsonSL extends AbstractDistribution 
	implements ContinuousDistribution, DoubleDataStream {
	
    @StreamParameter(name = "gamma", valueType=double.class, defaultValue = "0.0",
    		setter="setGamma", getter="getGamma")
    public static final String GAMMA = "gamma";
    
    @StreamParameter(name = "delta", valueType=double.class, defaultValue = "1.0",
    		constraints = ">0.0", setter="setDelta", getter="getDelta")
    public static final String DELTA = "delta"; 
    
    @StreamParameter(name = "xi", valueType=double.class, defaultValue = "0.0",
    		setter="setXi", getter="getXi")
    public static final String XI = "xi"; 
    
    /**
     * Lambda acts as a sign, not a scale: only 1 and -1 are accepted.
     */
    @StreamParameter(name = "lambda", valueType=double.class, defaultValue = "1.0",
    		constraints = {"1" ,"-1"}, setter="setLambda", getter="getLambda")
    public static final String LAMBDA = "lambda"; 
    
    private double _gamma;
    private double _delta = 1.0;
    private double _xi;
    private double _lambda = 1.0;
    /**
     * Standard normal source, given the same stream as this distribution.
     */
    private Normal _z;
    
    /** Construct default JohnsonSL parameters 
     * 
     */
    public JohnsonSL(){
    	super();
    	_z = new Normal(getRandomStream(), 0, 1);
    }
    
    /** Construct JohnsonSL with default parameters 
     * and the specified seed stream
     * 
     */
    public JohnsonSL(RandomStream s){
    	super(s);
    	_z = new Normal(getRandomStream(), 0, 1);
    }
    
    /**
     *  Construct a JohnsonSL with specified parameters, gamma, delta, xi,
     *  and lambda.
     * 
     * @param gamma gamma
     * @param delta delta
     * @param xi xi
     * @param lambda lambda
     */
    public JohnsonSL(double gamma, double delta, double xi, 
        double lambda) {

    	this(null, gamma, delta, xi, lambda);

    }//end ctor

    
    /**
     *  Construct a JohnsonSL with specified seed stream and parameters, gamma, delta, 
     *  xi, and lambda.
     * 
     * @param s seed stream
     * @param gamma gamma
     * @param delta delta
     * @param xi xi
     * @param lambda lambda
     */
    public JohnsonSL(RandomStream s, double gamma, double delta, 
        double xi, double lambda) throws IllegalArgumentException {

        this (s);    
        
        setGamma(gamma);
        setDelta(delta);
        setXi(xi);
        setLambda(lambda);
        validateParameters();
   
    }//end ctor
    
    
    /**************************************************************
     * Set gamma
     * 
     */
    public void setGamma(double value) { 	 
    	_gamma = value;
    }//end method setGamma
  

    /**************************************************************
     * Return gamma.
     * 
     */
    public double getGamma() {
    	return _gamma;
    }

    /**************************************************************
     * Set delta
     * 
     * @throws IllegalArgumentException
     * 
     */
    public void setDelta(double value) throws IllegalArgumentException {
    	/** Error checking */
    	if (value < 2.5e-323) {
    		throw new IllegalArgumentException("delta should be > 0");
    	}
    	_delta = value;
    }

    /**************************************************************
     * Return delta.
     * 
     */
    public double getDelta() {
    	return _delta;
    }

    /**************************************************************
     * Set xi
     * 
     */
    public void setXi(double value) { 	 
    	_xi = value;
    }//end method setXi
  

    /**************************************************************
     * Return xi.
     * 
     */
    public double getXi() {
    	return _xi;
    }
    
    /**************************************************************
     * Set Lambda
     * 
     * @throws IllegalArgumentException
     * 
     */
    public void setLambda(double value) throws IllegalArgumentException {	    	
        
    	// lambda = 1 places the support above xi and -1 below it. Any other value is rejected
    	// before the field changes.
    	if ( (value != 1) && (value != -1) ) {
    		throw new IllegalArgumentException("lambda should be 1 or -1");
    	}
    	
    	_lambda = value;    	    	
    }

    /**************************************************************
     * Return Lambda.
     * 
     */
    public double getLambda() {
    	return _lambda;
    }
    
    @Override
    public double sample(){
    	// The exponential is always positive, so results fall on lambda's side of xi. Example:
    	// gamma = 0, delta = 1, Z = 0 give xi + lambda.
    	return _xi + _lambda * Math.exp((_z.sample() - _gamma) / _delta);
    }
    
    /**************************************************************
     * Return one element from stream without advancing the stream.
     *     
     */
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
    public double getDensity(final double x) {
    	
    	// Dividing by lambda, which is 1 or -1, makes y the distance from xi on the support side,
    	// positive there.
    	double  y = (x - _xi) / _lambda;
        double w = _gamma + _delta * Math.log(y); 
        return (_delta / (Math.abs(_lambda) * Math.sqrt(2.0 * Math.PI))) * (1.0/y) * Math.exp(-0.5 * Math.pow(w,2.0));
        
    }
    
    @Override
    public double getCumulativeProbability(final double x) {

        // Same sign handling as getDensity, so y is positive on the support.
        double y = (x -_xi) / _lambda;
        if (y <= 0.0) {
            return (_lambda > 0) ? 0.0 : 1.0;
        }
        double w = Math.log(y);
        Normal z = new Normal(0.0, 1.0);
        double p = z.getCumulativeProbability(_gamma + _delta * w);
        return (_lambda > 0) ? p : 1.0 - p;
    
    }

 @Override
 public double getInverse(final double p) throws IllegalArgumentException {
        	
    	Normal z = new Normal(0.0, 1.0);
        double y = Math.exp((z.getInverse(_lambda > 0 ? p : 1.0 - p)- _gamma) / _delta);
    
        // Example: p = 0.5 with gamma = 0 gives normal quantile 0 and y = 1, so the result is xi +
        // lambda, the point sample gives for Z = 0.
        return _xi + _lambda * y;
     
}

}
