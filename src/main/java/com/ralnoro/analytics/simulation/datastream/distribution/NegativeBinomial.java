package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * This class implements the Negative Binomial distribution. 
 */

public class NegativeBinomial extends AbstractDistribution implements DiscreteDistribution, DoubleDataStream
{
    @StreamParameter (name = "N", 
            valueType = int.class, defaultValue = "1", constraints = ">0",
            setter = "setN", getter = "getN")
        public static final String N = "N"; 

    @StreamParameter (name = "Probability", 
            valueType = double.class, defaultValue = "0.5",constraints = {">=0", "<=1"},
            setter = "setP", getter = "getP")
        public static final String P = "Probability"; 

    private int _n;
    private double _p = 0.5;
    /**
     * All draws come from _g. peek rewinds getRandomStream(), so _g must draw from that same
     * stream.
     */
    private Geometric _g;
    
    /**
     * Creates a new NegativeBinomial distribution.
     */
     public NegativeBinomial()
    {
        super();
        _g = new Geometric(getRandomStream(), _p);
    }

     /**
     * Creates a new NegativeBinomial distribution.
     * @param <code>RandomStream</code> Random number stream used for sampling
     */
    public NegativeBinomial(RandomStream s)
    {
        super(s);
        _g = new Geometric(getRandomStream(), _p);
    }


    /**
     * Creates a new NegativeBinomial distribution.
     * @param <code>int</code>   the n value used by the stream.
     * @param <code>double</code>  the probability p used by the stream.
     */
    public NegativeBinomial(int n, double p)
    {
        this(null,n,p);
    }
    /**
     * Creates a new NegativeBinomial distribution.
     * @param <code>RandomStream</code> Random number stream used for sampling
     * @param <code>int</code>   the n value used by the stream.
     * @param <code>double</code>  the probability p used by the stream.
     */
    public NegativeBinomial(RandomStream s, int n, double p)throws IllegalArgumentException
    {
        this(s);
        this.setN(n);
        this.setP(p);
        this.validateParameters();
    }


    public void setN(int value)throws IllegalArgumentException
    { 
        if(value <= 0) {
            throw new IllegalArgumentException("N must be > 0");
        }
        _n = value;
    }
    public int getN()
    {
        return _n;
    }
    

    
    public void setP(double value)throws IllegalArgumentException
    { 
        // Rejects 1 as well as 0 and anything under the tiny positive bound, so p lies in the open
        // interval (0, 1).
        if(value < 2.5e-323 || value >= 1){
            throw new IllegalArgumentException( "Prob must be between 0 and 1");
        }
        _p = value;
        // Keeps _g in step so sampling uses the new p. This is skipped while _g is not yet built.
        if(_g != null)
        {   _g.setP(_p);    }
    }
    public double getP()
    {
        return _p;
    }
    


    @Override
     /**
     * Sample Method For NegativeBinomial
     * 
     * @return one sample Double value generated from this NegativeBinomial stream
     */
    public double sample() 
    {
        // Sum of _n Geometric(_p) draws. Each sample consumes _n geometric draws, so the cost
        // grows with _n.
        double sum = 0;
        for(int i=0; i< _n;i++){
            sum += _g.sample();
        }
        return sum; 
    }

    @Override
    /**
     * Peek Method For NegativeBinomial
     * 
     * @return one sample Double value that would be generated from this NegativeBinomial stream
     */
    public double peek()
    {
        this.getRandomStream().mark();
        double result = (this.sample());
        this.getRandomStream().resetToMark();
        return result;
    }

    /**
     * Get NegativeBinomial Distribution DF Function Value
     *
     * @param <code>double</code> a value in RandomStream domain
     * @return Evaluates the CDF at a double value
     */
    @Override
    public double getCumulativeProbability(double x)
    {
        // Discrete CDF: a non-integer x is floored, and any x below 0 gives 0.
        int xint = (int) Math.floor(x);
        if(xint >= 0){
            double sum = 0.0;
            for(int i=0;i<=xint;i++){
                 // Adds the PMF term C(n+i-1, i) p^n (1-p)^i for each i up to xint, so the cost is
                 // linear in x. Example: n = 2 and p = 0.5 give 0.25 + 0.25 = 0.5 at x = 1.7.
                 sum += Binomial.BinomialFuncs.binomialCoeff(_n + i - 1, i)*Math.pow(_p,_n)*Math.pow(1-_p,i);
            }
            return sum;
        }else{
                return 0.0;
        }
    }
    
    /**
     * Get the Inverse of the CDF
     * @param <code>double</code> a Probability value
     * @return Inverse evaluated at p
     */
    @Override
    public double getInverse(double p)throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException("Not Implemented Yet");
    }

    @Override
    /**
     * Get NegativeBinomial Distribution PDF Function Value
     *
     * @param <code>int</code> a value in RandomStream domain
     * @return Evaluates the PMF at an int value
     */
    public double getProbability(int x)
    {
        // Same term as in getCumulativeProbability. A negative x has probability 0.
        return (x >= 0) ? Binomial.BinomialFuncs.binomialCoeff(_n + x - 1, x)*Math.pow(_p,_n)*Math.pow(1-_p,x) : 0.0;
    }

}
