package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveShift;
import com.ralnoro.analytics.risk.c_swing.components.curvetool.SlopeChangeCurveShift;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;

import java.util.List;

public class CurvatureChangeCurveShift extends SlopeChangeCurveShift
{

  private RiskFactorVariable _mediumShift;

  /**
   * Constructor
   */
  public CurvatureChangeCurveShift()
  {
  }

  /**
   * Constructor
   * 
   * @param shift copy values from this derived from CurveShift.
   */
  public CurvatureChangeCurveShift(CurveShift shift)
  {
    // The parent constructors copy the curve, the risk factors and the per-name shift map.
    super(shift);

    //
    // Additionally transfer the medium maturity value when this curve shift
    // originated from a CurvatureChangeCurveShift
    //
    if (shift instanceof CurvatureChangeCurveShift) {
      CurvatureChangeCurveShift ccsc = (CurvatureChangeCurveShift)shift;
      double medimumShiftValue = ccsc.getMediumMaturityShiftValue();
      RiskFactorVariable mediumShift = ccsc.getMediumMaturityVariable();
      setMediumMaturityShiftValue(mediumShift, medimumShiftValue);
    }
  }

  /**
   * Constructor
   * 
   * @param curve the RiskFactorCurve associated with this curve shift
   * @param riskFactors a list of RiskFactorVariable which are perturbed by this
   *                    curve shift
   */
  public CurvatureChangeCurveShift(RiskFactorCurve curve, List riskFactors)
  {
    super(curve, riskFactors);
  }

  /**
   * Returns the medium maturity that is used to identify curvature shift value.
   * @return the medium maturity
   */
  public RiskFactorVariable getMediumMaturityVariable()
  {
    return _mediumShift;
  }

  /**
   * Returns the medium maturity's shift value for this curve shift.
   * @return medium maturity's shift value
   */
  public double getMediumMaturityShiftValue()
  {
    return getMaturityShiftValue(_mediumShift);
  }
  
  /**
   * Specifies the shift value for the specified curve shift and updates all the
   * shifted values accordingly.
   * 
   * @param variable the variable that identifies the shift value to update
   * @param size the size of the shift.
   * @pre variable!=null, riskFactors.contains(variable)
   */
  public void setShiftValue(RiskFactorVariable variable, double size)
  {
    // The medium variable goes through setMediumMaturityShiftValue so that _mediumShift stays
    // current. A null variable falls through to the global shift.
    if (variable != null && variable.equals(_mediumShift)) {
      setMediumMaturityShiftValue(variable, size);
    }
    else {
      super.setShiftValue(variable,size);
    }
  }
  
  /**
   * Specifies the medium maturity's shift value for this curve shift.
   * @param mediumShiftValue the medium maturity's shift value
   */
  public void setMediumMaturityShiftValue(RiskFactorVariable variable, double mediumShiftValue)
  {
    // Drops the previous medium entry before switching variables, so the map holds at most one
    // medium entry. A null _mediumShift is ignored.
    removeMaturityShiftValue(_mediumShift);
    _mediumShift = variable;
    setMaturityShiftValue(variable,mediumShiftValue);
  }

  /**
   * Shift by position on the sorted curve: 0 before the short point and 0 after the long point. It
   * takes the exact stored value at the short, medium and long points and interpolates between
   * them. It returns 0 when there are no values.
   */
  public double getShiftValue(RiskFactorVariable variable)
  {
    double shiftValue = 0D;
    double[] values = getValues();
    if (values == null || values.length == 0) {
      return 0D;
    }

    double shortShiftValue = getShortMaturityShiftValue();
    double mediumShiftValue = getMediumMaturityShiftValue();
    double longShiftValue = getLongMaturityShiftValue();

    int current = getMaturityIndex(variable);
    int shortIndex = getShortMaturityIndex();
    int mediumIndex = getMediumMaturityIndex();
    int longIndex = getLongMaturityIndex();

    if (current < shortIndex) {
      shiftValue = 0D;
    }
    else if (current == shortIndex) {
        shiftValue = shortShiftValue;
      }
      else if (current < mediumIndex) {
          shiftValue = interpolateShiftValue(shortIndex, current, mediumIndex,
              shortShiftValue, mediumShiftValue);
        }
        else if (current == mediumIndex) {
          shiftValue = mediumShiftValue;
        }
        else if (current < longIndex) {
          shiftValue = interpolateShiftValue(mediumIndex, current, longIndex,
              mediumShiftValue, longShiftValue);
        }
        else if (current == longIndex) {
          shiftValue = longShiftValue;
        }
        else {
          shiftValue = 0D;
        }

    return shiftValue;
  }

  /**
   * Returns the value of the medium maturity. Any curvature change component of
   * a shift curve is calculated on this basis.
   * 
   * @return the value of the medium maturity
   */
  protected double getMediumMaturityValue()
  {
    return getMaturityValue(_mediumShift);
  }

  /**
   * Returns the index of the medium maturity. Any curvature change component of
   * a shift curve is calculated on this basis.
   * 
   * @return the index of the medium maturity
   */
  protected int getMediumMaturityIndex()
  {
    return getMaturityIndex(_mediumShift);
  }

  public double[] reset()
  {
    // The medium entry is zeroed while keeping the same medium variable. The parent reset then
    // clears the per-factor entries and recomputes.
    setMediumMaturityShiftValue(_mediumShift, 0D);
    return super.reset();
  }
  
  public String getType()
  {
    return "CURVATURE";
  }

  protected double[] applyAbsoluteShift()
  {
    double[] values = getValues();
    double[] shiftedValues = new double[values.length];
    List riskFactors = getRiskFactors();
    for (int i = 0; i < values.length; i++) {
      double value = values[i];
      RiskFactorVariable v = (RiskFactorVariable)riskFactors.get(i);
      double shift = getShiftValue(v);
      // NaN marks a risk factor with no numeric value, and it is passed through unchanged.
      if (Double.isNaN(value)) {
        shiftedValues[i] = value;
      }
      else {
        shiftedValues[i] = value+shift;
      }
    }
    return shiftedValues;
  }
  
  protected double[] applyRelativeShift()
  {
    double[] values = getValues();
    double[] shiftedValues = new double[values.length];
    List riskFactors = getRiskFactors();
    for (int i = 0; i < values.length; i++) {
      double value = values[i];
      RiskFactorVariable v = (RiskFactorVariable)riskFactors.get(i);
      double shift = getShiftValue(v);
      if (Double.isNaN(value)) {
        shiftedValues[i] = value;
      }
      else {
        if (shift != 0.0) {
          // The shift is a percentage. For example, a value of 2.0 with a shift of 10 gives 2.0 *
          // 1.1 = 2.2.
          double adjustedShiftSize = (shift / 100D);
          shiftedValues[i] = value * (1D + adjustedShiftSize);
        }
        else {
          shiftedValues[i] = value;
        }
      }
    }
    return shiftedValues;
  }
}
