package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * The pearson  type VI distribution generator
 * <p>
 * The PearsonTypeVI Stream Parameters are :
 * <p>alpha1 = Shape 1
 * <p>alpha2  = Shape 2
 * <p>beta = Scale
 */

public class PearsonTypeVI extends AbstractDistribution implements ContinuousDistribution, DoubleDataStream {


   /**
    * Constant that indicates that the first parameter <code>alpha1</code>, the
    * shape  parameter, is the first parameter for this distribution generator.
	 */
	@StreamParameter(name = "Shape 1",
			valueType = double.class,
			defaultValue = "1.0",
			constraints = ">0.0",
			setter = "setAlpha1",
			getter = "getAlpha1")
    public static final String ALPHA1 = "Shape 1";
   
    /**
     * Constant that indicates that the second parameter <code>alpha2</code>, the
     * Shape2  parameter, is the second parameter for this distribution generator.
	 */
	@StreamParameter(name = "Shape 2",
			valueType = double.class,
			defaultValue = "1.0",
			constraints = ">0.0",
			setter = "setAlpha2",
			getter = "getAlpha2")
     public static final String ALPHA2 = "Shape 2";
	
	/**
	 * Constant that indicates that the third parameter 'beta', the scale parameter, 
	 * is the third parameter for this distribution generator.
	 */
	@StreamParameter(name = "Scale",
			valueType = double.class,
			defaultValue = "1.0",
			constraints = ">0.0",
			setter = "setBeta",
			getter = "getBeta")
	public static final String BETA = "Scale";

	   /**
	    * All three defaults are 1.0.
	    */
	   private double _alpha1 = 1.0;  //shape 1 parameter
	   private double _alpha2 = 1.0;  //shape 2 parameter
	   private double _beta = 1.0;  //scale parameter

	   /**
	    * Only the numerator carries the scale, so sample behaves as beta * G1 / G2.
	    */
	   private Gamma _y1;  //gamma with shape _alpha1 and scale _beta
	   private Gamma _y2;  //gamma with shape _alpha2 and scale 1.0

   /**
    * Constructor for a Pearson Type VI distribution, using the default RandomStream.
    */

	
	 public PearsonTypeVI() {
		 	// Both helpers are built in every constructor path, so the setters and sample can rely
		 	// on them being non-null.
		 	_y1 = new Gamma(getRandomStream(), _alpha1, _beta);	
	   		_y2 = new Gamma(getRandomStream(), _alpha2, 1);	
	  }  


   /**
    * A constructor for a Pearson Type VI distribution.
    * 
    * @param stream - a <code>RandomStream</code> generator of uniform values
    */

	 public PearsonTypeVI(RandomStream stream) {
		   super(stream);
		   _y1 = new Gamma(getRandomStream(), _alpha1, _beta);	
		   _y2 = new Gamma(getRandomStream(), _alpha2, 1);	
	   
	  }  

 /**
 * A constructor for a Pearson Type VI distribution without specifying a <code>RandomStream</code>.
 * The default <code>RandomStream</code> instance will be created.
 *         
 * @param alpha1 - the shape 1 parameter (shape >0)
 * @param alpha2 - the shape 2 parameter (shape > 0)
 * @param beta - the scale parameter (scale>0)
 * 
 * @throws IllegalArgumentException - if a shape parameter or the scale is <= 0
 */

	 public PearsonTypeVI(double alpha1, double alpha2, double beta) {
	     this(null, alpha1, alpha2,beta);
	  }
 

 /**
 * A constructor for a PearsonTypeVI distribution using shape1, shape2 and scale
 * 
 * @param stream - a <code>RandomStream</code> generator of uniform values 
 * @param alpha1 - the shape 1 parameter (shape >0)
 * @param alpha2 - the shape 2 parameter (shape > 0)
 * @param beta - the scale parameter (scale>0)
 * 
 * @throws IllegalArgumentException - if a shape parameter or the scale is <= 0
 */

	 public PearsonTypeVI(RandomStream stream, double alpha1, double alpha2, double beta) throws IllegalArgumentException {
	    this(stream);
	    // Each setter forwards its value to the helper already built by this(stream).
	    setAlpha1(alpha1);
	    setAlpha2(alpha2);
	    setBeta(beta);
	    validateParameters();
	  }
	   



	    /**
	     * set the shape parameter alpha1 for this distribution.
	     */
		public void setAlpha1(double value) throws IllegalArgumentException {
			if (value < 2.5e-323)
				throw new IllegalArgumentException("shape parameter should be > 0" );
				
		   	_alpha1 = value;
		   	if (_y1 != null) {
		   		_y1.setAlpha(_alpha1);
		   	}
		}
		
