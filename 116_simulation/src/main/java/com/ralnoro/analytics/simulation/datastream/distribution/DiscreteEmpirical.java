/*
 * Models a discrete distribution over listed values X with point probabilities Y, which the base
 * class holds, and samples it by inverse transform. A cumulative table _Cs is derived from Y and
 * must be rebuilt whenever the data changes, which the array constructor, update and open do.
 * getCumulativeProbability, getInverse, getC and validation all read that table. Sampling draws
 * one uniform value and maps it to the first X whose cumulative value reaches it.
 */
package com.ralnoro.analytics.simulation.datastream.distribution;

import com.ralnoro.analytics.simulation.datastream.InputRequirement;
import com.ralnoro.analytics.simulation.datastream.StreamContext;
import com.ralnoro.analytics.simulation.datastream.random.RandomStream;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;

public
class DiscreteEmpirical extends AbstractEmpirical implements DiscreteEmpiricalDistribution
{
	private static final String VAR_X = "X";
	private static final String VAR_Y = "Y";

	/**
	 * Cumulative probabilities aligned with the data indices; null until computeCDF has run.
	 */
	private double[] _Cs;

	public
	DiscreteEmpirical() {}

	public
	DiscreteEmpirical(RandomStream s) { super(s);}

	public
	DiscreteEmpirical(RandomStream s, double[] Xs, double[] Ys) throws IllegalArgumentException
	{
		super(s,Xs,Ys);
		_Cs = computeCDF();
	}
	
	protected
	StreamContext createStreamContext()
	{
		StreamContext context = new StreamContext(this);
		// Declares two numeric input columns, X for the values and Y for their probabilities.
		InputRequirement requirement = new InputRequirement(false);
		requirement.addVariable(VAR_X,false,Number.class);
		requirement.addVariable(VAR_Y,false,Number.class);
		context.setInputRequirement(requirement);
		return context;
	}

	private 
	double[] computeCDF()
	{
		// Each entry is a fresh prefix sum of Y, scaled up by prec and back down; for Y 0.1, 0.3,
		// 0.6 the table is about 0.1, 0.4, 1.0.
		int dataLength = getDataLength();
		double[] C = new double[dataLength];
		double sum = 0.0;
		double prec = 1E17;
		for(int i=0;i<=dataLength-1;i++)
		{
			for(int j=0;j<=i;j++)
				sum += getY(j)*prec;

			C[i] = sum/prec;
			sum = 0.0;
		}
		return C;
	}


	protected
	double getC(int index) { return(_Cs[index]);}

	public 
	void update()
	{
		super.update();
		_Cs = computeCDF();
	}

	public double getProbability(double x)
	{
		int length = getDataLength();

		for(int i=0;i<=length-1;i++)
		{
			if (x==getX(i))
				return getY(i);
		}
		return 0.0;
	}

	public double getProbability(int x)
	{
		return(this.getProbability((double) x)); 
	}

	public
	double getCumulativeProbability(double x)
	{
		int length = getDataLength();

		double c = 0.0;
		for(int i=0;i<=length-1;i++)
		{
			// Keeps the table value of the last index, in array order, whose X does not exceed x;
			// with X 4, 5, 6 this gives 0.4 for x 5, 1.0 for 14 and 0.0 below 4.
			if (getX(i)<=x)
				c = _Cs[i];
		}
		return c;
	}

	public
	double getInverse(double p)
	{
		int i;

		// Stops at the first index whose cumulative value is at least p, so with table 0.1, 0.4,
		// 1.0 the value 0.36 picks X 5; a p above every entry is clamped to the last X.
		for(i=0;i<=_Cs.length-1;i++)
		{
			if (!(p>_Cs[i]))
				break;
		}
		return getX(Math.min(i,_Cs.length-1));	
	}

	public
	void open()
	{
		super.open();
		if (_dataLoader!=null)
			_Cs = computeCDF();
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
		// Checks run only once the stream is opened; the last table entry, the sum of all Y, must
		// be 1 within a few ulps.
		if(!isOpened())
			return;
		double y;
		int dataLength = getDataLength();
		for(int i=0;i<dataLength;i++)
		{
		   y = getY(i);
		   if ((y < 0.0) || (y > 1.0))
			 throw new IllegalArgumentException("Y values should be between 0 and 1");
		}
	      if ((getC(dataLength-1)) >  1.0000000000000004)
		   throw new IllegalArgumentException("Sum of probability values > 1.0");
	      if ((getC(dataLength-1)) < 0.9999999999999994)
		   throw new IllegalArgumentException("Sum of probability values < 1.0");
	}

	public static void main(String[] args) 
	{
		// Demonstration with values 4, 5, 6 and probabilities 0.1, 0.3, 0.6.
		double[] X = new double[3];
		X[0]=4.0;
		X[1]=5.0;
		X[2]=6.0;
		double[] Y = new double[3];
		Y[0]=0.1;
		Y[1]=0.3;
		Y[2]=0.6;
		RandomStream _rng1 = RandomStreamBuilderFactory.getBuilder().createStream(new Long(0L));
		DiscreteEmpirical d = new DiscreteEmpirical(_rng1,X,Y);
		d.getInverse(0.36);
		System.out.println(d.getInverse(0.36));
		System.out.println(d.getCumulativeProbability(14.0));
		System.out.println(d.getCumulativeProbability(4.0));
		System.out.println(d.getCumulativeProbability(6.0));
		System.out.println(d.getCumulativeProbability(5.0));
		System.out.println(d.getProbability(4));
		System.out.println(d.getProbability(5));
		System.out.println(d.getProbability(6));
		System.out.println(d.getInverse(0.0));
		System.out.println(d.getInverse(1.0));
		System.out.println(d.getInverse(0.05));
		System.out.println(d.getInverse(0.88));
		System.out.println(d.getInverse(0.24));
		System.out.println(d.sample());
	}
}
