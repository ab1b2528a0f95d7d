package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DataStreamUtilities;
import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

import java.util.Vector;

/**
 * A random deviate {@code X}  is uniformly distributed on the integers
 * {@code i},...,{@code j} if Probability[{@code X}={@code x}] is 1/({@code j}-{@code i}+1) for {@code x}={@code i},...,{@code j}
 * and 0 otherwise.
 *
 *<p><font face="symbol">m</font> = ({@code i}+{@code j})/2
 *<br><font face="symbol">s</font><sup>2</sup> =
 *(({@code j}-{@code i}+1)<sup>2</sup> - 1) /12
 *<p>Random stream consumption:
 *<br>Each call to {@link #peek peek} or {@link #sample sample} consumes
 *1 call to the underlying {@link RandomStream} object's <tt>sample</tt> method.
 */

public
class DiscreteUniform extends AbstractDistribution
                      implements DiscreteDistribution,DoubleDataStream
{
	/**
	 * The setter and getter strings name methods of this class, so renaming those methods requires
	 * changing these strings.
	 */
	@StreamParameter( name="i", 
			          valueType=int.class, 
			          defaultValue="0", 
			          setter="setI", 
			          getter="getI")
	   public static final String I="i";
	
		@StreamParameter( name="j", 
                          valueType=int.class, 
                          defaultValue="1", 
                          setter="setJ", 
			              getter="getJ")
		public static final String J="j";
		public
		DiscreteUniform()
	{
	}


	public 
	DiscreteUniform(RandomStream s) {super(s);}


     /**
      *Instantiates a discrete uniform distribution on the
      *integers {@code i},...,{@code j}.
      */
	public 
	DiscreteUniform(int i, int j)
	{
		this(null,i,j);
	}     


     /**
      *Instantiates a discrete uniform distribution on the
      *integers {@code i},...,{@code j} with the given random stream.
      *
      *@param s The random stream.
      *@param i first integer
      *@param j last integer
      */
   public 
   DiscreteUniform(RandomStream s, int i, int j)  throws IllegalArgumentException 
   {
      this(s);

      // Each setter recomputes _range from the current other end, so _range is consistent once
      // both calls are done.
      setI(i);
      setJ(j);
		
      // Rejects i > j only after both ends are in place.
      validateParameters();
   }


   /**
    * Sets the first integer.
      
      *@param i first integer
    */   
   public void
   		setI(int i)
   {
      _i=i;
      _range = getJ()-getI()+1;
   }


   /**
    * Returns the first integer. 		
    */   
   public int
   		getI()
   {
      return(_i);
   }

   
   /**
    * Sets the last integer.
    * 
    *@param j last integer
    */   
   public void
   	setJ(int j)
   {
      _j = j;
      _range = getJ()-getI()+1;
   }
 
   
   /**
    * Returns the last integer.
    */  
   public int
   		getJ()
   {
      return(_j);
   }


   public
   void validateParameters(String[] names, Object[] values)
   {
     super.validateParameters(names, values);
	 int iValue = getI();
	 int jValue = getJ();
     // Proposed values override the current ends for this check only. A pair can be tested without
     // being applied.
     if (names != null  && values != null) {
		for(int i=0; i < names.length; i++) {
			if (names[i].equals(I)) 
				iValue = (Integer)DataStreamUtilities.validateParameterValue(this.getClass(), I, values[i]);
			if (names[i].equals(J)) 
				jValue= (Integer)DataStreamUtilities.validateParameterValue(this.getClass(), J, values[i]);
		}
     }
	 if (iValue > jValue)
		throw new IllegalArgumentException("Invalid parameters : i must be <= j");
   }
   
   
   /**
    * Sets the values of i and j.
    * 
    *@param values a vector containing the two parameters (2 integers)
    */
   public
   void   setIJ(Vector values) throws IllegalArgumentException 
   {   
	if (values == null) 
	{
	   String msg=new String("Invalid argument - null vector.");
	   throw new IllegalArgumentException(msg);    
	}
	   if (values.size() != 2)
	   {   
		 String msg=new String("Input vector must contain two values.");
		 throw new IllegalArgumentException(msg);    
	
	   }
	   // Any Number is accepted. It is read as a double and must equal its truncated int value to
	   // within EPSILON, which is effectively exact: 3.0 passes and 3.5 fails.
	   if ((!(values.get(0) instanceof Number)) || (!((values.get(1) instanceof Number))))
    	{
			String msg = "Input values must be numbers.";
			throw new IllegalArgumentException(msg);
    	}
      
      double iValue = ((Number)values.get(0)).doubleValue();
      double jValue = ((Number)values.get(1)).doubleValue();
      
	   Double testI = new Double(iValue);
	   Double testJ = new Double(jValue);
      
      if (Math.abs(testI.intValue()-iValue) > EPSILON) {
    	  throw new IllegalArgumentException("i must be an integer");
      }
      if (Math.abs(testJ.intValue()-jValue) > EPSILON) {
    	  throw new IllegalArgumentException("j must be an integer");
      }

       if (jValue < iValue)
	   {
         String msg=new String("Invalid parameters : i must be <= j");
		 throw new IllegalArgumentException(msg);
	   }

       // Assigns the fields directly rather than through setI and setJ, so _range is recomputed
       // here.
       _i = testI.intValue();
       _j = testJ.intValue();
       _range = _j-_i+1;
   }

   
   /**
    * Returns the values of i and j.
    * 
    *@return a vector containing the two parameters (as Doubles)
    */
   public
   Vector getIJ()
   {
      // Values come back as Doubles even though i and j are ints.
      Vector vals= new Vector();

      vals.add(new Double(_i));
      vals.add(new Double(_j));
		return(vals);
   }


	/**
	 * Generates a {@code X} that is uniformly distributed on
	 * integers {@code i},...,{@code j}. If {@code R} is a random number
	 * distributed uniformly on [0,1),
	 * then {@code X} = {@code i}+(floor)({@code j}-{@code i}+1)*{@code R}.
	 *
	 */
   public
   double sample()
   {
		// With R in [0,1), floor(_range*R) falls in 0.._range-1. For i=2, j=4 and R=0.5: 2 +
		// floor(1.5) = 3.
		return(_i + Math.floor(_range*_rng.sample()));
   }

   /**
    * Returns the value that the next sample from this distribution
    * will return, without consuming a call to the random stream's
    * {@link RandomStream#sample RandomStream.sample} method.
    */
public double peek()
{
   // Mark and reset leave the stream where it was, so the following sample() returns this same
   // value.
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
		// The floor makes a non-integer x count the integers up to it. For i=0, j=1, x=0.5 gives
		// 1/2.
		if (x < _i)
			return(0.0);
		else if (x>_j)
			return(1.0);
		else return((Math.floor(x)-_i+1)/_range);
	}  

	 /**
	  * Returns the integer {@code x} such that
	  * {@code x} and {@code x}+1 are successive integers in
	  * the range {@code i},...,{@code j} and
	  * the cumulative probability that a random deviate
	  * {@code X} is less than or equal to the given {@code x}
	  * is {@code p} for 0 <= {@code p} <=1.
	  *@param p the cumulative probability
	  */
	public
	double getInverse(double p)
	{
		// Values slightly below zero, down to -EPSILON, are let through.
		if ((p>1.0) || (p<-EPSILON))
		{
	     	  String msg=new String("Invalid parameter value: "+p);
			  msg += ",\n\t " + " p must be <= 1 and >= 0";
			  throw new IllegalArgumentException(msg);
		}		
		// A p of 0 maps to i-1, just below the support.
		if (p==0.0)
		   return(_i-1);
		else
		   return(_i+Math.ceil(_range*p)-1);
	}

	/**
	 * Returns the probability that a random deviate
	 * {@code X} is equal to {@code x}.
	 *@param x the given {@code x} for which to test the equality.
	 */
	public 
	double getProbability(int x)
	{
		// Only int arguments are handled; there is no double overload.
		if ((x >= _i) && (x <=_j))
			return((double)(1.0/_range));
		else
			return(0.0);
	}
 
	/**
	 * These defaults match the annotated defaults 0 and 1. _range is declared after them, so it
	 * starts at 2.
	 */
	private int _i=0;
	private int _j=1;
	private int _range = _j-_i+1;

}
