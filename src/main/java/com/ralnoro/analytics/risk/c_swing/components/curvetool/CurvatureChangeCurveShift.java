package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;

import java.util.List;

/**
 * The <B>CurvatureChangeCurveShift</B> is an implementation of the <CODE>CurveShift</CODE> interface that perturbs
 * a risk factor curve by selecting a short, medium, and long term risk factor and shifting their values by a 
 * specified amount. From these three selections, the program computes shifted values for the other risk factors
 * on the curve by linearly interpolating between the medium- and long-maturity risk factors and between the
 * short- and medium-maturity risk factors to produce a change in curvature. Any risk factors outside of the
 * scope of the three risk factors selected to shift are left untouched.
 * <I>Note:</I> The <CODE>setCurveShift</CODE> method for the table model must be called in order for the 
 * compute values in the table to reflect the shifts.
 */
public class CurvatureChangeCurveShift extends SlopeChangeCurveShift {

	
	/**
	 * The risk factor variable selected for perturbing in the middle of the values on the curve
	 */	
	private RiskFactorVariable _mediumShift;

	
	/**
	 * Constructs an empty instance of a CurvatureChangeCurveShift.
	 */
	public CurvatureChangeCurveShift() {			
	}


	/**
	 * Copy-constructor for a CurvatureChangeCurveShift instance.
	 * @param shift the implementation of the <CODE>CurveShift</CODE> interface to copy
	 */
	public CurvatureChangeCurveShift(CurveShift shift) {
		
		// Call the super copy-constructor
		super(shift);
		
		// Copy-constructor implementation
		if (shift instanceof CurvatureChangeCurveShift) {
			// Only another curvature shift carries a medium point; copying any other shift type
			// leaves the medium variable unset.
			CurvatureChangeCurveShift ccsc = (CurvatureChangeCurveShift)shift;
			double medimumShiftValue = ccsc.getMediumMaturityShiftValue();
			RiskFactorVariable mediumShift = ccsc.getMediumMaturityVariable();
			setMediumMaturityShiftValue(mediumShift, medimumShiftValue);
		}
	}
	
	
	/**
	 * Constructs a CurveShift instance for the specified risk factor curve and risk factor
	 * values selected 
	 * @param curve the risk factor curve to shift
	 * @param riskFactors the risk factor variables to select as short, medium, and long maturities
	 */
	public CurvatureChangeCurveShift(RiskFactorCurve curve, List riskFactors) {
		
		// Call the super constructor
		super(curve, riskFactors);
	}
	
	
	/**
	 * Gets the medium shift risk factor variable selected for this CurvatureChangeCurveShift instance
	 * @return the medium shift risk factor variable
	 */
	public RiskFactorVariable getMediumMaturityVariable() {
		return _mediumShift;
	}
	
	
	/**
	 * Gets the medium shift value for this CurvatureChangeCurveShift instance
	 * @return the medium shift value
	 */
	public double getMediumMaturityShiftValue() {
		return getMaturityShiftValue(_mediumShift);
	}
	
	
	/**
	 * Sets the shift value on a risk factor variable selected for a short, medium, or long term point
	 * on the curve
	 * @param variable the selected risk factor variable
	 * @param value the shift value for the selected risk factor variable
	 */
	public void setShiftValue(RiskFactorVariable variable, double value) {
		// The medium variable is checked first, so short and long points are handed to the
		// superclass. A null variable always goes to the superclass.
		if (variable != null && variable.equals(_mediumShift)) {
			setMediumMaturityShiftValue(variable, value);
		} else {
			super.setShiftValue(variable, value);
		}
	}
	
	
	/**
	 * Sets the shift value for the risk factor variable selected to represent a medium
	 * maturity
	 * @param variable the selected risk factor variable
	 * @param mediumShiftValue the shift value for the selected risk factor variable
	 */
	public void setMediumMaturityShiftValue(RiskFactorVariable variable, double mediumShiftValue) {
		// The old medium variable's stored shift must be removed before the field is reassigned.
		// Otherwise choosing a different medium point leaves the previous one still shifted.
		removeMaturityShiftValue(_mediumShift);
		_mediumShift = variable;
		setMaturityShiftValue(variable, mediumShiftValue);
	}
	
	
	/**
	 * Gets the shift value for a risk factor variable
	 * @param variable a risk factor variable on the curve
	 * @return the shift value for the risk factor variable on the curve
	 */
	public double getShiftValue(RiskFactorVariable variable) {

		double shiftValue = 0D;
		
		double[] values = getValues();
		// With no curve values there is nothing to shift, so every point reports 0 without looking
		// up any indexes.
		if (values == null || values.length == 0) {
			return 0D;
		}
		
		double shortShiftValue  = getShortMaturityShiftValue();
		double mediumShiftValue = getMediumMaturityShiftValue();
		double longShiftValue   = getLongMaturityShiftValue();
		
		// The branches below assume short index < medium index < long index. Each selected point
		// is tested for equality before the next range, so it gets its exact shift and is never
		// interpolated.
		int current 	= getMaturityIndex(variable);
		int shortIndex 	= getShortMaturityIndex();
		int mediumIndex = getMediumMaturityIndex();
		int longIndex 	= getLongMaturityIndex();
		
		// Points before the short maturity are left untouched.
		if (current < shortIndex) {
			shiftValue = 0.0D;
		} else if (current == shortIndex) {
			shiftValue = shortShiftValue;		
		} else if (current < mediumIndex) {
			// The short-to-medium stretch is interpolated from the two bounding shift values by
			// index position.
			shiftValue = interpolateShiftValue(shortIndex, current, mediumIndex, shortShiftValue, mediumShiftValue);
		} else if (current == mediumIndex) {
			shiftValue = mediumShiftValue;
		} else if (current < longIndex) {
			shiftValue = interpolateShiftValue(mediumIndex, current, longIndex, mediumShiftValue, longShiftValue);
		} else if (current == longIndex) {
			shiftValue = longShiftValue;
			
		} else {
			// Points past the long maturity are left untouched.
			shiftValue = 0.0D;
		}
		
		return shiftValue;
	}

	
	/**
	 * Gets the value on the original risk factor curve for the risk factor selected to 
	 * represent the middle of the curve
	 * @return the middle point value on the original risk factor curve
	 */
	protected double getMediumMaturityValue() {
		return getMaturityValue(_mediumShift);
	}
	

