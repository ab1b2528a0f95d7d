package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.analytics.risk.c_shared.models.MaturityUnit;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CurveShift represents an abstract concept of a change to a RiskFactorCurve
 * and provides capabilities to render the new values.
 *
 */
public abstract class CurveShift
{
  public static final PerturbationType RELATIVE = PerturbationType.RELATIVECHANGE;
  public static final PerturbationType ABSOLUTE = PerturbationType.ABSOLUTECHANGE;

  public static final String PERTURBATION_CHANGE     = "PERTURBATION_CHANGE";
  public static final String RISKFACTOR_CHANGE       = "RISKFACTOR_CHANGE";
  public static final String RISKFACTORCURVE_CHANGE  = "RISKFACTORCURVE_CHANGE";
  public static final String SHIFT_CHANGE            = "SHIFT_CHANGE";
  public static final String SHIFTVALUE_CHANGE       = "SHIFTVALUE_CHANGE";

  private PerturbationType _perturbationType;
  private double[] _values;
  private double[] _shiftedValues;
  private RiskFactorCurve _curve;
  private List _riskFactors;
  private double _shiftValue; // "global" shift value
  private MaturityUnit _commonUnit;

  private PropertyChangeSupport _support;

  // shifts per risk factor variable name
  private Map _shifts = new HashMap();

  // registered shift types
  private static final List TYPES = new ArrayList();

  /**
   * Orders variables by maturity after converting both to the larger unit of the pair. It also
   * records that unit in _commonUnit as a side effect.
   */
  private Comparator _sorter = new Comparator() {
    public int compare(Object o1, Object o2) {
      RiskFactorVariable v1 = (o1 instanceof RiskFactorVariable) ?
          (RiskFactorVariable)o1 : null;
      RiskFactorVariable v2 = (o2 instanceof RiskFactorVariable) ?
          (RiskFactorVariable)o2 : null;

      if (v1 == null && v2 == null) {
        return 0;
      }
      if (v1 == null) {
        return -1;
      }
      if (v2 == null) {
        return -1;
      }

      MaturityUnit u1 = getMaturityUnit(v1);
      MaturityUnit u2 = getMaturityUnit(v2);

      RiskFactorVariable m1 = v1;
      RiskFactorVariable m2 = v2;
      double maturity1 = m1.getMaturityValue();
      double maturity2 = m2.getMaturityValue();

      // This write also seeds the cache read by getCommonMaturityUnit.
      _commonUnit = u1;
      if (!u1.equals(u2)) {
        _commonUnit = maxMaturityUnit(_commonUnit, u2);
        MaturityUnit u3 = maxMaturityUnit(u1, u2);
        maturity1 = toCommonMaturity(u3, u1, maturity1);
        maturity2 = toCommonMaturity(u3, u2, maturity2);
      }

      if (maturity1 == maturity2) {
        return 0;
      }
      if (maturity1 < maturity2) {
        return -1;
      }
      return 1;
    }
  };

  /**
   * Returns the list of supported CurveShift types
   * @return a List of unique type names
   */
  public static List getTypes()
  {
    // Read-only view of the shared list. It reflects types registered later.
    return Collections.unmodifiableList(TYPES);
  }

