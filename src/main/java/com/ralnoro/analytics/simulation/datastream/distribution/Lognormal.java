package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * This class implements the Lognormal distribution. 
 */

public class Lognormal extends AbstractDistribution implements ContinuousDistribution, DoubleDataStream
{
    @StreamParameter (name = "Mean", 
            valueType = double.class, defaultValue = "0.0", 
            setter = "setMu", getter = "getMu")
        public static final String MU = "Mean"; 

    @StreamParameter (name = "Std Dev", 
            valueType = double.class, defaultValue = "1.0", constraints = ">0.0",
            setter = "setSigma", getter = "getSigma")
        public static final String SIGMA = "Std Dev"; 

    private double _mu = 0.0;
    private double _sigma = 1.0;
    private Normal _y;
    
    /**
     * Creates a new LogNormal distribution.
     */
    public Lognormal()
    {
        super();
        // _y is the underlying normal. _mu and _sigma still hold their defaults here, and setMu
        // and setSigma later forward new values to it.
        _y = new Normal(this.getRandomStream(), _mu, _sigma);
    }
    
    /**
     * Creates a new LogNormal distribution.
     * @param <code>RandomStream</code> Random number stream used for sampling
     */
    public Lognormal(RandomStream s)
    {
        super(s);
        _y = new Normal(getRandomStream(), _mu, _sigma);
    }
    
    /**
     * Creates a new LogNormal distribution.
     * @param <code>double</code>  the mean value used by the stream.
     * @param <code>double</code>  the standard deviation used by the stream.
     */
    public Lognormal(double mu, double sigma)
    {
        this(null, mu, sigma);
    }
    
    /**
     * Creates a new LogNormal distribution.
     * @param <code>RandomStream</code> Random number stream used for sampling
     * @param <code>double</code>  the mean value used by the stream.
     * @param <code>double</code>  the standard deviation used by the stream.
     */
    public Lognormal(RandomStream s, double mu, double sigma)throws IllegalArgumentException
    {
        this(s);
        this.setMu(mu);
        this.setSigma(sigma);
        this.validateParameters();
    }
    
    public void setMu(double value){ 
        _mu = value;
        // Kept in step with _y, which sample draws from. Changing only _mu would leave sampling on
        // the old mean.
        _y.setMu(_mu);
    }
    
    public double getMu()
    {
        return _mu;
    }

    public void setSigma(double value)throws IllegalArgumentException{ 
        // Zero and negative values fall below this tiny positive bound and are rejected.
        if(value < 2.5e-323){
            throw new IllegalArgumentException( "Std Dev should be > 0");
        }
        _sigma = value;
        _y.setSigma(_sigma);
    }
    
    public double getSigma()
    {
        return _sigma;
    }
    
    @Override
     /**
     * Sample Method For Lognormal
     * 
     * @return one sample Double value generated from this Lognormal stream
     */
    public double sample() 
    {
        // A lognormal value is exp of a normal draw with mean _mu and standard deviation _sigma.
        return Math.exp(_y.sample()); 
    }

    @Override
    /**
     * Peek Method For Lognormal
     * 
     * @return one sample Double value that would be generated from this Lognormal stream
     */
    public double peek()
    {
        this.getRandomStream().mark();
        double result = (this.sample());
        this.getRandomStream().resetToMark();
        return result;
    }


    /**
     * Get Lognormal Distribution Density Function Value
     *
     * @param <code>double</code> a value in RandomStream domain
     * @return Evaluates the DF at a double value
     */
    @Override
    public double getDensity(double x)
    {
        // x at or below zero has density 0, which also keeps Math.log away from non-positive
        // input.
        return (x < 2.5e-323) ? 0.0 : 
            Math.exp(-Math.pow((Math.log(x)-_mu),2)/(2*Math.pow(_sigma,2)))/(x*_sigma*Math.sqrt(2*Math.PI));
    }

    /**
     * Get Lognormal Distribution DF Function Value
     *
     * @param <code>double</code> a value in RandomStream domain
     * @return Evaluates the CDF at a double value
     */
    @Override
    public double getCumulativeProbability(double x)
    {
        if(x < 2.5e-323)
            return 0.0;
       double z = (Math.log(x) - _mu)/_sigma;
       // This is the standard normal CDF written through erf: Phi(z) = 0.5 + 0.5*erf(z/sqrt(2)).
       // Example: x = exp(_mu) gives z = 0 and 0.5.
       return 0.5+0.5*Normal.erf(z/Math.sqrt(2.0));
    }


    /**
     * Get the Inverse of the CDF
     * @param <code>double</code> a Probability value
     * @return Inverse evaluated at p
     */
    @Override
    public double getInverse(double p)throws IllegalArgumentException
    {        
        // Accepts p in [0, 1]. The endpoints return +infinity and 0 directly, without calling
        // cdfinv.
        if(p > 1 || p < -2.5e-323){
            String msg = new String("Invalid parameter value: "+p );
            msg += ",\n\t "+" Prob must be <= 1 and >= 0";
            throw new IllegalArgumentException(msg);
        }else if(p==1){
            return Double.POSITIVE_INFINITY;
        } else if(p==0){
          return 0.0;       
        } 
        return Math.exp(_mu+Normal.cdfinv(p)*_sigma);
    }

}
