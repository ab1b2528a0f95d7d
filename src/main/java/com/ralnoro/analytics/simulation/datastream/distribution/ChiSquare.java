/*
 * Generates chi-square values with k degrees of freedom by handing sampling, cumulative
 * probability, inverse and density to an inner Gamma with shape k/2 and lambda 2. MyGamma writes
 * those Gamma fields and the cached _tmp directly. The Gamma is given this instance's random
 * stream, which peek() marks and resets.
 */
package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.DoubleDataStream;
import com.ralnoro.analytics.simulation.datastream.StreamParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

public class ChiSquare extends AbstractDistribution 
                       implements ContinuousDistribution, DoubleDataStream
{	
	
    @StreamParameter(name = ChiSquare.K,  valueType=double.class, defaultValue="1.0", constraints=">0.0", setter="setK", getter="getK")	
    public final static String K = "degrees of freedom";
    
    private class MyGamma extends Gamma
    {
    	public MyGamma(RandomStream s) {
    		super(s);
    	}
    	public void setMyParameters(double alpha, double lambda)
    	{
    	    _alpha = alpha;
    		_lambda = lambda;
    		// Caches lambda^-alpha / Gamma(alpha), computed through exp(lnGamma); k 4 gives alpha
    		// 2, lambda 2 and 2^-2 / 1 = 0.25.
    		_tmp = Math.pow(_lambda, -_alpha)/Math.exp(GammaFuncs.lnGamma(_alpha));
    	}
    }
    
    private double _k = 1.0;
    /**
     * Field initializers run after AbstractDistribution's constructor, so getRandomStream()
     * already returns the chosen stream here.
     */
    private MyGamma g = new MyGamma(getRandomStream());

    public ChiSquare() { }
    public ChiSquare(RandomStream s) { super(s); }
    public ChiSquare(double k) { this(null, k); }
    public ChiSquare(RandomStream s, double k) 
            throws IllegalArgumentException { 
        this(s);
        setK(k);
        validateParameters();
    }

    public void setK(double value) throws IllegalArgumentException
    {
        // k below 1 is refused; an accepted k resets the inner Gamma to shape k / 2.
        if (value < 1.0)
        {
            throw new IllegalArgumentException("degrees of freedom should be >= 1");
        }
        this._k = value;
        this.g.setMyParameters(this._k / 2.0, 2.0);
    }

	public double getK() { return _k; }
	
	@Override
    public double sample()
	{
		return g.sample();
	}	
	
	@Override
    public double peek() {
        getRandomStream().mark();
        double result = sample();
        getRandomStream().resetToMark();
        return result;
    }
	
    @Override
    public double getCumulativeProbability(double x)
    {
        return g.getCumulativeProbability(x);
    }

    @Override
    public double getInverse(double p)
    {
        return g.getInverse(p);
    }
    
    @Override
    public double getDensity(double x)
    {
        return this.g.getDensity(x);
    }
	
}
