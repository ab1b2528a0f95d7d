/*
 * Adds a damping rho, a period and their NOEST flags to the shared variance options and renders
 * them into the component statement. Rho and period start as NaN through the null setters, which
 * clear a value without marking the component present. Every numeric setter and flag setter marks
 * it present. Lambda is another way to give the period, converted on input.
 */
package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.models.validators.ModelValidationException;

/**
   Cycle UCM component.
   
   <pre>
	[PERIOD = number ]
	[RHO = number ]
	[LAMBDA = number ]
	[NOEST = ( VARIANCE RHO PERIOD ) ]
	[VARIANCE = number];
   </pre>
*/
public class UcmCycle extends UcmModelComponent
{
	public static double DEFAULT_VALUE_RHO = 0.01;
    public static double DEFAULT_VALUE_PERIOD = 3.0D;

	private double _rho;
    private double _period;
	private boolean _noestRho;
	private boolean _noestPeriod;

    public UcmCycle() throws ModelValidationException
	{
		super("Cycle");
        setRho(null);
		setPeriod(null);
		_noestRho = false;
		_noestPeriod = false;
    }
    
    public double getRho()
    { return _rho;
    }
    public double getPeriod()
    { return _period;
    }
    public boolean getNoestVariance()
    { return super.getNoestVariance();
    }
    public boolean getNoestRho()
    { return _noestRho;
    }
    public boolean getNoestPeriod()
    { return _noestPeriod;
    }

    public void setRho(double inRho) throws ModelValidationException
    {
		// Rho must lie in (0, 1]: 0 throws and 1 passes. NaN fails both tests, is stored, and
		// still marks the component present.
		if(inRho <= 0. || inRho > 1.)
		{
			throw new ModelValidationException("Value of rho must be in (0.0, 1.0]", 34049);
		}
		_rho = inRho;
		setPresent(true);
    }

    public void setPeriod(double inPeriod) throws ModelValidationException
    {
		// The period must be greater than 2: 2.0 throws and 2.5 passes. NaN is accepted, as in
		// setRho.
		if(inPeriod <= 2.0)
		{
			throw new ModelValidationException("Value of the period must be > 2.0" , 34048);
		}
		
        _period = inPeriod;
		setPresent(true);
    }
    
    public void setNoestVariance(boolean inNoestVariance) throws ModelValidationException
    {
        super.setNoestVariance(inNoestVariance);
		setPresent(true);
    }
    
    public void setNoestRho(Boolean noestRho) throws ModelValidationException
    {
        if( null != noestRho )
        {
            setNoestRho(noestRho.booleanValue());
        }
    }
    public void setNoestRho(boolean inNoestRho) throws ModelValidationException
    {
		// NOEST on rho or period needs that value to be set first; clearing the flag never checks.
		if( inNoestRho )
		{
			if( Double.isNaN(_rho) )
			{
				throw new ModelValidationException("Set the rho value first", 34050);
			}
		}
		
		_noestRho = inNoestRho;
		setPresent(true);
    }

    public void setNoestPeriod(Boolean noestPeriod) throws ModelValidationException
    {
        if( null != noestPeriod )
        {
            setNoestPeriod(noestPeriod.booleanValue());
        }
    }
    public void setNoestPeriod(boolean inNoestPeriod) throws ModelValidationException
    {
		if( inNoestPeriod )
		{
			if( Double.isNaN(_period) )
			{
				throw new ModelValidationException("Set the period value first!", 34051);
			}
		}
		
		_noestPeriod = inNoestPeriod;
		setPresent(true);
    }

	public void setLambda(Double lambda) throws ModelValidationException
	{
		if( null != lambda )
		{
			setLambda(lambda.doubleValue());
		}
	}

    public void setLambda(double lambda) throws ModelValidationException
	{
		double period;
		if( Double.isNaN(lambda) )
		{
			period = Double.NaN;
		}
		else
		{
			// The period is 2*pi/lambda, e.g. lambda pi/2 gives period 4. Because the period must
			// exceed 2, lambda of pi or more throws, a negative lambda throws, and zero gives
			// positive infinity, which is accepted.
			period = 2*Math.PI/lambda;
		}
		setPeriod(period);
	}
	

    protected String generateGuts()
	{
		// The base text, with variance and then the NOEST list from the override below, comes
		// before rho and period. For example, variance 0.5 with NOEST on rho, rho 0.9 and period
		// 12 give variance = 0.5, NOEST=( RHO ), rho = 0.9, period = 12.0 in that order.
		String ans = super.generateGuts();
		if( ! Double.isNaN(getRho()) )
		{
			ans += " rho = " + getRho();
		}
		if( ! Double.isNaN(getPeriod()) )
		{
			ans += " period = " + getPeriod();
		}
		
		return ans;
	}

	protected String generateNoest()
	{
		StringBuffer ans = new StringBuffer();
		
		// Keywords always appear inside one bracket in the order VARIANCE, RHO, PERIOD; with no
		// flag set the result is empty.
		if( getNoestVariance() || getNoestRho() || getNoestPeriod() )
		{
			String prefix = " NOEST=(";
			String suffix = " ) ";
			ans.append(prefix);

			if( isNoestVariance() )
			{
				ans.append(" VARIANCE");
			}
			
			if( getNoestRho() )
			{
				ans.append(" RHO");
			}

			if( getNoestPeriod() )
			{
				ans.append(" PERIOD");
			}
			
			ans.append( suffix );
		}

		return ans.toString();
	}


	public void setRho(Double value) throws ModelValidationException
	{
		if( null == value )
		{
			_rho = Double.NaN;
		}
		else
		{
			setRho(value.doubleValue());
		}
	}
	
	public void setPeriod(Double value) throws ModelValidationException
	{
		if( null == value )
		{
			_period = Double.NaN;
		}
		else
		{
			setPeriod(value.doubleValue());
		}
	}
	


	/**
	Returns true if obj is a UcmCycle with all
	properties set equal.
	Returns false otherwize
	*/
	public boolean equals(Object obj)
	{
		boolean ans;
		try
		{
			ans = super.equals(obj);
			UcmCycle umc = (UcmCycle)obj;
			
			ans = ans && getNoestPeriod() == umc.getNoestPeriod();
			ans = ans && getNoestRho() == umc.getNoestRho();
			ans = ans && getNoestVariance() == umc.getNoestVariance();

			// Unset values read as NaN and roughlyEqual rejects NaN, so a cycle with an unset rho,
			// period or variance never compares equal, not even to an identical copy.
			ans = ans && roughlyEqual(getPeriod(), umc.getPeriod());
			ans = ans && roughlyEqual(getRho(), umc.getRho());
			ans = ans && roughlyEqual(getVariance(), umc.getVariance());
		}
		catch(ClassCastException cce)
		{
			ans = false;
		}
		
		return ans;
	}


	/**
	 * Any call throws, so cycles cannot be keys in hash-based collections.
	 */
	public int hashCode()
	{ throw new java.lang.UnsupportedOperationException();
	}

}
