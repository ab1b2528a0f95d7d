/*
 * A CurveShift of type "ASSUME" whose absolute and relative shifts both return the current values
 * unchanged. The constructors that take a prototype or a curve reset the shift value to 0.
 */
package com.ralnoro.analytics.risk.c_shared.util;

import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveShift;

import java.util.List;

public class CurrentFormCurveShift extends CurveShift
{
	public CurrentFormCurveShift()
	{
		super();
	}
		
	public CurrentFormCurveShift(CurveShift prototype)
	{
		super(prototype);

		setShiftValue(0.0);
	}
		
	public CurrentFormCurveShift(RiskFactorCurve vd , List riskFactors)
	{
		super(vd, riskFactors);

		setShiftValue(0.0);
	}
		
	@Override
	public String getType()
	{
		return "ASSUME";
	}

	@Override
	protected double[] applyAbsoluteShift()
	{
		double[] values = getValues();
		// A new array is returned so that callers changing the result leave the array from
		// getValues() untouched.
		double[] shiftedValues = new double[values.length];
		System.arraycopy( values, 0, shiftedValues, 0, values.length );
		return shiftedValues;
	}
	
	@Override
	protected double[] applyRelativeShift()
	{
		// Returns the current values unshifted, as a copy, whatever the number of values.
		return getValues().clone();
	}
}
