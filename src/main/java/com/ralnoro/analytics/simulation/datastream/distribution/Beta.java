package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DataStreamUtilities;
import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

import java.util.Vector;

/**
 * The beta distribution generator
 *
 * The Beta Stream Parameters are :
 * <p>A = Min
 * <p>B = Max
 * <p>Alpha = Shape 1 (Alpha)
 * <p>Beta  = Shape 2 (Beta)
 */
public class Beta extends AbstractDistribution implements ContinuousDistribution, DoubleDataStream {

	/**
    * Constant that indicates that the first parameter <code>alpha</code>, the
    * shape  parameter, is the first parameter for this distribution generator.
	*/
	@StreamParameter(name = "Shape 1",
			valueType = double.class,
			defaultValue = "1.0",
			constraints = ">0.0",
			setter = "setAlpha",
			getter = "getAlpha")
    public static final String ALPHA = "Shape 1";
   
   /**
    * Constant that indicates that the second parameter <code>beta</code>, the
    * second shape  parameter, is the second parameter for this distribution generator.
	*/
	@StreamParameter(name = "Shape 2",
			valueType = double.class,
			defaultValue = "1.0",
			constraints = ">0.0",
			setter = "setBeta",
			getter = "getBeta")
    public static final String BETA = "Shape 2";

   /**
    * Constant that indicates that the third parameter <code>a</code>, the
    * lower limit,  is the third parameter for this distribution generator.
	*/
	@StreamParameter(name = "Min",
			valueType = double.class,
			defaultValue = "0.0",
			setter = "setA",
			getter = "getA")
    public static final String A = "Min";

   /**
    * Constant that indicates that the fourth parameter <code>b</code>, the
    * upper limit, is the fourth parameter for this distribution generator.
	*/
	@StreamParameter(name = "Max",
			valueType = double.class,
			defaultValue = "1.0",
			setter = "setB",
			getter = "getB")
    public static final String B = "Max"; 



   /**
    * The defaults, alpha = beta = 1 with range [0, 1], give the uniform distribution on [0, 1].
    */
   private double _alpha = 1.0; //shape 1 parameter
   private double _beta  = 1.0; //shape 2 parameter
   private double _a = 0.0; //lower limit
   private double _b = 1.0; //upper limit

   /**
    * Both helpers are created on first use in sample. Once created, setAlpha and setBeta keep
    * their shapes in step.
    */
   Gamma _g1, _g2;
   
   public Beta() {
   }

   /**
    * A constructor for a beta distribution using the given random stream
    * and the default parameters.
    * 
    * @param stream - a <code>RandomStream</code> generator of uniform values
    */
   public Beta(RandomStream stream) {
      super(stream);
   }  

   /**
    * A constructor for a beta distribution using parameters alpha, beta, the lower limit a, and the upper limit b.
    *         
    * @param alpha - alpha is the first shape parameter 
    * 
    * @param beta - beta is the second shape parameter
    * 
    * @param a - lower limit
    * 
    * @param b - upper limit
    * 
    * @throws IllegalArgumentException - if a parameter is outside the allowed range.
    */
   public Beta(double alpha, double beta, double a, double b) {
      this(null, alpha, beta, a, b);
   }

   /**
    * A constructor for a beta distribution using parameters alpha, beta, the lower limit a, and the upper limit b.
    *         
    * @param stream - a <code>RandomStream</code> generator of uniform values
    * @param alpha - alpha is the first shape parameter
    * @param beta - beta is the second shape parameter
    * @param a - lower limit
    * @param b - upper limit
    * 
    * @throws IllegalArgumentException - if a parameter is outside the allowed range.
    */
   public Beta(RandomStream stream, double alpha, double beta, double a, double b) throws IllegalArgumentException {
      this(stream);
      // setA and setB do not compare the two limits. Min < Max is enforced only by the
      // validateParameters call that follows.
      setAlpha(alpha);
      setBeta(beta);
      setA(a);
      setB(b);
      validateParameters();
   }
   
   /**
    * Overrides the AbstractDistribution implementation for constraints specific to Beta
    * @see Distribution#validateParameters(String[], Object[])
    */
   public void validateParameters(String[] names, Object[] values) {
	   super.validateParameters(names, values);
		
	   // error check max > min
		double a = _a; //default
		// Parameters not named in the call keep their current values. So with current Min 0, a
		// call setting only Max = -1 compares -1 against 0 and throws.
		double b = _b; //default
		if ( (names != null) && (values != null) ) {
			for(int i=0; i < names.length; i++) {
				if ( names[i].equals(A) ) {
					a = (Double) DataStreamUtilities.validateParameterValue(getClass(),
				    		A, values[i]);
				}
				if ( names[i].equals(B) ) {
					b = (Double) DataStreamUtilities.validateParameterValue(getClass(),
				    		B, values[i]);
				}
			}
		}
		
		// error check
		if (a >= b) {
			throw new IllegalArgumentException("Invalid parameters : Min must be < Max");
		}
   }   
   
