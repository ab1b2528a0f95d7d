package com.ralnoro.risk.dimensions.vars;

import com.ralnoro.risk.common.dimensions.objs.vars.RiskDimRiskFactorCurve;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarExtrapolateType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarInterpEndPtType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarInterpolateType;
import com.ralnoro.risk.common.dimensions.types.RiskDimVarObjectType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//-------------------------------------------------------------------------------
/**
 * Class implementation for a Risk Factor Curve object.
 */ 
public class IRiskDimRiskFactorCurve extends IRiskDimRiskFactorVarBase implements RiskDimRiskFactorCurve
{
	// Curve components
	protected List<String> _curveComponents = new ArrayList<String>();
	
	// Interpolation type
	protected RiskDimVarInterpolateType _interpolationType;

	// Interpolation lower end point
	protected RiskDimVarInterpEndPtType  _interpLowerEndPtType;
	/**
	 * The value is an int and starts at 0, while its type starts null. Nothing here requires the
	 * type and value to be set together.
	 */
	protected int  					     _interpLowerEndPtValue;	

	// Interpolation upper end point
	protected RiskDimVarInterpEndPtType  _interpUpperEndPtType;
	/**
	 * Same pairing as the lower end point: 0 and null until set, and each can be set without the
	 * other.
	 */
	protected int  						 _interpUpperEndPtValue;
	
	// Extrapolation type
	protected RiskDimVarExtrapolateType _extrapolateType;

	// returns the varible type
	public RiskDimVarObjectType getVaribleType()
	{
		// Always RISK_FACTOR_CURVE for this class, whatever the instance's field values.
		return RiskDimVarObjectType.RISK_FACTOR_CURVE; 
	}

