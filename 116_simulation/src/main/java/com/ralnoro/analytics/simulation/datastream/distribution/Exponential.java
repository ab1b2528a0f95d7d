package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * The exponential distribution with parameter <font 
 *face="Symbol">l</font>, is
 *a distribution with mean 
 *<font face="Symbol">l</font> and variance 
 *<font face="Symbol">l</font><sup>2</sup>.
 *It has density
 *<br> f(x) = e<sup>(-x/<font face="Symbol">l</font>)</sup> / <font face="Symbol">l</font>
 *<p>Normalization:
 *<br><font face="Symbol">l</font> > 0.0
 *<p>Random stream consumption:
 *<br>Each call to {@link #peek peek} or {@link #sample sample} consumes
 *1 call to the underlying {@link RandomStream} object's <tt>sample</tt> method.
 *<p>Additional properties:
 *@property mean
 */
public
class Exponential extends AbstractDistribution 
                           implements ContinuousDistribution,
                                      DoubleDataStream
{
	  /**
	   * The parameter is the mean, held in the field named lambda. It is not a rate.
	   */
	  @StreamParameter( name ="Mean", 
				    valueType=double.class, 
				    defaultValue="1.0",
				    constraints=">0.0",
				    setter="setLambda", 
				    getter="getLambda")
	public static final String LAMBDA = "Mean";
   
    

	public
	Exponential() { super(); }

	public
	Exponential(RandomStream s) { super(s); }


     /**
      *Instantiates an exponential distribution with the given <i>mean</i>
      *the value of <font face="Symbol">l</font>.
      */
	public
	Exponential(double lambda)
	{
		this(null,lambda);
	}


     /**
      *Instantiates an exponential distribution with the given <i>mean</i>,
      *the value of <font face="Symbol">l</font> and random stream .
      *  
      *@param s The random stream.
      *@param lambda <font face="Symbol">l</font> the mean.
      */
	public
	Exponential(RandomStream s,double lambda)
            throws IllegalArgumentException
	{
            this(s);
	    setLambda(lambda);
   	    validateParameters();
        }
    
    public void setLambda(double value) throws IllegalArgumentException {
       // Zero, negatives and NaN all fail this test and are rejected.
       if (value >= EPSILON) {
    	   _lambda = value;
       } else {
           String msg=new String("Invalid parameter value: Mean must be > 0");
		   throw new IllegalArgumentException(msg);    
       }
    }
    
    
    public double getLambda() {
       return _lambda;
    }
    
    /**
     * This default matches the annotated default of 1.0.
     */
    private double _lambda=1.0;

	public
	double sample()
	{
		// Inverse transform sampling. Using 1-u maps a draw in [0,1) into (0,1], so the log stays
		// finite. For a mean of 2 and u=0.5 the result is 2*ln 2, about 1.386.
		return(-Math.log(1.0-_rng.sample())*_lambda);
	}

   public double peek()
   {
      getRandomStream().mark();
		double result = sample();
      getRandomStream().resetToMark();
		return(result);
   }
     

	/**
	 * Returns the cumulative probability that a random deviate
	 * {@code X} is less than or equal to the given {@code x}.
	 */
	public
	double getCumulativeProbability(double x)
	{
	   // The support starts at 0, so x of 0 or less gives 0.
	   if (x <= 0.0)
	     return (0.0);
	   else
	     return (1.0 - Math.exp(-x/_lambda));
	}

	/**
	 * Returns the value {@code x} such that
	 * the cumulative probability that a random deviate
	 * {@code X} is less than or equal to the given {@code x}
	 * is {@code p} for 0 <= {@code p} <=1.
	 *@param p the cumulative probability
	 */
	public
	double getInverse(double p)
	{
	   // A p of 1 gives infinity explicitly. A p above 1 yields NaN from the log.
	   if (p == 1.0) 
	     return(Double.POSITIVE_INFINITY);
	   else
	     return (-Math.log(1 - p)*_lambda);
	}

	public
	double getDensity(double x)
	{
	   if (x < 0.0)
	     return (0.0);
	   else
	     return(Math.exp(-x/_lambda)/_lambda);
	}
}