  /**
   * Constructor
   */
  public CurveShift()
  {
    // register shift type
    if (!TYPES.contains(getType())) {
      TYPES.add(getType());
    }

    _support = new PropertyChangeSupport(this);
    // Any property change except SHIFT_CHANGE clears the cached shifted values. SHIFT_CHANGE is
    // excluded because applyShift fires it after storing a fresh result.
    addPropertyChangeListener(
        new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent evt)
          {
            String name = evt.getPropertyName();
            if (!SHIFT_CHANGE.equals(name)) {
              _shiftedValues = null;
            }
          }
        });

    setRiskFactorCurve(null);
    setRiskFactors(Collections.EMPTY_LIST);
  }

  /**
   * Constructor
   * @param shift copy values from this shift
   */
  public CurveShift(CurveShift shift)
  {
    // Shares the source's risk factor list and copies only its per-name shifts. The global shift
    // value and the perturbation type start at their defaults.
    this(
        (shift != null) ? shift.getRiskFactorCurve() : null,
        (shift != null) ? shift.getRiskFactors() :
            Collections.EMPTY_LIST);

    if (shift != null) {
      _shifts.putAll(shift._shifts);
    }
  }

  /**
   * Constructor
   *
   * @param curve        the RiskFactorCurve associated with this curve shift
   * @param riskFactors a list of RiskFactorVariable which are perturbed by
   *                     this curve shift
   */
  public CurveShift(RiskFactorCurve curve, List riskFactors)
  {
    this();
    setRiskFactorCurve(curve);
    setRiskFactors(riskFactors);
  }

  /**
   * Returns the list units for the maturities contributing to this curve shift.
   *
   * @return the sorted list of MaturityUnit
   */
  public List getMaturityUnits()
  {
    List riskFactors = getRiskFactors();
    int size = (riskFactors != null) ? riskFactors.size() : 0;

    List units = new ArrayList();

    // collect the units of all risk factors
    for (int i = 0; i < size; i++) {
      MaturityUnit unit = getMaturityUnit((RiskFactorVariable)riskFactors.get(i));
      if (unit != null) {
        units.add(unit);
      }
    }

    // Duplicates are kept, and the order follows MaturityUnit.compareTo.
    if (units.size() > 1) {
      Collections.sort(units);
    }

    return units;
  }

  /**
   * Sets the RiskFactorCurve associated with this curve shift.
   *
   * @param curve the RiskFactorCurve to shift
   */
  public void setRiskFactorCurve(RiskFactorCurve curve)
  {
    // Fires only on a change. It always fires while no curve is set.
    if (_curve == null || !_curve.equals(curve)) {
      Object oldValue = _curve;
      _curve = curve;
      firePropertyChange(RISKFACTOR_CHANGE, oldValue, _curve);
    }
  }

  /**
   * Returns the associated RiskFactorCurve.
   *
   * @return the RiskFactorCurve
   */
  public RiskFactorCurve getRiskFactorCurve()
  {
    return _curve;
  }

  /**
   * Sets the list of RiskFactorVariable constraining the curve shape. The
   * list is sorted by maturity.
   *
   * @param riskFactors a list of RiskFactorVariable
   */
  public void setRiskFactors(List riskFactors)
  {
    Object oldValue = _riskFactors;
    // Sorts the caller's list in place and keeps the same list. _values is filled from it
    // afterwards, so _values[i] belongs to getRiskFactors().get(i).
    _riskFactors = sort(riskFactors);
    _commonUnit = null;

    int size = (riskFactors != null) ? riskFactors.size() : 0;
    _values = new double[size];
    for (int i = 0; i < size; i++) {
      RiskFactorVariable factor = (RiskFactorVariable)riskFactors.get(i);
      Object[] os = factor.getValues();
      // Only the first element counts. A missing or non-numeric first element becomes NaN.
      Object o = (os != null && os.length > 0) ? os[0] : null;
      Number n = (o instanceof Number) ? (Number)o : null;
      _values[i] = (n == null) ? Double.NaN : n.doubleValue();
    }
    _shiftedValues = null;
    firePropertyChange(RISKFACTOR_CHANGE, oldValue, _riskFactors);
  }

  /**
   * Returns the list of RiskFactorVariable associated with this curve shift.
   * @return the original list of RiskFactorVariable
   */
  public List getRiskFactors()
  {
    return _riskFactors;
  }

  /**
   * Specifies the perturbation type being used for this curve shift.
   *
   * @param perturbationType the perturbation type
   */
  public void setPerturbationType(PerturbationType perturbationType)
  {
    if (_perturbationType == null ||
        !_perturbationType.equals(perturbationType)) {
      Object oldValue = _perturbationType;
      _perturbationType = perturbationType;
      firePropertyChange(PERTURBATION_CHANGE, oldValue, _perturbationType);
    }
  }

  /**
   * Returns the perturbation type being used for this curve shift.
   *
   * @return the perturbation type
   */
  public PerturbationType getPerturbationType()
  {
    // A null type reads as ABSOLUTE.
    return (_perturbationType != null) ? _perturbationType : ABSOLUTE;
  }

  /**
   * Returns the original values for the curve shift.
   * @return the unshifted values
   */
  public double[] getValues()
  {
    return _values;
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
    if (variable != null) {
      setMaturityShiftValue(variable, size);
    }
    else {
      // A null variable sets the global shift, which resets all per-factor shifts.
      setShiftValue(size);
    }
  }
  
  /**
   * Returns the shift value for the specified curve shift.
   *
   * @param variable the variable that identifies the shift value
   * @return the shift size
   * @pre variable!=null, riskFactors.contains(variable)
   */
  public double getShiftValue(RiskFactorVariable variable)
  {
    if (variable != null) {
      return getMaturityShiftValue(variable);
    }
    else {
      return getShiftValue();
    }
  }

  /**
   * Returns the shifted values for the specified curve shift.
   * @return the shifted values
   */
  public double[] getShiftedValues()
  {
    // Lazily computed. The cache is cleared by every property change except SHIFT_CHANGE.
    if (_shiftedValues == null) {
      _shiftedValues = applyShift();
    }
    return _shiftedValues;
  }

  /**
   * Adds the specified PropertyChangeListener to this CurveShift.
   * @param l the listener to add
   */
  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    _support.addPropertyChangeListener(l);
  }

  /**
   * Adds the specified PropertyChangeListener for the specified property.
   * @param name the property to listen for
   * @param l the listener to add
   */
  public void addPropertyChangeListener(String name, PropertyChangeListener l)
  {
    _support.addPropertyChangeListener(name, l);
  }

  /**
   * Removes the specified PropertyChangeListener from this CurveShift.
   * @param l the listener to remove
   */
  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    _support.removePropertyChangeListener(l);
  }

  /**
   * Removes the specified PropertyChangeListener for the specified property.
   * @param name the property to remove the listeners for
   * @param l the listener to remove
   */
  public void removePropertyChangeListener(String name,
      PropertyChangeListener l)
  {
    _support.removePropertyChangeListener(name, l);
  }

  protected void firePropertyChange(String propertyName, Object oldValue,
      Object newValue)
  {
    _support.firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * Sets the current shift value for the curve shift.
   * Any risk factor specific values will be reset to the specified
   * global shift size for this CurveShift.
   * @param shiftValue the global shift value
   */
  protected void setShiftValue(double shiftValue)
  {
    List riskFactors = getRiskFactors();
    int size = ( riskFactors != null ) ? riskFactors.size() : 0;

    // Clearing existing per-factor entries counts as a change even if the global value stays the
    // same.
    boolean change = ! _shifts.isEmpty();
    Object oldValue = null;

    // set the global shift value and reset the risk factor shift value list
    int i;
    for (i=0; i<size; i++) {
      RiskFactorVariable v = (RiskFactorVariable)riskFactors.get(i);
      // Entries are re-created below unless the global value stays 0.
      removeMaturityShiftValue(v);
    }

    if (_shiftValue != shiftValue || shiftValue != 0) {
      oldValue = new Double(_shiftValue);
      _shiftValue = shiftValue;

      // set the global shift size for all the risk factors
      for (i=0; i<size; i++) {
        RiskFactorVariable v = (RiskFactorVariable)riskFactors.get(i);
        setMaturityShiftValue(v, shiftValue);
      }

      change = true;
    }

    // oldValue is null when only per-factor entries were cleared.
    if (change) {
      firePropertyChange(SHIFTVALUE_CHANGE, oldValue, new Double(_shiftValue));
    }
  }

  protected double getShiftValue()
  {
    return _shiftValue;
  }

  protected List sort(List riskFactors)
  {
    Collections.sort(riskFactors, _sorter);
    return riskFactors;
  }

  protected double getMaturity(RiskFactorVariable variable)
  {
    RiskFactorVariable m = variable;
    return m.getMaturityValue();
  }

  protected MaturityUnit getMaturityUnit(RiskFactorVariable variable)
  {
    RiskFactorVariable m = variable;
    String id = m.getMaturityUnit();
    // A variable without a unit is treated as years.
    return (id != null) ?
        MaturityUnit.lookup(id) : MaturityUnit.UNIT_YEAR;
  }

  protected MaturityUnit getCommonMaturityUnit(RiskFactorVariable variable)
  {
    // Cached after the first computation. setRiskFactors clears it after sorting.
    if (_commonUnit == null) {
      _commonUnit = getMaturityUnit(variable);
      List riskFactors = getRiskFactors();
      int size = (riskFactors != null) ? riskFactors.size() : 0;
      for (int i = 0; i < size; i++) {
        _commonUnit = maxMaturityUnit(_commonUnit,
            getMaturityUnit((RiskFactorVariable)riskFactors.get(i)));
      }
    }

    return _commonUnit;
  }

  protected double getCommonMaturity(RiskFactorVariable variable)
  {
    double maturity = getMaturity(variable);

    MaturityUnit commonUnit = getCommonMaturityUnit(variable);
    MaturityUnit unit = getMaturityUnit(variable);

    if (!unit.equals(commonUnit)) {
      maturity = toCommonMaturity(commonUnit, unit, maturity);
    }

    return maturity;
  }

  /**
   * Returns the maturity of the first risk factor in that unit, NaN if none uses it, and 0 when
   * there are no values.
   */
  protected double getMaturityValue(MaturityUnit maturityUnit)
  {
    double[] values = getValues();
    if (values == null || values.length == 0) {
      return 0D;
    }

    List riskFactors = getRiskFactors();
    int size = (riskFactors != null) ? riskFactors.size() : 0;
    for (int i = 0; i < size; i++) {
      RiskFactorVariable v = (RiskFactorVariable)getRiskFactors().get(i);
      MaturityUnit unit = getMaturityUnit(v);
      if (unit.equals(maturityUnit)) {
        return getMaturity(v);
      }
    }

    return Double.NaN;
  }

  /**
   * Position in the sorted list by equals, or -1 when absent or when there are no values.
   */
  protected int getMaturityIndex(RiskFactorVariable variable)
  {
    double[] values = getValues();
    if (values == null || values.length == 0) {
      return -1;
    }

    List riskFactors = getRiskFactors();
    int size = (riskFactors != null) ? riskFactors.size() : 0;
    for (int i = 0; i < size; i++) {
      RiskFactorVariable v = (RiskFactorVariable)getRiskFactors().get(i);

      if (v.equals(variable)) {
        return i;
      }
    }
    return -1;
  }

  protected double toCommonMaturity(MaturityUnit commonUnit,
      MaturityUnit maturityUnit, double maturity)
  {
    if (maturityUnit.equals(commonUnit)) {
      return maturity;
    }

    // factor describes the scaling value for each unit
    double yearFactorOriginal = maturityUnit.getConversionFactor();
    double yearFactorCommon = commonUnit.getConversionFactor();
    // For example, with factors 12 (original) and 1 (common), a maturity of 6 becomes 6 * 1 / 12 =
    // 0.5.
    return maturity * yearFactorCommon / yearFactorOriginal;
  }

  protected MaturityUnit maxMaturityUnit(MaturityUnit maturityUnit1,
      MaturityUnit maturityUnit2)
  {
    // Ties return the first argument.
    if (maturityUnit1.compareTo(maturityUnit2) == 0) {
      return maturityUnit1;
    }
    else if (maturityUnit1.compareTo(maturityUnit2) > 0) {
      return maturityUnit1;
    }
    else {
      return maturityUnit2;
    }
  }

  /**
   * Interpolates linearly between the ends. For example, (0, 1, 3, 2.0, 4.0) gives
   * 2.0*2/3 + 4.0*1/3 = 8/3. Callers keep begin < point < end; a zero span would divide by zero.
   */
  protected double interpolateShiftValue(int begin, int pointToDetermine,
      int end, double beginShiftSize, double endShiftSize)
  {
    int headDistance = (pointToDetermine - begin);
    int tailDistance = (end - pointToDetermine);
    double adjustedBeginShiftSize = (beginShiftSize * tailDistance / (headDistance + tailDistance));
    double adjustedEndShiftSize = (endShiftSize * headDistance / (headDistance + tailDistance));
    return adjustedBeginShiftSize + adjustedEndShiftSize;
  }

  /**
   * Performs the curve shift and updates the current shifted values.
   */
  public double[] applyShift()
  {
    double[] values = getValues();

    // With no values the result is null, so getShiftedValues recomputes on every call.
    if (values == null || values.length == 0) {
      return null;
    }

    double[] shiftedValues;

    PerturbationType perturbationType = getPerturbationType();
    if (perturbationType.equals(ABSOLUTE)) {
      shiftedValues = applyAbsoluteShift();
    }
    else {
      shiftedValues = applyRelativeShift();
    }

    Object oldValue = _shiftedValues;
    _shiftedValues = shiftedValues;
    // The cache listener ignores this property, so the value just stored is kept.
    firePropertyChange(SHIFT_CHANGE, oldValue, _shiftedValues);
    return _shiftedValues;
  }

  /**
   * Reverts the specific curve shift to its original state.
   * @return original values
   */
  public double[] reset()
  {
    // Order: clear the cache, zero the global and per-factor shifts, clear the type so it reads as
    // ABSOLUTE, then recompute.
    _shiftedValues = null;
    setShiftValue(0D);
    setPerturbationType(null);
    return applyShift();
  }

  protected void removeMaturityShiftValue(RiskFactorVariable variable)
  {
    if (variable != null) {
      // Shifts are keyed by name, so variables sharing a name share one entry.
      String key = variable.getName();
      _shifts.remove(key);
    }
  }

  protected void setMaturityShiftValue(RiskFactorVariable variable,
      double shiftValue)
  {
    if (variable != null) {
      String key = variable.getName();
      Object oldValue = _shifts.get(key);
      Object newValue = new Double(shiftValue);
      _shifts.put(key, newValue);

      // Fires for every entry written, which clears the cached shifted values.
      firePropertyChange(SHIFTVALUE_CHANGE, oldValue, newValue);
    }
  }

  protected void setMaturityShiftValue(int index, double shiftValue)
  {
    List riskFactors = getRiskFactors();
    setMaturityShiftValue((RiskFactorVariable)riskFactors.get(index), shiftValue);
  }

  protected double getMaturityShiftValue(RiskFactorVariable variable)
  {
    // A missing entry or a null variable reads as 0.
    Number n = (variable != null) ? (Number)_shifts.get(variable.getName()) : null;
    return (n == null) ? 0D : n.doubleValue();
  }

  protected double getMaturityShiftValue(int index)
  {
    List riskFactors = getRiskFactors();
    return getMaturityShiftValue((RiskFactorVariable)riskFactors.get(index));
  }

  protected boolean hasMaturityShiftValue(RiskFactorVariable variable)
  {
    return variable != null && _shifts.containsKey(variable.getName());
  }

  public abstract String getType();

  protected abstract double[] applyAbsoluteShift();

  protected abstract double[] applyRelativeShift();
}
