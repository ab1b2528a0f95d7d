/*
 * Curve shift whose shift value is looked up per risk factor instead of once for the whole curve.
 * The absolute variant adds each factor's shift to its value, and the relative variant treats the
 * shift as a percentage. Values and risk factors are matched by index, so the factor list must be
 * at least as long as the values, and NaN values pass through unchanged.
 */
package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;

import java.util.List;

public class CustomCurveShift extends CurveShift
{
  
  public CustomCurveShift()
  {
    super();
  }

  public CustomCurveShift(CurveShift shift)
  {
    super(shift);
  }
  
  public String getType()
  {
    return "CUSTOM";
  }
  
  /**
   * Example: a value of 2.5 with a shift of 0.1 gives 2.6.
   */
  protected double[] applyAbsoluteShift()
  {
    double[] values = getValues();
    double[] shiftedValues = new double[values.length];
    List riskFactors = getRiskFactors();
    double value,shift;
    for ( int i = 0; i < values.length; i++ )
    {
      value = values[i];
      RiskFactorVariable v = (RiskFactorVariable) riskFactors.get(i);
      shift = getShiftValue(v);
      if ( Double.isNaN(value) )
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
   * Shift values are percentages of each value.
   */
  protected double[] applyRelativeShift()
  {
    double[] values = getValues();
    double[] shiftedValues = new double[values.length];
    List riskFactors = getRiskFactors();
    double value,shift,adjustedShiftSize;
    for ( int i = 0; i < values.length; i++ )
    {
      value = values[i];
      RiskFactorVariable v = (RiskFactorVariable) riskFactors.get(i);
      shift = getShiftValue(v);
      if ( Double.isNaN(value) )
      {
        shiftedValues[i] = value;
      }
      else if ( shift != 0 )
      {
        // A shift of 25 becomes 0.25, so a value of 4.0 becomes 5.0; a zero shift leaves the value
        // as it is.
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
