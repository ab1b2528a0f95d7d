/*
 * Models a continuous distribution from points X whose cumulative probabilities sit in the base
 * class's Y column, read here through getC. Sampling takes one uniform draw and inverts the
 * piecewise-linear cumulative curve between neighbouring points.
 */
package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.InputRequirement;
import com.ralnoro.analytics.simulation.datastream.StreamContext;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;

public
class Empirical extends AbstractEmpirical implements ContinuousDistribution
{
	private static final String VAR_X = "X";
	private static final String VAR_C = "C";
	
	public
	Empirical () { super(); }
	
	public
	Empirical (RandomStream s) { super(s);}

	public
	Empirical(RandomStream s, double[] Xs, double[] Cs) throws IllegalArgumentException
	{
		super(s,Xs,Cs);
	}
	
	protected
	StreamContext createStreamContext()
	{
		StreamContext context = new StreamContext(this);
		InputRequirement requirement = new InputRequirement(false);
		requirement.addVariable(VAR_X,false,Number.class);
		requirement.addVariable(VAR_C,false,Number.class);
		context.setInputRequirement(requirement);
		return context;
	}

	protected
	final double getC(int index) { return(getY(index)); }

	public
	double getDensity(double x) { return(0.0);}

	public
	double getCumulativeProbability(double x) { return(0.0);}

	public
	double getInverse(double p)
	{
		int i=0;

		// At or below the first cumulative value the first X is returned, with no interpolation.
		if (p<=getC(i)) 
			return(getX(i));


		int d = getDataLength();
		// Searching stops at the last index, so a p above every C still interpolates on the final
		// segment; with X 0, 10, 20 and C 0.2, 0.5, 1.0, p 0.35 gives 5 and p 0.8 gives 16.
		for(i=1;i<(d-1);i++)
			if (!(p>getC(i)))	
				break;

		return(getX(i-1)+(p-getC(i-1))*(getX(i)-
				getX(i-1))/(getC(i)-getC(i-1)));
	}

	protected
	double sampleImpl()
	{
		double u = _rng.sample();
		return(getInverse(u));	
    }
	
	public void validateParameters(String[] names, Object[] values)
	{
		super.validateParameters(names,values);
		if(!isOpened())
			return;
		double c, c0;
		int i,dataLength = getDataLength();
		// C values must be non-negative, non-decreasing, and end at 1 within a few ulps.
		if ((c0 = getC(0)) < 0.0)
			throw new IllegalArgumentException("C value is negative");
		for(i=1; i < dataLength; ++i) {
			if ((c = getC(i)) < 0.0)
				throw new IllegalArgumentException("C value is negative");
			if(c < c0) 
				throw new IllegalArgumentException("C values should not decrease");
			c0 = c;
		}
	       
	      if (c0 > 1.0000000000000004)
		   throw new IllegalArgumentException("last C value > 1.0");
	      if (c0 < 0.9999999999999994)
		   throw new IllegalArgumentException("last C value < 1.0");
	}

}
