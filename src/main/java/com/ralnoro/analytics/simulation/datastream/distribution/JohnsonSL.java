package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * The Johnson SL  distribution generator
 * <p>
 * The Johnson SL Stream Parameters are :
 * <p>gamma = gamma
 * <p>delta  = delta
 * <p>xi  = xi
 * <p>lambda  = lambda
 */
public class JohnsonSL extends AbstractDistribution implements ContinuousDistribution, DoubleDataStream {

   /**
    * Constant that indicates that the parameter <code>gamma</code>, the
	* shape parameter, is set by the specified method.
	*/
	@StreamParameter(name = "gamma",
			valueType = double.class,
			defaultValue = "0.0",
			setter = "setGamma",
			getter = "getGamma")
    public static final String GAMMA = "gamma"; 

	/**
	* Constant that indicates that the parameter <code>delta</code>, the
	* scale parameter, is set by the specified method.
	*/
	@StreamParameter(name = "delta",
			valueType = double.class,
			defaultValue = "1.0",
			constraints = ">0.0",
			setter = "setDelta",
			getter = "getDelta")
    public static final String DELTA = "delta"; 

	/**
	* Constant that indicates that the parameter <code>xi</code>, the
	* shift parameter, is set by the specified method.
	*/
	@StreamParameter(name = "xi",
			valueType = double.class,
			defaultValue = "0.0",
			setter = "setXi",
			getter = "getXi")
    public static final String XI = "xi"; 
	
	/**
	* Constant that indicates that the parameter <code>lambda</code>, the
	* sign parameter (1 or -1), is set by the specified method.
	*/
	@StreamParameter(name = "lambda",
			valueType = double.class,
			defaultValue = "1.0",
			constraints = {"1", "-1"},
			setter = "setLambda",
			getter = "getLambda")
    public static final String LAMBDA = "lambda"; 
	

	
   /**
    * The default gamma and xi are 0.
    */
   private double _gamma;
   private double _delta = 1.0;
   private double _xi ;
   private double _lambda = 1.0 ;

   /**
    * A standard normal whose draws sample maps through the exponential transform.
    */
   private Normal _z;
   
   /**
    * A constructor for a Johnson SL  distribution using the default
    * <code>RandomStream</code>.
    */
   public JohnsonSL() {
	   // _z is given the same stream this distribution uses.
	   _z = new Normal(getRandomStream(), 0, 1);
	   
   }

   /**
    * A constructor for a Johnson SL distribution using the default parameters.
    * 
    * @param stream - a <code>RandomStream</code> generator of uniform values.
    */
   public JohnsonSL(RandomStream stream){
      super(stream);
      _z = new Normal(getRandomStream(), 0, 1);
      
   }

   /**
    * A constructor for a JohnsonSL distribution without specifying a <code>RandomStream</code>.
    * The default <code>RandomStream</code> will be created by the <code>RandomStreamBuilderFactory</code>.
    * 
    * @param gamma - shape parameter 
    * @param delta - scale parameter (delta > 0)
    * @param xi - shift parameter 
    * @param lambda - sign parameter (1 or -1)
    * 
    * @throws IllegalArgumentException - if lambda is not +1 or -1 or delta is 
    *         not positive.
    */
   public JohnsonSL(double gamma, double delta, double xi, double lambda){
      this(null, gamma, delta, xi, lambda);
   }

   /**
    * A constructor for a JohnsonSL distribution
    * 
    * @param stream - a <code>RandomStream</code> generator of uniform values
    * @param gamma - shape parameter
    * @param delta - scale parameter (delta >0)
    * @param xi - shift parameter 
    * @param lambda - sign parameter (1 or -1)
    * 
    * @throws IllegalArgumentException - if lambda is not +1 or -1 or delta is 
    *         not positive 
    */
   public JohnsonSL(RandomStream stream, double gamma, double delta, double xi, double lambda)
	throws IllegalArgumentException {
      this(stream);
      setGamma(gamma);
      setDelta(delta);
      setXi(xi);
      setLambda(lambda);
      // The setters check delta and lambda one at a time before the combined validation.
      validateParameters();
   }  

    
/**
* Set the shape parameter gamma.
* 
* @param value - shape parameter gamma
* 
*/

   public void setGamma(double value) {
	   _gamma = value;
   }