		public double getAlpha1() {
			return _alpha1;
		}

	    /**
	    * set the shape parameter alpha2 for this distribution.
	    * 
	    * @param value - Shape 2 parameter
	    * 
	    * @throws IllegalArgumentException - if <code>value</code> is <= 0
	    */
		public void setAlpha2(double value) throws IllegalArgumentException{
		    if (value < 2.5e-323)
				throw new IllegalArgumentException("shape parameter should be > 0" );
		   	_alpha2 = value;
			if (_y2 != null) {
			 	_y2.setAlpha(_alpha2);
			}
		}
		
		public double getAlpha2() {
			return _alpha2 ;
		} 
	   
	    /**
	    * set the scale parameter Beta for this distribution.
	    * 
	    * @param value - scale parameter
	    * 
	    * @throws IllegalArgumentException - if <code>value</code> is <= 0
	    */
		public void setBeta(double value) throws IllegalArgumentException{
		    if (value < 2.5e-323)
				throw new IllegalArgumentException("scale parameter should be > 0" );
			_beta = value;
		   	if (_y1 != null) {
		   		// The scale goes only to the numerator gamma. For example, beta = 2 doubles every
		   		// sample.
		   		_y1.setLambda(_beta);
		   	}
		}
		
		public double getBeta() {
			return _beta ; 
		}   
  	   
	  
	    public double sample() {
	    
			// The numerator is drawn before the denominator. With one shared stream, that order
			// decides which uniforms each gamma consumes for a given seed.
			return  _y1.sample()/_y2.sample();
	    }
	    /**
	     * A method that provides a side effect free method to access the 
	     * current sample value from a PearsonTypeVI. A caller of peek 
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
	     * Resets the random stream and both gamma generators.
	     */
	   
	    public void reset() {
	        super.reset();
	        _y1.reset();
	        _y2.reset();
	     }   

	    /**
	     * Reset sub stream .
	     */
	    @Override
	    public void resetSubstream() {
	    	super.resetSubstream();
	    	_y1.resetSubstream();
	    	_y2.resetSubstream();
	    }

	    /**
	     * Cumulative probability of pearson type6 distribution.
	     * <p>
	     * The pearson type6  cdf function is  F(x) = Beta(shape1,shape2)cdf( x/(x + beta)),
	     * where Beta(shape1,shape2)cdf is the beta distribution's cdf function.
	     * 
	     * @param x - the value at which the cdf function is evaluated
	     * 
	     * @return the value of the cdf function at the input
	     * 
	     */
	    public double getCumulativeProbability(double x) {
	    	    	
	    	// Zero and negative x return 0. x / (x + beta) maps the positive half-line onto (0,
	    	// 1); for x = beta it gives 0.5.
	    	if ( x > 2.5e-323) {
	    		  Beta y = new Beta(_alpha1, _alpha2, 0, 1);
	    		  return y.getCumulativeProbability(x/(x + _beta));
	    	
	    	} else {
	    		 return 0;
	    	}
	    }
	    
	    /**
	     * Not implemented yet.
	     * 
	     * @param p - the value at which the inverse function is evaluated
	     *            (0 < p < 1)
	     * 
	     * @return the value of the inverse cdf function at the input
	     * 
	     * @throws UnsupportedOperationException
	     */
	    public double getInverse(double p) throws UnsupportedOperationException {
	    	throw new UnsupportedOperationException("Not Implemented Yet");
	    }

	    /**
	     * Method to generate a probability density of pearsontypeVI distribution.
	     * 
	     * @param x - data value at which the density is computed
	     * 
	     * @return probability density evaluated at the given value
	     */
	    public double getDensity(double x) {
	    	// b1 is the beta function of the two shapes, built from gamma values. For alpha1 =
	    	// alpha2 = 1 it equals 1.
	    	double b1 = (Gamma.GammaFuncs.gamma(_alpha1) * Gamma.GammaFuncs.gamma(_alpha2)) / Gamma.GammaFuncs.gamma(_alpha1 + _alpha2);
	 	
	    	// Near-zero and negative x give density 0. For alpha1 = alpha2 = 1, beta = 1, x = 1
	    	// the result is 1 / (1 * 1 * 2^2) = 0.25.
	    	return( (x < 2.5e-323) ?  0 : 
	    		Math.pow(x/_beta,_alpha1 - 1) / 
	    		(_beta*b1*Math.pow(1 + x/_beta, _alpha1+_alpha2)));
	    }
}
