package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

/**
 * This class implements the Johnson SU distribution. 
 */

public class JohnsonSU extends AbstractDistribution implements ContinuousDistribution, DoubleDataStream
{
    @StreamParameter (name = "gamma", 
            valueType = double.class, defaultValue = "0.0", 
            setter = "setGamma", getter = "getGamma")
        public static final String GAMMA = "gamma"; 

    @StreamParameter (name = "delta", 
            valueType = double.class, defaultValue = "1.0",constraints = ">0.0",
            setter = "setDelta", getter = "getDelta")
        public static final String DELTA = "delta"; 

    @StreamParameter (name = "xi", 
            valueType = double.class, defaultValue = "0.0", 
            setter = "setXi", getter = "getXi")
        public static final String XI = "xi"; 

    @StreamParameter (name = "lambda", 
            valueType = double.class, defaultValue = "1.0",constraints = ">0.0",
            setter = "setLambda", getter = "getLambda")
        public static final String LAMBDA = "lambda"; 

    private double _gamma;
    private double _delta = 1.0;
    private double _xi;
    private double _lambda = 1.0;
    private Normal _z;
    
    /**
     * Creates a new JohnsonSU distribution.
     * 
     */
    public JohnsonSU()
    {
        super();
        // _z is a standard normal on this distribution's stream. Every JohnsonSU value is a
        // transform of one _z draw, so peek can rewind it with mark and reset.
        _z = new Normal(this.getRandomStream(), 0.0, 1.0);
    }
    
    /**
     * Creates a new JohnsonSU distribution.
     * @param <code>RandomStream</code> Random number stream used for sampling
     */
    public JohnsonSU(RandomStream s)
    {
        super(s);
        _z = new Normal(getRandomStream(), 0.0, 1.0);
    }

    /**
     * Creates a new JohnsonSU distribution.
     * @param <code>double</code> gamma shape parameter.
     * @param <code>double</code> delta shape parameter.
     * @param <code>double</code> xi location parameter.
     * @param <code>double</code> lambda scale parameter.
     */
    public JohnsonSU(double gamma, double delta, double xi, double lambda)
    {
        this(null, gamma, delta, xi, lambda);
    }


    /**
     * Creates a new JohnsonSU distribution.
     * @param <code>RandomStream</code> Random number stream used for sampling.
     * @param <code>double</code> gamma shape parameter.
     * @param <code>double</code> delta shape parameter.
     * @param <code>double</code> xi location parameter.
     * @param <code>double</code> lambda scale parameter.
     */
    public JohnsonSU(RandomStream s, double gamma, double delta, double xi, double lambda)throws IllegalArgumentException
    {
        // Stream setup runs first so the setters act on a built object. setDelta and setLambda
        // throw before validateParameters is reached.
        this(s);
        this.setGamma(gamma);
        this.setDelta(delta);
        this.setXi(xi);
        this.setLambda(lambda);
        this.validateParameters();
    }

    public void setGamma(double value)
    { 
        _gamma = value;
    }
    
    public double getGamma()
    {
        return _gamma;
    }

    
    public void setDelta(double value)throws IllegalArgumentException{ 
        // Zero and negative values fall below this tiny positive bound and are rejected. lambda
        // uses the same test.
        if(value < 2.5e-323){
            throw new IllegalArgumentException( "delta should be > 0");
        }
        _delta = value;
    }
    
    public double getDelta()
    {
        return _delta;
    }

    public void setXi(double value)
    { 
        _xi = value;
    }
    
    public double getXi()
    {
        return _xi;
    }


    public void setLambda(double value)throws IllegalArgumentException{ 
        if(value < 2.5e-323){
            throw new IllegalArgumentException( "lambda should be > 0");
        }
        _lambda = value;
    }
    
    public double getLambda()
    {
        return _lambda;
    }
    
    @Override
     /**
     * Sample Method For JohnsonSU
     * 
     * @return one sample Double value generated from this JohnsonSU stream
     */
    public double sample() 
    {
        // Inverts Z = gamma + delta*asinh((X - xi)/lambda), since 0.5*(y - 1/y) is sinh. Example:
        // a draw equal to gamma gives y = 1 and returns xi.
        double y = Math.exp((_z.sample() - _gamma) / _delta);
        return _xi + 0.5 * _lambda * (y - 1 / y);
    }

    @Override
    /**
     * Peek Method For JohnsonSU
     * 
     * @return one sample Double value that would be generated from this JohnsonSU stream
     */
    public double peek()
    {
        // Marks the stream so the draw below is undone and the next sample returns the same value.
        this.getRandomStream().mark();
        double result = (this.sample());
        this.getRandomStream().resetToMark();
        return result;
    }

    /**
     * Get JohnsonSU Distribution Density Function Value
     *
     * @param <code>double</code> a value in RandomStream domain
     * @return Evaluates the DF at a double value
     */
    @Override
    public double getDensity(double x)
    {
        double y = (x - _xi)/_lambda;
        // log(y + sqrt(y^2 + 1)) is asinh(y). w is the standard normal value that x maps to.
        double w = _gamma + _delta*Math.log(y+Math.sqrt(Math.pow(y,2)+1));
        return (_delta/(_lambda*Math.sqrt(2*Math.PI)))*(1/Math.sqrt(Math.pow(y,2)+1))*Math.exp(-0.5*Math.pow(w,2));
    }

    @Override
    /**
     * Get JohnsonSU Distribution DF Function Value
     *
     * @param <code>double</code> a value in RandomStream domain
     * @return Evaluates the CDF at a double value
     */
    public double getCumulativeProbability(double x)
    {
        double y = (x - _xi)/_lambda;
        double w = Math.log(y+Math.sqrt(Math.pow(y,2)+1));
        Normal z = new Normal(0.0,1.0);
        // The CDF of x equals the standard normal CDF at gamma + delta*asinh((x - xi)/lambda).
        return z.getCumulativeProbability(_gamma+_delta*w);
    }

    @Override
    /**
     * Get the Inverse of the CDF
     * @param <code>double</code> a Probability value
     * @return Inverse evaluated at p
     */
    public double getInverse(double p)throws IllegalArgumentException
    {
        Normal z = new Normal(0.0,1.0);
        // Same transform as sample, applied to the standard normal quantile of p instead of a
        // random draw.
        double y = Math.exp((z.getInverse(p) - _gamma) / _delta);
        return _xi + _lambda*0.5*(y - 1 / y);
    }
}