   public double getGamma() {
   	return _gamma ;
   }

   /**
	* Sets the delta parameter value.
	* @throws IllegalArgumentException - If the scale parameter delta value is
	* less than or equal to 0.0.
	*/
   public void setDelta(double value) throws IllegalArgumentException {
      // Zero and negative scales are rejected here.
      if (value < 2.5e-323)
         throw new IllegalArgumentException("delta should be > 0" );
      _delta = value;
   }
	
	public double getDelta() {
	   	return _delta ;
	}

   /**
	* Sets the xi parameter value.
	* 
	* @param value - the shift parameter of the distribution
	*/
   public void setXi(double value) {
      _xi = value;
   }
   
   public double getXi() {
	   	return _xi ;
   }


    /**
    * set the sign parameter lambda for this distribution.
    * 
    * @param value - the sign parameter of the distribution.
    * 
    * @throws IllegalArgumentException - if <code>value</code> is not +1 or -1.
    */
	public void setLambda(double value) throws IllegalArgumentException {
		// Only exactly 1 or -1 is accepted.
		if (value != 1 && value != -1)
			throw new IllegalArgumentException("lambda should be 1 or -1" );
	   	_lambda = value;
	}

	public double getLambda() {
		return _lambda ; 
	}   


   /**
    * Method for generating a single Johnson SL random deviate.
    * This  method transforms a standard <code>Normal</code> deviate.
    * 
    * @return a random variate
    */
    public double sample(){
		// x = xi + lambda * exp((z - gamma) / delta). For gamma 0, delta 1, xi 0, lambda 1 and z =
		// 0 this gives 1. With lambda = -1 every value falls below xi.
		return _xi + _lambda * Math.exp((_z.sample() - _gamma)/_delta );
	}
	
    
	/**
	 * A method that provides a side effect free method to access the 
	 * current sample value from a Distribution. A caller of peek 
	 * will see the exact same value when sample is subsequently called. 
	 * 
	 * @return the current sample value
	 */
    @Override
	public double peek() {
        // generates a random sample without
        // incrementing the state of the random stream

        getRandomStream().mark();
        double result = sample();
        getRandomStream().resetToMark();

        return result;
    }
    	
	/**
	 * Returns a probability density of the Johnson SL distribution.
	 * <p>
	 * @param x - the value for which the probability density is being computed
	 * 
	 * @return probability density at <code>x</code>
	 */
	public double getDensity(double x){
		// Since lambda is 1 or -1, dividing by it only flips the sign. For y <= 0, log gives
		// -Infinity or NaN, and that value carries into the result.
		double y = (x- _xi)/_lambda;
		double w = _gamma + _delta * Math.log(y);
		
		return (_delta/(Math.abs(_lambda) *  Math.sqrt(2 * Math.PI)))* (1/y) * Math.exp(-0.5 * Math.pow(w,2));

		
	}
	 /**
     * Returns the cdf function of a Johnson SL distribution evaluated at the input value.
     * <p> 
	 * Computed as the standard normal cdf of gamma + delta * log((x - xi)/lambda), or as its
	 * complement when lambda is -1.
	 * @return the cumulative probability
     */
    public double getCumulativeProbability(double x) {
    	double y = (x-_xi)/_lambda;
    	// Outside the support the result is 0 below it and 1 above it.
    	if (y <= 0) {
    		return (_lambda > 0) ? 0.0 : 1.0;
    	}
    	double w = Math.log(y);
    	// A fresh standard normal is built on every call, and only its cdf is used.
    	Normal z = new Normal(0,1);
    	double p = z.getCumulativeProbability(_gamma + _delta * w);
 		return (_lambda > 0) ? p : 1.0 - p;
    }
    
    /**
     * Returns the inverse cdf function of a Johnson SL distribution evaluated at p.
     * 
     * @return inverse of cdf
     */
    public double getInverse(double p)  throws IllegalArgumentException{
    	Normal z = new Normal(0,1);
    	// This undoes the sample transform. For p = 0.5 and gamma = 0, the normal inverse is 0, so
    	// the result is xi + lambda.
    	double y = Math.exp((z.getInverse(_lambda > 0 ? p : 1.0 - p)- _gamma)/_delta);
   		return _xi + _lambda * y;
    }
    
  
}
