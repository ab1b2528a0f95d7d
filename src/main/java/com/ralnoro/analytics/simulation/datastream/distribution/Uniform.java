package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DataStreamUtilities;
import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

import java.util.Vector;

/**
 * This class represents a uniform distribution.
 * A uniform distribution asserts that all values between the minumum (min) and maximum (max) values are equally likely to occur.
 * There is no mode (most frequently occurring value) in this distribution.
 */
public class Uniform extends AbstractDistribution
   implements ContinuousDistribution, DoubleDataStream {

	/**
    * Parameter String containing the a parameter value of Uniform
    * distribution (type=double, default=0).
    */
   @StreamParameter
   (name="Min", 
    valueType=double.class,
    defaultValue="0.0",
    setter = "setA",
    getter="getA")
   public static final String A = "Min";

   /**
    * Parameter String containing the b parameter value of Uniform
    * distribution (type=double, default=1).
    */
   @StreamParameter
   (name="Max", 
    valueType=double.class,
    defaultValue="1.0",
    setter = "setB",
    getter = "getB")   
   public static final String B = "Max";

   /**
    * the bottom parameter
    */
   private double _a = 0.0;

   /**
    * the top parameter
    */
   private double _b = 1.0;

   /**
    * range
    */
   private double _range = _b-_a;
 
   /**
    * constructor
    */
   public Uniform(){
      super();
   }

   /**
    * constructor
    * @param s specified random stream
    */
   public Uniform(RandomStream s){
      super(s);
   }

   /**
    *
    * Constructs a uniform distribution with the given min and max values.
    * @param a the min value
    * @param b the max value
    */
   public Uniform(double a, double b){
      this(null, a, b);
   }
   
   /**
    * @param s specified random stream
    * @param a the min value
    * @param b the max value
    */
   public Uniform(RandomStream s, double a, double b){
      this(s);
      setA(a);
      setB(b);
      // The setters take the values in either order without checking. Min < Max is checked only
      // here, after both are set.
      validateParameters();
   }

   /**
    * Set bottom parameter which must be smaller than the top parameter.
    * @param a the min parameter
    */
   public void setA(double a){
      _a = a;
      // If a is set at or above b, the range becomes zero or negative until validation rejects it.
      _range = _b-_a;
   }
   
   /**
    * Get bottom parameter
    */
   public double getA(){
      return _a;
   }
   
   /**
    * Set top parameter which must be larger than the bottom parameter.
    * @param b value to set.
    */
   public void setB(double b){
      _b = b;
      _range = _b-_a;
   }
   
   /**
    * return top parameter
    */
   public double getB(){
      return _b;
   }
   
   /**
    * Verifies values of stream parameters as well as values
    * of the supplied array.
    * @param parameterNames names of the parameters to verify.
    * @param parameterValues array of values to verify.
    */
   public void validateParameters(String[] parameterNames, Object[] parameterValues) {
      super.validateParameters(parameterNames, parameterValues);
      //validate performed above guarantees that constants used
      //in next statement are actual supported by this data stream
      double a = getA();
      // Start from the current values so that a name missing from the list is checked against the
      // value it keeps.
      double b = getB();
      if (parameterValues != null && parameterNames != null) {
         for(int i=0; i<parameterNames.length; i++) {
            if (parameterNames[i].equals(Uniform.A)) {
               a = (Double) DataStreamUtilities.validateParameterValue(getClass(), Uniform.A, 
                     parameterValues[i]);
            }
            else if (parameterNames[i].equals(Uniform.B)) {
               b = (Double) DataStreamUtilities.validateParameterValue(getClass(), Uniform.B, 
                     parameterValues[i]);
            }
         }
      }
      // Equal min and max are rejected. This keeps _range nonzero, which the CDF and density
      // divide by.
      if (a >= b ) {
         throw new IllegalArgumentException("Invalid parameters: min must be < max");
      }
   }
   
   /**
    * Set parameters of distribution from vector.  
    * @param params vector containing the two parameter values of this 
    * distribution
    * @exception IllegalArgumentException 
    */
   public void setAB(Vector params)
   throws IllegalArgumentException{
      if (params == null){
         String msg = "Invalid argument - null vector.";
         throw new IllegalArgumentException(msg);
      }
      if (params.size() != 2){
         String msg = "Input vector must contain two values.";
         throw new IllegalArgumentException(msg);
      }
      if (!((params.get(0) instanceof Number) &&
            (params.get(1) instanceof Number))){
         String msg = "Input values must be numbers.";
         throw new IllegalArgumentException(msg); 
      }

      double aValue = ((Number)params.get(0)).doubleValue();
      double bValue = ((Number)params.get(1)).doubleValue();
      // The fields are written only after the check passes, so a rejected vector leaves the old
      // bounds unchanged.
      if (bValue <= aValue){
         String msg = 
            new String("Invalid parameters: min must be < max");
         throw new IllegalArgumentException(msg);         
      }
      _a = aValue;
      _b = bValue;
      _range = _b-_a;
   }

   /** 
    * return vector of parameters
    * @return vector of parameters
    */
   public Vector getAB(){
      // The order is a, b, which is the order setAB reads.
      Vector vals = new Vector();
      vals.add(new Double(_a));
      vals.add(new Double(_b));
      return vals;
   }

   /**
    * Sample a value of data stream.
    * Sampling a value advanses a data stream to the next value in the stream.
    * @return sampled value or 0.0 if data stream is done or terminated.
    */
   public double sample(){
      // Scales the underlying random sample onto the interval. For example, with a=2, b=6 and a
      // draw of 0.25, the result is 2+4*0.25 = 3.
      return _a + _range*_rng.sample();
   }

   /**
    * Peek a value of data stream. This method generates a value, which would
    * be generated by a sample() method call, but without advancing the data stream.
    * @return peeked value or 0.0 if data is done or terminated.
    */
   public double peek(){
      // Mark, sample and rewind, so the next sample() returns the peeked value.
      getRandomStream().mark();
      double result = sample();
      getRandomStream().resetToMark();
      return result;
   }
   
   /**
    * Returns the value of the cumulative distribution function at x, i.e., 
    * the probability of generating a number less than or equal to x
    * @param x point of cumulative distribution function
    * @return value of distribution
    */
   public double getCumulativeProbability(double x){
      // Linear position of x in the interval, clamped to [0, 1]. With a=2 and b=6, x=7 gives 1.25,
      // which is clamped to 1.
      double p = (x-_a)/_range;
      if(p<0) p = 0;
      else if(p>1) p = 1;
      return p;
   }  

   /**
    * Returns the value x where the cumulative distribution function 
    * has the value p
    * @param p cumulative probability
    * @return value x 
    */
   public double getInverse(double p){
      // p is not range-checked, so a p outside [0, 1] maps to a value outside [a, b].
      return _a + _range*p;
   }

   /**
    * Returns the value of the probability density at x
    * @param x value x 
    * @return the probability density function at x
    */
   public double getDensity(double x){
      // The interval is closed at both ends. With a=2 and b=6 the density is 1/4 = 0.25.
      if(x>=_a && x<= _b) return 1/_range;
      return 0;
   }
}
