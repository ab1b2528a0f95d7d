package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * Johnson SB (bounded) distribution
 *  
 */
public class JohnsonSB extends AbstractDistribution 
	implements ContinuousDistribution, DoubleDataStream {

    @StreamParameter(name = "gamma", valueType=double.class,  defaultValue = "0.0",
    		setter="setGamma", getter="getGamma")
    public static final String GAMMA = "gamma"; 
    
    @StreamParameter(name = "delta", valueType=double.class, defaultValue = "1.0",
    		constraints = ">0.0", setter="setDelta", getter="getDelta")
    public static final String DELTA = "delta"; 
    
    @StreamParameter(name = "xi", valueType=double.class,  defaultValue = "0.0",
    		setter="setXi", getter="getXi")
    public static final String XI = "xi"; 
    
    @StreamParameter(name = "lambda", valueType=double.class, defaultValue = "1.0",
    		constraints = ">0.0", setter="setLambda", getter="getLambda")
    public static final String LAMBDA = "lambda";  
    
    private double _gamma;
    private double _delta = 1.0;
    private double _xi;
    private double _lambda = 1.0;
    /**
     * Standard normal source, given the same stream as this distribution.
     */
    private Normal _z;
    
    /** Construct default JohnsonSB parameters 
     * 
     */
    public JohnsonSB(){
    	super();
    	// Created after super(), so getRandomStream() already returns the stream chosen there.
    	_z = new Normal(getRandomStream(), 0, 1);
    }
    
    /** Construct JohnsonSB with default parameters 
     * and the specified seed stream
     * 
     */
    public JohnsonSB(RandomStream s){
    	super(s);
    	_z = new Normal(getRandomStream(), 0, 1);
    }
    
    /**
     *  Construct a JohnsonSB with specified parameters, gamma, delta, xi,
     *  and lambda.
     * 
     * @param gamma gamma
     * @param delta delta
     * @param xi xi
     * @param lambda lambda
     */
    public JohnsonSB(double gamma, double delta, double xi, 
        double lambda) {

    	this(null, gamma, delta, xi, lambda);

    }//end ctor
    
    /**
     *  Construct a JohnsonSB with specified seed stream and parameters, gamma, delta, 
     *  xi, and lambda.
     * 
     * @param s seed stream
     * @param gamma gamma
     * @param delta delta
     * @param xi xi
     * @param lambda lambda
     */
    public JohnsonSB(RandomStream s, double gamma, double delta, 
       double xi, double lambda) throws IllegalArgumentException {

        this (s);
        setDelta(delta);             
        setLambda(lambda);     
        setGamma(gamma);
        setXi(xi);
        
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
    public void setDelta(double value) throws IllegalArgumentException{
    	/** Error checking */
    	if(value < 2.5e-323){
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
     */
    public void setLambda(double value) throws IllegalArgumentException{
    	/** Error checking */
    	if(value <  2.5e-323){
    		throw new IllegalArgumentException("lambda should be > 0");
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
    	double x;
        double y;
    
        // y / (y + 1) always lies in (0, 1), so the result lies between xi and xi + lambda.
        // Example: gamma = 0, delta = 1, Z = 0 give y = 1 and x = xi + lambda / 2.
        y = Math.exp((_z.sample()- _gamma) / _delta);
        x = _xi + _lambda * (y / (y + 1));

        return x;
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
    public double getDensity(final double x){
    	
    	// Zero outside the open support (xi, xi + lambda). This also keeps y strictly inside (0,
    	// 1) for the log and the 1/(y(1 - y)) term.
    	if (x <= _xi)
    		return 0.0;
    	if (x >= _xi + _lambda)
    		return 0.0;
    	
    	double y = (x - _xi) / _lambda;
        double w = _gamma + _delta * Math.log(y / (1.0 - y));
        return (_delta / (_lambda *Math.sqrt(2.0 * Math.PI)))
             * (1.0/(y * (1.0 - y))) * Math.exp((-0.5 * Math.pow(w,2.0)));
        
    }
    
     @Override
     public double getCumulativeProbability(final double x){
	 
        if (x >=  _xi + _lambda)
            return 1;        
        if (x <=  _xi)
            return 0;    
        // Example: with gamma = 0 the midpoint gives y = 0.5, w = 0 and a standard normal CDF at 0
        // of 0.5.
        double  y = (x -  _xi) /  _lambda;
        double w = Math.log(y / (1.0 - y));
        Normal z = new Normal(0.0, 1.0);
        return z.getCumulativeProbability(_gamma + _delta * w);
        
	 	
    }

    @Override
    public double getInverse(final double p){
            
        // Exact 0 and 1 return the support bounds without calling the normal inverse.
        if (p == 1.0)
            return  _xi + _lambda;        
        if (p == 0.0)
            return  _xi;   
        Normal z = new Normal(0.0, 1.0);
        // Same transform as sample, with the normal quantile of p in place of a draw.
        double y = Math.exp((z.getInverse(p)- _gamma) / _delta);
        
        return  _xi + _lambda * (y / (y + 1));
    }
    
}//end class JohnsonSB
