package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;

import java.util.List;

/**
 * This class represents a parallel shift to a curve.
 * 
 */
public class ParallelCurveShift extends CurveShift
{	
	/**
	 * Null constructor.
	 */
	public ParallelCurveShift()
	{
		super();
	}
	
	/**
	 * Clones an existing CurveShift.
	 */
	public ParallelCurveShift(CurveShift shift)
	{
		// After the base copy, the shift value is set again from the source.
		super(shift);
		
		double shiftValue = shift.getShiftValue();
		setShiftValue(shiftValue);
	}
	
	public ParallelCurveShift(RiskFactorCurve curve, List riskFactors)
	{
		super(curve, riskFactors);
		
	}

	/**
	 * Gets the shift value
	 *
	 * @return Returns the shiftValue.
	 */
	@Override
	public double getShiftValue()
	{
		return super.getShiftValue();
	}
	/**
	 * Sets the shift value
	 *
	 * @param shiftValue The shiftValue to set.
	 */
	@Override
	public void setShiftValue(double shiftValue)
	{
		super.setShiftValue(shiftValue);
	}

	/**
	 * Returns "PARALLEL" as the type of this CurveShift.
	 */
	@Override
	public String getType()
	{
		return "PARALLEL";
	}

	/**
	 * Applies an absolute parallel shift to all values, using the shift value
	 * of each RiskFactorVariable as the shift size.
	 */
	@Override
	protected double[] applyAbsoluteShift()
	{
		// Values and risk factors are matched by index, so riskFactors needs at least as many
		// entries as values. Each value gets its own factor's shift added, and NaN values stay
		// NaN.
		double[] values = getValues();
		double[] shiftedValues = new double[values.length];
		List riskFactors = getRiskFactors();
		
		for (int i = 0; i < values.length; i++)
		{
			double value = values[i];
			RiskFactorVariable v = 
				((RiskFactorVariable)riskFactors.get(i));
    		double shift = getShiftValue(v);
	
			if (Double.isNaN(value))
			{
				shiftedValues[i] = value;
			}
			else
			{
				shiftedValues[i] = value + shift;
			}
		}
		
		return shiftedValues;
	}

	/**
	 * Applies a relative (percentage) parallel shift to all values, using the
	 * shift value of each RiskFactorVariable as the shift size.
	 */
	@Override
	protected double[] applyRelativeShift()
	{
		double[] values = getValues();
		double[] shiftedValues = new double[values.length];
		List riskFactors = getRiskFactors();
		
		for (int i = 0; i < values.length; i++)
		{
			double value = values[i];
    		RiskFactorVariable v = (RiskFactorVariable)riskFactors.get(i);
			double shift = getShiftValue(v);
			double adjustedShiftSize;
			
			if (Double.isNaN(value))
			{
				shiftedValues[i] = value;
			}
			else if (shift != 0)
			{
				// The shift is a percentage. For example, value 4.0 with shift 25 gives 4.0 * 1.25
				// = 5.0, and a shift of -100 gives 0.
				adjustedShiftSize = shift / 100;
				shiftedValues[i] = value * (1 + adjustedShiftSize);
			}
			else
			{
				shiftedValues[i] = value;
			}
		}
		
		return shiftedValues;
	}
}
