package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DataStreamUtilities;
import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

import java.util.Vector;

/**
 * This class represents a "Triangular" distribution.  
 * <P>
 * The triangular distribution is used in analysis of utilities. In particular, 
 * it is a simple distribution which can be used to represent a situation where 
 * there is insufficient data to estimate parameters for a beta distribution 
 * or a more complex distribution. You only need to know reasonable estimates 
 * for the lower limit, the mode and upper limit. However, it is important to 
 * realize that despite its simplicity, this distribution has a very sharp peak 
 * which means it is not very realistic for complex systems. Furthermore, 
 * experts often find it difficult to quantify the mode. Often this estimate 
 * is simply a guess. 
 */
public class Triangular extends AbstractDistribution 
implements ContinuousDistribution, DoubleDataStream {

   /**
    * Parameter String containing the a parameter value of Triangular
    * distribution (type=double, default=0.0).
    */
   @StreamParameter
   (name="Min", 
    valueType=double.class,
    defaultValue="0.0",
    setter="setA",
    getter="getA")
   public static final String A = "Min";

   /**
    * Parameter String containing the b parameter value of Triangular
    * distribution (type=double, default=1.0).
    */
   @StreamParameter
   (name="Max", 
    valueType=double.class,
    defaultValue="1.0",
    setter= "setB",
    getter= "getB")
   public static final String B = "Max";

   /**
    * Parameter String containing the m parameter value of Triangular
    * distribution (type=double, default=0.5)
    */
   @StreamParameter
   (name="Mode", 
    valueType=double.class,
    defaultValue="0.5",
    setter="setM",
    getter="getM")
   public static final String M = "Mode";

   /**
    * the bottom parameter
    */
   private double _a = 0;

   /**
    * the top parameter
    */
   private double _b = 1;

   /**
    * the mode parameter
    */
   private double _m = .5;
   
   /**
    * Cached differences used by the CDF, inverse and density. Each setter refreshes only the ones
    * that depend on the value it sets. With the defaults a=0, b=1, m=0.5 they are range=1, mma=0.5
    * and bmm=0.5.
    */
   private double _range = _b-_a;
   private double _mma = _m-_a;
   private double _bmm = _b-_m;

   /**
    * constructor
    */
   public Triangular(){
      super();
   }

   /**
    * constructor
    * set parameters
    */
   public Triangular(RandomStream s){
      super(s);
   }

   /**
    * set parameters
    */
   public Triangular(double a, double b, double m){
      this(null, a, b, m);
   }
   
   /**
    * constructor
    * set parameters
    */
   public Triangular(RandomStream s, double a, double b, double m){
      this(s);
      setA(a);
      setB(b);
      setM(m);
      // The setters accept any value and do no ordering check, so setting Min, Max and Mode one at
      // a time may pass through an unordered state. The order is checked here, once all three are
      // in place.
      validateParameters();
   }

   /**
    * set bottom parameter which must be smaller than m
    */
   public void setA(double a){
      // Min does not affect _bmm, so only the range and the left half-width are refreshed.
      _a = a;
      _range = _b-_a;
      _mma = _m-_a;
   }
   
   /**
    * return bottom parameter
    */
   public double getA(){
      return _a;
   }
   
   /**
    * set top parameter which must be larger than m
    */
   public void setB(double b){
      // Max does not affect _mma, so only the range and the right half-width are refreshed.
      _b = b;
      _range = _b-_a;
      _bmm = _b-_m;
   }
   
   /**
    * return top parameter
    */
   public double getB(){
      return _b;
   }
   
   /**
    * set mode parameter which must be between the upper and lower parameter
    */
   public void setM(double m){
      // Mode does not affect the range, so only the two half-widths are refreshed.
      _m = m;
      _mma = _m-_a;
      _bmm = _b-_m;
   }
   
   
   /**
    * return mode parameter
    */
   public double getM(){
      return _m;
   }
   
   /**
    * Verifies values of stream parameters as well as values
    * of the supplied array 
    * @param parameterNames names of the parameters to verify.
    * @param parameterValues array of values to verify.
    */
   public void validateParameters(String[] parameterNames, Object[] parameterValues) {
      super.validateParameters(parameterNames, parameterValues);
      //validate performed above guarantees that constants used
      //in next statement are actual supported by this data stream
      double a = getA();
      double b = getB();
      double m = getM();
      if (parameterValues != null && parameterNames != null) {
         for(int i=0; i<parameterNames.length; i++) {
            if (parameterNames[i].equals(Triangular.A)) {
               a = (Double) DataStreamUtilities.validateParameterValue(getClass(), Triangular.A, 
                     parameterValues[i]);
            }
            else if (parameterNames[i].equals(Triangular.B)) {
               b = (Double) DataStreamUtilities.validateParameterValue(getClass(), Triangular.B, 
                     parameterValues[i]);
            }
            else if (parameterNames[i].equals(Triangular.M)) {
               m = (Double) DataStreamUtilities.validateParameterValue(getClass(), Triangular.M, 
                     parameterValues[i]);
            }
         }
      }
      // The inequalities are strict, so a mode equal to min or max is rejected. This keeps _mma
      // and _bmm above zero, which matters because the CDF and density divide by them.
      if (a >= b || a >= m || m >= b) {
         throw new IllegalArgumentException("Invalid parameters: min must be < mode and mode must be < max");
      }
   }

   /**
    * set parameters of distribution from vector   
    * @param params vector with 3 number values
    * @exception IllegalArgumentException 
    */
   public void setABM(Vector params)
   throws IllegalArgumentException{
      if (params==null){
         String msg = "Invalid argument - null vector.";
         throw new IllegalArgumentException(msg);
      }
      if (params.size() != 3){
         String msg = "Input vector must contain three values.";
         throw new IllegalArgumentException(msg);
      }
      if (!((params.get(0) instanceof Number) &&
            (params.get(1) instanceof Number) &&
            (params.get(2) instanceof Number))){
         String msg = "Input values must be numbers.";
         throw new IllegalArgumentException(msg); 
      }

      double aValue = ((Number)params.get(0)).doubleValue();
      double bValue = ((Number)params.get(1)).doubleValue();
      double mValue = ((Number)params.get(2)).doubleValue();
      // This is the same ordering rule as validateParameters. The fields are written only after
      // every check passes, so a rejected vector leaves the old parameters in place.
      if (bValue<=aValue || aValue>=mValue || mValue>=bValue){
         String msg = 
            new String("Invalid parameters: min must be < mode which must be < max");
         throw new IllegalArgumentException(msg);         
      }
      _a = aValue;
      _b = bValue;
      _m = mValue;
      _range = _b-_a;
      _mma = _m-_a;
      _bmm = _b-_m;
   }

   /** 
    * return vector of parameters
    * @return vector of parameters
    */
   public Vector getABM(){
      // The order is a, b, m, which is the order setABM reads, so the result can be passed back to
      // it.
      Vector vals = new Vector();
      vals.add(new Double(_a));
      vals.add(new Double(_b));
      vals.add(new Double(_m));
      return vals;
   }

   /**
    * Sample a value of data stream.
    * Sampling a value advanses a data stream to the next value in the stream.
    * @return sampled value or 0.0 if data stream is done or terminated.
    */
   public double sample(){
      return getInverse(_rng.sample());
   }

   /**
    * Peek a value of data stream. This method generates a value, which would
    * be generated by a sample() method call, but without advancing the data stream.
    * @return peeked value or 0.0 if data is done or terminated.
    */
   public double peek(){
      // Mark the random stream, sample, then rewind to the mark, so the next sample() returns this
      // same value.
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
      if(x<_a) return 0;
      // Left half of the CDF. With a=0, m=0.5, b=1 and x=0.25: 0.0625/(0.5*1) = 0.125. At x=m both
      // halves give mma/range, and this branch is taken first.
      if(_a<=x && x<=_m) return Math.pow(x-_a, 2.0)/(_mma*_range);
      if(_m<=x && x<=_b){
         double result = 1-Math.pow(_b-x, 2.0)/(_range*_bmm);
         return result;
      }
      // Only x > b reaches this line.
      return 1;
   }  

   /**
    * Returns the value x where the cumulative distribution function 
    * has the value p
    * @param p cumulative probability
    * @return value x 
    */
   public double getInverse(double p){
      // The split point mma/range is the CDF value at the mode. For example, with a=0, m=0.5, b=1
      // and p=0.125, the result is 0+sqrt(0.125*0.5*1) = 0.25. A p below 0 or above 1 matches
      // neither branch and reaches the exception.
      if(p>=0 && p<=_mma/_range) {
         return _a+Math.sqrt(p*_mma*_range);
      }
      if(p<=1 && p>_mma/_range) {
         return _b-Math.sqrt((1-p)*_bmm*_range);
      }
      String msg = new String("parameter must be between 0 and 1 ");
      throw new IllegalArgumentException(msg);
   }

   /**
    * Returns the value of the probability density at x
    * @param x value x 
    * @return the probability density function at x
    */
   public double getDensity(double x){
      // At x=m both branches give the peak height 2/range. Any x outside [a, b] gets 0.
      if(_a<=x && x<=_m) return 2*(x-_a)/(_mma*_range);
      if(_m<=x && x<=_b) return 2*(_b-x)/(_bmm*_range);
      return 0;
   }
}
