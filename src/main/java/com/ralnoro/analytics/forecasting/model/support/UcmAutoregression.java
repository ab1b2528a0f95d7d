/*
 * Adds an autoregressive rho value and its NOEST flag to the shared variance options and appends
 * them to the component statement. Rho stays NaN until it is set, which keeps it out of the output
 * and blocks fixing it with NOEST.
 */
package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.models.validators.ModelValidationException;

/**
   Autoregressive UCM component.
   
   <pre>
	Period Spec:
		[NOEST < = RHO ]
		[RHO = number];     
	   
	RHO = number
		specifies the parameter value for rho, where 1/rho is the autoregressive root. 
		number must be in [-1.0, 1.0).
	</pre>
*/
public class UcmAutoregression extends UcmModelComponent
{
	private double _rho;
	private boolean _noestRho;

    public UcmAutoregression()
	{
		super("Autoreg");
		_rho = Double.NaN;
		_noestRho = false;
    }
    
    public double getRho()
    { return _rho;
    }
    public boolean getNoestRho()
    { return _noestRho;
    }
    public boolean isNoestRho()
    { return getNoestRho();
    }

    public void setRho(Double rho) throws ModelValidationException
    {
        if( null != rho )
        {
            setRho(rho.doubleValue());
        }
    }    
    public void setRho(double inRho) throws ModelValidationException
    {
		// The range is [-1, 1): -1 passes and 1 throws. NaN fails both tests and is stored, which
		// returns rho to unset. This setter does not mark the component present.
		if( inRho < -1. || inRho >= 1. )
		{
			throw new ModelValidationException("Value of rho must be in [-1.0, 1.0)", 34054);
		}

		_rho = inRho;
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
		// Turning NOEST on needs rho to be set first; turning it off is always allowed.
		if( inNoestRho )
		{
			if( Double.isNaN(_rho) )
			{
				throw new ModelValidationException("Set the rho value first", 34055);
			}
		}
		
		_noestRho = inNoestRho;
    }


	/**
	 * Replaces the base single NOEST keyword with a list. The first flag that is set writes the
	 * prefix once, and the suffix closes the list, e.g. both flags give NOEST=( VARIANCE RHO ) and
	 * neither gives an empty string.
	 */
	protected String generateNoest()
	{
		String ans = "";
		String pref = " NOEST=(";
		String sufix = "";
		if( isNoestVariance() )
		{
			ans += pref;
			ans += " VARIANCE";
			pref = "";
			sufix = " ) ";
		}
		if( isNoestRho() )
		{
			ans += pref;
			ans += " RHO";
			pref = "";
			sufix = " ) ";
		}

		ans += sufix;
		return ans;
	}
	
    protected String generateGuts()
	{
		String ans = super.generateGuts();
		if( ! Double.isNaN(getRho()) )
		{
			ans += " rho = " + getRho();
		}
		
		return ans;
	}

	/**
	Returns true if obj is a UcmAutoregression with all
	properties set equal.
	Returns false otherwize
	*/
	public boolean equals(Object obj)
	{
		boolean ans;
		try
		{
			ans = super.equals(obj);
			UcmAutoregression umc = (UcmAutoregression)obj;
			
			ans = ans && getNoestRho() == umc.getNoestRho();
			// An unset rho is NaN, so two instances that both lack rho compare unequal.
			ans = ans && roughlyEqual(getRho(), umc.getRho());
		}
		catch(ClassCastException cce)
		{
			ans = false;
		}
		
		return ans;
	}
	
	public int hashCode()
	{ throw new java.lang.UnsupportedOperationException();
	}
}
