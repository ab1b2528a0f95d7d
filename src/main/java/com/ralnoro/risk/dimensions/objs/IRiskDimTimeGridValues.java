package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.risk.common.dimensions.objs.RiskDimTimeGridValues;
import com.ralnoro.risk.common.dimensions.types.RiskDimTimeGridUnitType;

//-------------------------------------------------------------------------------
/**
 * Underlying class used by the IRiskDimTimeGrid class to implement the RiskDimTimeGridValues
 * interface.
 * 
 * Objects of this class provide ways to define combination of a number and an offset which
 * define future scheduled horizon from now.
 */
public class IRiskDimTimeGridValues implements RiskDimTimeGridValues
{
    /**
     * Both fields hold the raw values set. Defaults are applied only when the getters read them.
     */
    double 				 	 _numValue;
    RiskDimTimeGridUnitType  _unit;

    
    /**
     * Constructor of this object.
     * @param unit
     *   The frequency of the offset.
     * @param num
     *   The number of units in the offset.
     */
    public IRiskDimTimeGridValues(RiskDimTimeGridUnitType unit, double num)
	{
    	_numValue = num;
    	_unit = unit;
	}

    
    /**
     * Constructor of this object.
     */
    public IRiskDimTimeGridValues()
	{
	}


    /**
     * @see RiskDimTimeGridValues#getNumber
     */
	public double getNumber()
	{
		// Numbers below 1 read as 1: 0.25 and -3 both give 1, while 2.5 stays 2.5.
		return (_numValue < 1) ? 1 : _numValue;
	}

	
    /**
     * @see RiskDimTimeGridValues#getUnit
     */
	public RiskDimTimeGridUnitType getUnit()
	{		
		// An unset unit reads as YEAR, so an instance built with no arguments reads as 1 YEAR.
		return (_unit == null) ? RiskDimTimeGridUnitType.YEAR : _unit;
	}

	
    /**
     * @see RiskDimTimeGridValues#setNumber
     */
    public void setNumber(double number)
	{
    	_numValue = number;
	}
 
	
    /**
     * @see RiskDimTimeGridValues#setUnit
     */
    public void setUnit(RiskDimTimeGridUnitType unit)
	{
    	_unit = unit;
	}
}

//-------------------------------------------------------------------------------