    /**
     * set the shape parameter alpha for this distribution.
     * 
     * @param value - Shape 1 parameter
     * 
     * @throws IllegalArgumentException - if <code>value</code> is <= 0
     */
	public void setAlpha(double value) throws IllegalArgumentException {
		// Zero and negative shapes are rejected here.
		if (value < 2.5e-323)
			throw new IllegalArgumentException("Shape parameter should be > 0");
			
	   	_alpha = value;
	   	// Updating an existing helper makes a shape change take effect after the first sample.
	   	if (_g1 != null) {
	   		_g1.setAlpha(_alpha);
	   	}
	}

	public double getAlpha() {
		return _alpha; 
	}  

    /**
    * set the shape parameter Beta for this distribution.
    * 
    * @param value - Shape 2 parameter
    * 
    * @throws IllegalArgumentException - if <code>value</code> is <= 0
    */
	public void setBeta(double value) throws IllegalArgumentException {
		if (value < 2.5e-323)
			throw new IllegalArgumentException("Shape parameter should be > 0");
	   	
		_beta = value;
		if (_g2 != null) {
			// The second gamma's shape is this distribution's second shape parameter.
			_g2.setAlpha(_beta);
		}
	}
	
	public double getBeta() {
		return _beta; 
	}
   
    /**
     * A method to set the minimum and maximum values for this distribution using
     * a vector constructed by the caller.  The first element is assumed to be the minimum, 
     * and the second element is assumed to be the maximum.  This method is provided to
     * serve as an example of how Vector parameters can be set for DataStream objects.
     * This method should not be considered to be a general-purpose method for setting
     * arbitrary Vectors on DataStream classes.
     * 
     * @param values - Vector of Numbers storing the range of the distribution such that vector[0]
     *                 contains the minimum possible value and vector[1] is the maximum.
     * 
     * @throws IllegalArgumentException - if the Vector is <code>null</code>, the Vector does not
     *         contain two values of type Number, or the max <= min.
     */
	public void setAB(Vector values) throws IllegalArgumentException {

		String msg;
		if( values == null ) {
			msg = "Invalid argument - null vector.";
			throw new IllegalArgumentException(msg); 
		}
		if( values.size() != 2 ) {
			msg = "Input vector must contain two values.";
			throw new IllegalArgumentException(msg); 
		}
		if ( (values.get(0) instanceof Number) && (values.get(1) instanceof Number) ) {
	   	  double aValue = ((Number) values.get(0)).doubleValue();
	   	  double bValue = ((Number) values.get(1)).doubleValue();
		  // Both values are checked before either field is assigned, so a rejected vector leaves
		  // Min and Max unchanged.
		  if ( bValue <= aValue ){
		  	msg = new String("Invalid parameters : Min must be < Max");
		  	throw new IllegalArgumentException(msg);
		  }
			_a = aValue;
			_b = bValue;
		} else {
			msg = "Input values must be numbers.";
			throw new IllegalArgumentException(msg); 
		}
	}
	
	public Vector getAB() {
		Vector vals = new Vector();
		vals.add( new Double(_a) );
		vals.add( new Double(_b) );
		return vals;
	}
   
	/**
	 * No order check is made here; see validateParameters.
	 */
	public void setA(double min) {
	   	_a = min;
	}
   
	public double getA() {
		return _a;
	}

	public void setB(double max) {
	   _b = max;
	}

	public double getB() {
		return _b;
	}
 
