/*
 * Adds currency, from-currency, a category list and name-pair mappings to the variable base for
 * risk factor variables. Each constructor starts both lists empty. Setters replace the stored list
 * with a new one filled from the argument. Getters return a new list or array holding the same
 * elements, so reshaping what a caller receives leaves this object's lists unchanged.
 */
package com.ralnoro.risk.dimensions.vars;

import com.ralnoro.risk.common.dimensions.objs.RiskDimNamePair;
import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimRiskFactorVarBase;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//-------------------------------------------------------------------------------
/**
 * This class is the base class used by the risk factor variable classes
 * to implement the RiskDimRiskFactorVarBase interface.
 */
public abstract class IRiskDimRiskFactorVarBase extends IRiskDimVariable implements RiskDimRiskFactorVarBase  
{
	/**
	 * Stays null until setCurrency is first called; after that it is never null, because the
	 * setter stores an empty string for null.
	 */
	private String   			_currency;
	private String   			_fromCurrency;
	private List<String>    	_categories;
	private List<RiskDimNamePair> _mappings;

	// constructors	
	public IRiskDimRiskFactorVarBase()
	{	
		_mappings = new ArrayList<RiskDimNamePair>();
		_categories = new ArrayList<String>();
	}

	protected IRiskDimRiskFactorVarBase(String name, String description, 
										String longDescription, Date modDate, 
										RiskDimInheritanceType itype,
										String envLibName, String envName, 
										String envPath)
	{
		super(name, description, longDescription, modDate, itype, 
			  envLibName, envName, envPath);
		
		_mappings = new ArrayList<RiskDimNamePair>();
		_categories = new ArrayList<String>();
	}

	protected IRiskDimRiskFactorVarBase(String name, String envLibName, 
										String envShortName, String envPath)
	{
		super(name, envLibName, envShortName, envPath);		
		_mappings = new ArrayList<RiskDimNamePair>();
		_categories = new ArrayList<String>();
	}
	
	
	
	/**
	 * @see RiskDimRiskFactorVarBase#getCurrency
	 */
	public String getCurrency()
	{
		// Can return null on an object whose currency was never set, since only the setter maps
		// null to an empty string.
		return _currency;
	}

	
	/**
	 * @see RiskDimRiskFactorVarBase#setCurrency
	 */
	public void setCurrency(String currency)
	{
		// Strips surrounding whitespace, so " USD " is stored as "USD", and a null argument is
		// stored as "".
		currency = (currency != null) ? currency.trim() : "";
		_currency = currency;
	}

	
	/**
	 * @see RiskDimRiskFactorVarBase#getFromCurrency
	 */
	public String getFromCurrency()
	{
		return _fromCurrency;
	}

	
	/**
	 * @see RiskDimRiskFactorVarBase#setFromCurrency
	 */
	public void setFromCurrency(String fromCurrency)
	{
		// Same rule as setCurrency: trimmed, with null stored as "".
		fromCurrency = (fromCurrency != null) ? fromCurrency.trim() : "";
		_fromCurrency = fromCurrency;
	}


	/**
	 * @see RiskDimRiskFactorVarBase#getCategories
	 */
	public List<String> getCategories()
	{
		List<String> categories = new ArrayList<String>();
		
		if(_categories != null)
		{
			categories.addAll(_categories);
		}
		
		return categories;
	}
	
	
	/**
	 * @see RiskDimRiskFactorVarBase#setCategories
	 */
	public void setCategories(List<String> categories)
	{
		// The list is replaced before the null check, so passing null clears all earlier
		// categories instead of keeping them.
		_categories = new ArrayList<String>();
		
		if(categories != null)
		{
			_categories.addAll(categories);
		}
	}


	/**
	 * @see RiskDimRiskFactorVarBase#getMappings
	 */
	public RiskDimNamePair[] getMappings()
	{
		if(_mappings == null || _mappings.size() == 0)
		{
			// A zero-length array is returned for both an empty and a null list, so callers never
			// get null.
			return new RiskDimNamePair[0];
		}

		RiskDimNamePair[] result = new RiskDimNamePair[_mappings.size()];
		for(int i = 0; i < _mappings.size(); i++)
		{
			result[i] = _mappings.get(i);
		}

		return result;
	}

	
	/**
	 * @see RiskDimRiskFactorVarBase#setMappings(RiskDimNamePair[])
	 */
	public void setMappings(RiskDimNamePair[] mappings)
	{
		// Replaced before the null check, so setMappings(null) leaves no mappings.
		_mappings = new ArrayList<RiskDimNamePair>();

		if(mappings == null)
		{
			return;
		}

		for(int i = 0; i < mappings.length; i++)
		{
			_mappings.add(mappings[i]);
		}
	}
}

//-------------------------------------------------------------------------------