	/**
	 * Gets the index of the risk factor selected to represent the medium term
	 * on the original risk factor curve
	 * @return the middle point index of the original risk factor curve
	 * @see #getMediumMaturityVariable()
	 * @see #setMediumMaturityShiftValue(RiskFactorVariable, double)
	 */
	protected int getMediumMaturityIndex() {
		return getMaturityIndex(_mediumShift);
	}
	

	/**
	 * Resets the curve by reseting the shift values to 0.0 for short, medium, and long
	 * maturity full points on the curve
	 * @return the shifted values on the curve
	 */
	public double[] reset() {
		
		// Reset the medium shift value to zero
		setMediumMaturityShiftValue(_mediumShift, 0D);
		
		// Let the super class reset the remaining shift values
		return super.reset();
	}
		
		
	/**
	 * Gets the type of curve shift which is 'CURVATURE'
	 * @return the type of curve shift 'CURVATURE'
	 */
	public String getType() {
		// Type key for this shift.
		return "CURVATURE";
	}

	
	/**
	 * Applies an absolute shift to the risk factors of the risk factor curve and returns
	 * the array of shifted values
	 * @return the values of the curve after applying the absolute shift 
	 */
	protected double[] applyAbsoluteShift() {
		
		double[] values = getValues();
		// The risk factor list must match values by position and have at least as many entries, or
		// get(i) fails.
		double[] shiftedValues = new double[values.length];
		List riskFactors = getRiskFactors();
		
		for (int i = 0; i < values.length; i++) {
			
			double value = values[i];
			RiskFactorVariable v = (RiskFactorVariable)riskFactors.get(i);
			double shift = getShiftValue(v);
			
			// NaN values are passed through as they are.
			if (Double.isNaN(value)) {
				shiftedValues[i] = value;
			} else {
				shiftedValues[i] = value + shift;
			}
		}
		
		return shiftedValues;
	}
	
	
	/**
	 * Applies a relative shift, given in percent, to the risk factors of the risk factor curve
	 * and returns the array of shifted values
	 * @return the values of the curve after applying the relative shift
	 */
	protected double[] applyRelativeShift() {

		double[] values = getValues();
		double[] shiftedValues = new double[values.length];
		List riskFactors = getRiskFactors();

		for (int i = 0; i < values.length; i++) {
		
			double value = values[i];
			RiskFactorVariable v = (RiskFactorVariable)riskFactors.get(i);
			double shift = getShiftValue(v);
			
			if (Double.isNaN(value)) {
				shiftedValues[i] = value;
			} else {
				// Shifts are in percent. A shift of 5 turns 2.0 into 2.0 * 1.05 = 2.1. A zero
				// shift keeps the value exactly.
				if (shift != 0D) {
					double adjustedShiftSize = shift / 100.0D;
					shiftedValues[i] = value * (1.0D + adjustedShiftSize);
				} else {
					shiftedValues[i] = value;
				}
			}
		}
		
		return shiftedValues;
	}
	
}