   /**
    * Method to generate a single beta random deviate.
    * <p>
    * If alpha = 1, or beta = 1, then we use inversion.
    * <p>
    * Otherwise, if beta < 1, a rejection method on powers of uniform
    * values is used; else the deviate is built from the ratio of two
    * gamma deviates.
    * 
    * @return a random variate
    */
    public double sample() {
    	// Branch order: both shapes equal 1 gives uniform; neither equal to 1 gives rejection or
    	// the gamma ratio; exactly one equal to 1 gives closed-form inversion.
    	if (_alpha == 1 && _beta == 1) {
 			// Uniform on [a, b]: for u = 0.5, a = 2, b = 6 the result is 4.
 			return _a + (_b - _a)*_rng.sample();
    	} else if (_beta != 1 && _alpha != 1) {
			// The setter already guarantees alpha > 0, so this branch is taken exactly when beta <
			// 1.
			if (_alpha > 0 && _beta < 1) {
				double y1, y2;
				// Pairs with y1 + y2 > 1 are discarded. Each try consumes two uniforms, and the
				// number of tries has no fixed bound.
				do {
					// rejection method
					y1 = java.lang.Math.pow(_rng.sample(),(1/_alpha));
					y2 = java.lang.Math.pow(_rng.sample(),(1/_beta));
				} while ((y1 + y2) > 1);
				return _a + (_b - _a)*(y1/(y1 + y2));
			} else {
				if (_g1 == null) {
					// Both gammas are given this distribution's stream.
					_g1 = new Gamma(getRandomStream(), _alpha,1);
				}
				if (_g2 == null) {
					_g2 = new Gamma(getRandomStream(),_beta,1);
				}
				double y1 = _g1.sample();
				double y2 = _g2.sample();
				// y1 / (y1 + y2) lies between 0 and 1 and is then scaled onto [a, b].
				return _a + (_b - _a)*(y1/(y1+y2));
			}
		} else if (_beta == 1) {
			// With beta = 1 the unit cdf is x^alpha, so u^(1/alpha) inverts it. For alpha = 2 and
			// u = 0.25 this gives 0.5.
			return _a + (_b - _a)*java.lang.Math.pow(_rng.sample(),(1/_alpha));
		} else {
			// With alpha = 1 the unit cdf is 1 - (1 - x)^beta, and u stands in for 1 - u. For beta
			// = 2 and u = 0.25 this gives 0.5.
			return _a + (_b - _a)*(1 - java.lang.Math.pow(_rng.sample(),(1/_beta)));
		}
	}

   /**
    * Samples a value without advancing the random stream, so that the
    * next call to <code>sample</code> returns the same value.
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
     * Resets the random stream and the gamma generators, if any.
     */
   public void reset() {
      super.reset();
	   // The helpers exist only after a sample has needed them, so they are reset only if already
	   // built.
	   if (_g1 != null) _g1.reset();
	   if (_g2 != null) _g2.reset();
   }  

   /**
     * A method to reset the random number sub-stream to its initial value.
     * See <code>resetSubstream</code> in <code>RandomStream</code> class for details.
     * 
     * @see com.ralnoro.analytics.simulation.datastream.random.RandomStream#resetSubstream
     */
    public void resetSubstream() {
    	super.resetSubstream();
    	if (_g1 != null) _g1.resetSubstream();
    	if (_g2 != null) _g2.resetSubstream();
    }

    /**
     * Returns the cdf function of a beta distribution evaluated at the input value x.
     * <p>
     * Not implemented yet.
     * 
     * @param x - the value at which the beta cdf function is evaluated
     * 
     * @return the value of the cdf function at the input
     * 
     * @throws UnsupportedOperationException
     */
    public double getCumulativeProbability(double x) throws UnsupportedOperationException {
    	throw new UnsupportedOperationException("NotImplemented Yet");
    }
    
    /**
     * Returns the inverse function of a beta distribution evaluated at the input value p, 0 < p < 1.
     * <p>
     * Not implemented yet.
     * 
     * @param p - the value at which the beta inverse function is evaluated (0 < p < 1)
     * 
     * @return the value of the inverse cdf function at the input
     * 
     * @throws UnsupportedOperationException
     */
    public double getInverse(double p) throws UnsupportedOperationException {
    	throw new UnsupportedOperationException("Not Implemeted Yet");
    }

    /**
     * Returns the probability density function of a beta distribution evaluated at the input value x.
     * 
     * @param x - the value at which the beta probability density function is evaluated
     * 
     * @return the value of probability density function at the input
     */
    public double getDensity(double x) {
    	double dens = 0;
    	// The density is 0 outside [a, b]; both endpoints are included. For alpha = beta = 1, a =
    	// 0, b = 2 the formula gives 1/(b - a) = 0.5.
    	if (x >= _a && x <= _b) {
    		dens = (Gamma.GammaFuncs.gamma(_alpha+_beta)/(Gamma.GammaFuncs.gamma(_alpha)*Gamma.GammaFuncs.gamma(_beta)))*java.lang.Math.pow((_b-_a),(-_alpha-_beta+1))*java.lang.Math.pow((x-_a),(_alpha-1))*java.lang.Math.pow((_b-x),(_beta-1));
    	}
    	return dens;
    }
}
