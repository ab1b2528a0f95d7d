package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.models.validators.ModelValidationException;

import java.io.Serializable;

/**
   Base class of the UCM model components. A component that is present
   contributes its statement to the PROC UCM input, e.g.

	PROC UCM ;
	LEVEL;
	IRREGULAR;
	RUN;

   This class holds the VARIANCE and NOEST options; subclasses add their own.
*/
public abstract class UcmModelComponent implements Serializable
{
	private String _componentName;

	private Double _variance;
	private boolean _noestVariance;
	private boolean _isPresent;

	public UcmModelComponent(String componentName)
	{	
		_variance = null;
		_noestVariance = false;
		
		// A new component is absent, and toSas returns "" until a setter or setPresent marks it
		// present.
		_isPresent = false;

		_componentName = componentName;
    }
    

	/**
	@return the combonent's variance
	@return NAN if not specified.
	*/
	public double  getVariance()
	{
		double ans;
		if( null == _variance )
		{
			ans = Double.NaN;
		}
		else
		{
			ans = _variance.doubleValue();
		}
		return ans;
	}

	public void setVariance(Double variance)
	{
		// null clears the variance
		_variance = variance;
		if( null != variance )
		{
			// The present flag is only ever set here, never cleared, so passing null later keeps
			// the component present.
			setPresent(true);
		}
	}

	public void setNoVariance()
	{
		// Neither the present flag nor the NOEST flag changes, so NOEST set earlier stays on with
		// no variance.
		_variance = null;
	}

    public void setVariance(double inVariance) throws ModelValidationException
    {
		// Zero is accepted; only negative values throw.
		if( ! Double.isNaN(inVariance) )
		{
			if( inVariance < 0.0D )
			{
				throw new ModelValidationException("Variance negative", 34052);
			}
		}
	
		_variance = Double.isNaN(inVariance) ? null : new Double(inVariance);
		setPresent(true);
    }


    public boolean getNoestVariance()
    { return _noestVariance;
    }
    public boolean isNoestVariance()
    { return getNoestVariance();
    }

	public void setNoestVariance(Boolean noest) throws ModelValidationException
	{
		if( null != noest )
		{
			setNoestVariance(noest.booleanValue());
		}
	}

	public void setNoestVariance(boolean inNoest) throws ModelValidationException
	{
		// NOEST needs a variance first; turning the flag off is always accepted, and either way
		// the component becomes present.
		if( inNoest )
		{
			if( null == _variance)
			{
				throw new ModelValidationException("Set the variance value first", 34053);
			}
		}
		
		_noestVariance = inNoest;
		setPresent(true);
	}
	

	/**
	@return the SAS statement for this component, empty if the component is not present
	*/
	public String toSas()
	{ 	String ans = "";
		if( isPresent() )
		{
			ans = generateGuts();
			// For example, a level with variance 0.5 and NOEST gives "\n\tLevel  variance = 0.5
			// NOEST ; ".
			ans = "\n\t" + componentName() + " " + ans + " ; ";
		}
		return ans;
	}
	private String componentName()
	{ return _componentName;
	}
	
	/**
	Subclasses overide to add additional components
	*/
	protected String generateGuts()
	{
		String ans = "";
		if( isVarianceSpecified() )
		{
			ans += " variance = " + _variance;
		}
		
		// NOEST comes after the variance; subclasses override generateNoest to write a NOEST=( ...
		// ) list instead.
		ans += generateNoest();
		
		return ans;
	}
	public boolean isVarianceSpecified()
	{	return null != _variance;
	}

	protected String generateNoest()
	{
		String ans = "";
		if( isNoestVariance() )
		{
			ans = " NOEST";
		}
		
		return ans;
	}


	public boolean isPresent()
	{	return _isPresent;
    }
    public void setPresent(boolean isPresent)
    {	_isPresent = isPresent;
    }


	/**
	Returns true if obj is a UcmModelComponent with all
	properties set equal.
	Returns false otherwize
	*/
	public boolean equals(Object obj)
	{
		boolean ans;
		try
		{
			UcmModelComponent umc = (UcmModelComponent)obj;
			// The component name is not compared.
			ans = null != umc && isPresent() == umc.isPresent();
			ans = ans && isNoestVariance() == umc.isNoestVariance();
			ans = ans && roughlyEqual(_variance, umc._variance);
		}
		catch(ClassCastException cce)
		{
			ans = false;
		}
		
		return ans;
	}
	
	/*
	Roughly equal for Double values; two nulls are equal, null and a value are not.
	*/ 
	protected boolean roughlyEqual(Double first, Double second)
	{
		boolean ans;
		// Compares references, so this catches both being null before any unboxing.
		if( first == second )
		{	// same instance or both null
			ans = true;
		}
		else if( null == first || null == second )
		{
			ans = false;
		}
		else
		{
			ans = roughlyEqual(first.doubleValue(), second.doubleValue());
		}

		return ans;
	}

	/*
	Return true if first and second are within 1.E-6 of each other (absolute error).
	Return false otherwize, also if either is NaN.
	@param first
	@param second
	@retun true of roughly equal
	@retun false of seriously different
	*/
	protected boolean roughlyEqual(double first, double second)
	{
		double fuzz = 1.E-6;
		// The tolerance is absolute: 1.0 and 1.0000005 are equal, but 1.0 and 1.000002 are not.
		// Two infinities differ by NaN and so are not equal.
		return Math.abs(first-second) <= fuzz;
	}
	
	

	/**
	 * Throws, so components cannot be used as keys in a HashMap or HashSet.
	 */
	public int hashCode()
	{ throw new java.lang.UnsupportedOperationException();
	}
	
	public String toString()
	{	return getClass() + " " + toSas();
	}

}