	/**
	 * Used to create an instance of a Risk Factor Curve object.
	 * 
	 * @param name Name of the Risk Factor Curve object.
	 * @param description Short description of the Risk Factor Curve object.
	 * @param longDescription Full description of the Risk Factor Curve object.
	 * @param modDate Last modified date of the Risk Factor Curve object.
	 * @param itype Inheritance type.
	 * @param envLibName Environment library name.
	 * @param envName Environment name.
	 * @param envPath Environment path.
	 */
	public IRiskDimRiskFactorCurve(String name, String description, String longDescription, Date modDate,
							       RiskDimInheritanceType itype, String envLibName, String envName, String envPath)
	{
		// The base constructor also creates the empty mappings and categories lists.
		// Curve-specific fields start unset.
		super(name, description, longDescription, modDate, itype, envLibName, envName, envPath);
	}

   
	/**
	 * Used to create an instance of a Risk Factor Curve object where the description, 
	 * long description, last modified date, and inheritance state are not known.
	 * 
	 * @param name Name of the Risk Factor Curve object.
	 * @param envLibName Environment library name.
	 * @param envShortName Environment short name.
	 * @param envPath Environment path.
	 */
	public IRiskDimRiskFactorCurve(String name, String envLibName, String envShortName, String envPath)
	{
		// Interpolation and extrapolation fields stay null, and both end-point values stay 0,
		// until their setters are called.
		super(name, envLibName, envShortName, envPath);
	}

	
	/**
	 * Used to create an empty Risk Factor Curve object.
	 */
	public IRiskDimRiskFactorCurve()
	{
		// Starts with an empty component list and empty base lists. All interpolation settings are
		// unset.
		super();
	}

	
	/**
	 * @see RiskDimRiskFactorCurve#formatSupported()
	 */
	public boolean formatSupported()
	{
		// Always false for this class.
		return false;
	}
  
	
	/**
	 * @see RiskDimRiskFactorCurve#getCurveComponents()
	 */
	public List<String> getCurveComponents()
	{
		// The field is protected, so a subclass may set it to null. Callers then still get an
		// empty list rather than null.
		if(_curveComponents == null)
		{
			return new ArrayList<String> ();
		}
		else
		{
			// Returns a fresh copy in the same order. Changing it does not change the curve.
			List<String> components = new  ArrayList<String> ();
		
			for (int i = 0; i < _curveComponents.size(); i++)
			{
				components.add(_curveComponents.get(i));
			}
			return components;
		}
	}

   
	/**
	 * @see RiskDimRiskFactorCurve#setCurveComponents(java.util.List)
	 * 
	 * @param curveComponents The list of curve components for the Risk Factor Curve object.
	 */
	public void setCurveComponents(List<String> curveComponents)
	{
		// Replaces the component list rather than merging into it. A null argument leaves the
		// curve with no components.
		_curveComponents = new  ArrayList<String> ();

		if(curveComponents == null)
		{
			return;
		}

		// Copies the elements one by one, so later changes to the caller's list do not reach the
		// curve. Null and duplicate entries are kept as given.
		for (int i = 0; i < curveComponents.size(); i++)
		{
			_curveComponents.add(curveComponents.get(i));
		}
	}
    
	
	/**
	 * @see RiskDimRiskFactorCurve#getInterpolationType()
	 */
	public RiskDimVarInterpolateType getInterpolationType()
	{
		// May be null until set. No default is substituted on read.
		return _interpolationType;
	} 
	
	
	/**
	 * @see RiskDimRiskFactorCurve#setInterpolationType(RiskDimVarInterpolateType)
	 */
	public void setInterpolationType(RiskDimVarInterpolateType value)
	{
		_interpolationType = value;
	} 

	
	/**
	 * @see RiskDimRiskFactorCurve#getInterpLowerEndPtType()
	 */
	public RiskDimVarInterpEndPtType getInterpLowerEndPtType() 
	{
		return _interpLowerEndPtType;
	} 

	
	/**
	 * @see RiskDimRiskFactorCurve#setInterpLowerEndPtType(RiskDimVarInterpEndPtType)
	 */
	public void setInterpLowerEndPtType(RiskDimVarInterpEndPtType value)
	{
		_interpLowerEndPtType = value;
	} 

	
	/**
	 * @see RiskDimRiskFactorCurve#getInterpLowerEndPtValue()
	 */
	public int getInterpLowerEndPtValue()
	{
		// 0 when never set, which cannot be told apart from a stored 0.
		return _interpLowerEndPtValue;
	} 
	
	
	/**
	 * @see RiskDimRiskFactorCurve#setInterpLowerEndPtValue(int)
	 */
	public void setInterpLowerEndPtValue(int value)
	{
		_interpLowerEndPtValue = value;
	} 
	
	
	/**
	 * @see RiskDimRiskFactorCurve#getInterpUpperEndPtType()
	 */
	public RiskDimVarInterpEndPtType getInterpUpperEndPtType()
	{
		return _interpUpperEndPtType;
	} 
	
	
	/**
	 * @see RiskDimRiskFactorCurve#setInterpUpperEndPtType(RiskDimVarInterpEndPtType)
	 */
	public void setInterpUpperEndPtType(RiskDimVarInterpEndPtType value)
	{
		_interpUpperEndPtType = value;
	} 

	
	/**
	 * @see RiskDimRiskFactorCurve#getInterpUpperEndPtValue()
	 */
	public int getInterpUpperEndPtValue()
	{
		return _interpUpperEndPtValue;
	}
	
	
	/**
	 * @see RiskDimRiskFactorCurve#setInterpUpperEndPtValue(int)
	 */
	public void setInterpUpperEndPtValue(int value)
	{
		_interpUpperEndPtValue = value;
	} 

	
	/**
	 * @see RiskDimRiskFactorCurve#getExtrapolateType()
	 */
	public RiskDimVarExtrapolateType getExtrapolateType()
	{
		return _extrapolateType;
	} 
	
	
	/**
	 * @see RiskDimRiskFactorCurve#setExtrapolateType(RiskDimVarExtrapolateType)
	 */
	public void setExtrapolateType(RiskDimVarExtrapolateType value)
	{
		_extrapolateType = value;
	} 
}

//-------------------------------------------------------------------------------
