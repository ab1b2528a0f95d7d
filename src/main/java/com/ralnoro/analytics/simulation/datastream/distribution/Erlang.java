package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * The Erlang distribution with parameters 
 *{@code k} and <font face="symbol">l</font> is the distribution of the sum 
 *of {@code k} independent and identically distributed random variables having a 
 *common exponential distribution with mean <font face="symbol">l</font>. 
 *The Gamma distribution with parameters {@code k} and 
 *<font face="symbol">l</font>
 *summarizes the distribution of the time needed to wait until {@code k} events 
 *occur in a Poisson process
 *with rate <font face="symbol">l</font>.
 *
 *The distribution has mean 
 *<font face="symbol">m</font> = <font face="symbol">l</font>*{@code k} and variance 
 *<font face="symbol">s</font><sup>2</sup> = <font face="symbol">l</font><sup>2</sup>*{@code k}.
 *<p>Normalization:
 *<br>{@code k} is a positive integer.
 *<br><font face="Symbol">l</font> > 0.0  
  */
public
class Erlang extends AbstractDistribution 
                           implements ContinuousDistribution,
                                      DoubleDataStream
{
      /**
       * K is stored as the alpha of the wrapped Gamma.
       */
      @StreamParameter( name="K", 
		      valueType=int.class, 
		              defaultValue="1",
		              constraints=">0",
		              setter="setK", 
		              getter="getK")
	   public static final String K="K";
	
	 @StreamParameter( name ="Lambda", 
			    valueType=double.class, 
			    defaultValue="1.0",
			    constraints=">0.0",
			    setter="setLambda", 
			    getter="getLambda")
	public static final String LAMBDA = "Lambda";
   
	public
	Erlang () { super();}
	

	public
	Erlang(RandomStream s) { super(s); }


     /**
      *Instantiates an Erlang distribution with the given
      *{@code k} and given
      *<font face="symbol">l</font>.
      */
	public
	Erlang(int k, double lambda)
	{
		this(null,k,lambda);
	}


     /**
      *Instantiates an Erlang distribution with the given
      *{@code k}, given value of
      *<font face="symbol">l</font> and given random stream.
      *
      *@param s The random stream.
      *@param k the number of exponential terms, a positive integer.
      *@param lambda value of <font face=symbol>l</font>.
      */
	public
	Erlang(RandomStream s,int k, double lambda)
            throws IllegalArgumentException
	{
            this(s);
	    // All parameters live in _gamma. Sampling and the probability functions delegate to it.
	    _gamma.setAlpha(k);
	    _gamma.setLambda(lambda);
   	    // Validation runs only after both k and lambda are set.
   	    validateParameters();
        }

	public 
	void setK(int k)  throws IllegalArgumentException
	{
	   _gamma.setAlpha(k);
	}

	public
	int getK()
	{
	   // The cast truncates alpha. setK only passes ints, so a value set here reads back
	   // unchanged.
	   return((int)(_gamma.getAlpha()));
	}

	public 
	void setLambda(double lambda)
	{
	   _gamma.setLambda(lambda);
	}

	public
	double getLambda()
	{
	   return(_gamma.getLambda());
	}

	public
	double sample()
	{
	   // How many stream draws one sample uses depends on Gamma.
	   return _gamma.sample();
	}

   public double peek()
   {
      // peek leaves no trace only if _gamma draws from this object's own random stream.
      getRandomStream().mark();
		double result = sample();
      getRandomStream().resetToMark();
		return(result);
   }

	/**
	 * Returns the probability density function 
	 *evaluated at {@code x}.
	 * @param x the given {@code x} value.
	 */
	  public
	  double getDensity(double x)
	  {
          return(_gamma.getDensity(x));
          }

	/**
	 * Returns the cumulative probability that a random deviate
	 * {@code X} is less than or equal to the given {@code x}.
	 * @param x the given {@code x} value. 
	 */
	  public
	  double getCumulativeProbability(double x)
	  {
	     return (_gamma.getCumulativeProbability(x));	  
	  }


	/**
	 * Returns the value {@code x} such that <b>P</b>{{@code X} <= 
	 *{@code x}}=<font face="Symbol">a</font>, for the
	 *given probability <font face="Symbol">a</font>,
	 *0<=<font face="Symbol">a</font><1
	 *@param p probability(0<=<font face="Symbol">a</font><1).
	 */
	  public
	  double getInverse(double p)
	  {
	     return (_gamma.getInverse(p));	  
	  }


   /**
    * Field initializers run after the superclass constructor, so _gamma gets whatever stream the
    * superclass holds at that point.
    */
   private Gamma _gamma = new Gamma(getRandomStream());

}
