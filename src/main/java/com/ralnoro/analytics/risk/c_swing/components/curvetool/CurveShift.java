/*
 * Holds a curve's risk factor variables sorted by maturity, each one's first observed value, and
 * per-factor shift amounts keyed by variable name, and produces shifted values through subclass
 * hooks for absolute or relative change. Setters announce changes through PropertyChangeSupport,
 * and an internal listener drops the cached shifted values on every event except SHIFT_CHANGE, so
 * getShiftedValues recomputes them lazily through applyShift. Maturities in different units are
 * compared after conversion to the greater unit among the factors, cached in _commonUnit and reset
 * whenever the factors change. Each subclass's type name is recorded in a static list shared by
 * all instances.
 */
package com.ralnoro.analytics.risk.c_swing.components.curvetool;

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
 * Abstract class for the curve shift definition.
 */
public abstract class CurveShift {

  /**
   * applyShift uses the absolute hook only when the type equals ABSOLUTE, and every other type
   * goes to the relative hook; an unset type reads as ABSOLUTE.
   */
  public static final PerturbationType RELATIVE = PerturbationType.RELATIVECHANGE;
  public static final PerturbationType ABSOLUTE = PerturbationType.ABSOLUTECHANGE;

  /**
   * SHIFT_CHANGE is the one name the internal listener ignores, so the array that applyShift fires
   * under this name stays cached.
   */
  public static final String PERTURBATION_CHANGE = "PERTURBATION_CHANGE";
  public static final String RISKFACTOR_CHANGE = "RISKFACTOR_CHANGE";
  public static final String RISKFACTORCURVE_CHANGE = "RISKFACTORCURVE_CHANGE";
  public static final String SHIFT_CHANGE = "SHIFT_CHANGE";

  /**
   * Fired once per factor by setMaturityShiftValue, with null as old value for a new entry, and
   * once more by the uniform setShiftValue.
   */
  public static final String SHIFTVALUE_CHANGE = "SHIFTVALUE_CHANGE";

  private PerturbationType _perturbationType;
  /**
   * One entry per factor in sorted order; NaN where the first observation is missing or not a
   * Number.
   */
  private double[] _values;
  /**
   * Null means stale; getShiftedValues refills it on demand.
   */
  private double[] _shiftedValues;
  private RiskFactorCurve _curve;
  /**
   * This is the caller's list object itself, sorted in place.
   */
  private List _riskFactors;
  private double _shiftValue;
  /**
   * Null means "recompute"; the sort comparator also writes it as a side effect.
   */
  private MaturityUnit _commonUnit;
  private PropertyChangeSupport _support;
  /**
   * Keys are variable names, so two variables with the same name share one entry; the copy
   * constructor copies these entries.
   */
  private Map _shifts = new HashMap();

  private static final List TYPES = new ArrayList();

  public static List getTypes() {
    return Collections.unmodifiableList(TYPES);
  }

  public abstract String getType();

  public CurveShift() {
    // getType runs here, before subclass field initializers, so an implementation must not depend
    // on instance fields.
    if (!TYPES.contains(getType())) {
      TYPES.add(getType());
    }
    
    _support = new PropertyChangeSupport(this);
    // Registered before the setters below so their events also clear the cache.
    addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        if (!SHIFT_CHANGE.equals(name)) {
          _shiftedValues = null; 
        }
      }}
    );
    this.setRiskFactorCurve(null);
    // Leaves _values empty, so applyShift returns null until real factors are set.
    this.setRiskFactors(Collections.EMPTY_LIST);
  }
  
  public CurveShift(CurveShift shift) {
    // Takes the source's curve and its very list object, then copies its per-factor shifts; the
    // perturbation type and uniform shift value are not copied.
    this(shift != null ? shift.getRiskFactorCurve() : null, shift != null ? shift.getRiskFactors() : Collections.EMPTY_LIST); 
    if (shift != null) {
    	_shifts.putAll(shift._shifts);    	
    }
  }
  
  public CurveShift(RiskFactorCurve curve, List riskFactors) {
    this();

    this.setRiskFactorCurve(curve);
    this.setRiskFactors(riskFactors); 

  }

  /**
   * One unit per factor, duplicates kept, in MaturityUnit's natural order.
   */
  public List getMaturityUnits(){

	List riskFactors = this.getRiskFactors();
    int size = riskFactors != null ? riskFactors.size() : 0;
	
    List units = new ArrayList();
    for (int i = 0; i < size; i++) {
      RiskFactorVariable rf = (RiskFactorVariable) riskFactors.get(i);

      MaturityUnit unit = this.getMaturityUnit(rf);
      if (unit != null) {
        units.add(unit);
      }
    }

    if (units.size() > 1) {
      Collections.sort(units); // sorts ascending from months to years.
    }
    
    return units;
  }
 
  
  public void setRiskFactorCurve(RiskFactorCurve curve) {
    // While _curve is null this assigns and fires even when the new value is null too; otherwise
    // only when the curves differ.
    if (_curve == null || !_curve.equals(curve)) {
      Object oldValue = _curve;
      _curve = curve;
      this.firePropertyChange(RISKFACTOR_CHANGE, oldValue, _curve);
    }
  }

  public RiskFactorCurve getRiskFactorCurve() {
    return _curve;
  }

  public void setRiskFactors(List riskFactors) {
    Object oldValue = _riskFactors;
    // The list must be non-null and modifiable, because it is sorted in place and returned as the
    // same object.
    _riskFactors = sort(riskFactors);
    // Must follow the sort, because the comparator leaves behind the unit of only the last pair it
    // compared.
    _commonUnit = null;

    int size = riskFactors != null ? riskFactors.size() : 0;
    
    // Initialize the values array, taking them from the first observation of the risk factors.
    _values = new double[size];
    for (int i = 0; i < size; i++) {
      // riskFactors is the object just sorted, so _values lines up with the sorted order.
      RiskFactorVariable rf = (RiskFactorVariable) riskFactors.get(i);
      
      Object[] objvals = rf.getValues();
      
      Object objval = objvals != null && objvals.length > 0 ? objvals[0] : null;
      
      Number number = objval instanceof Number ? (Number) objval : null;
      
      _values[i] = number == null ? Double.NaN : number.doubleValue();
    }
    
    // PropertyChangeSupport fires nothing when old and new are equal and non-null. Passing the
    // same list again therefore fires no event, so the cached shifted values are dropped here
    // because _values is rebuilt.
    _shiftedValues = null;
    this.firePropertyChange(RISKFACTOR_CHANGE, oldValue, _riskFactors);    
  }

  public List getRiskFactors() {
    return _riskFactors;
  }

  public void setPerturbationType(PerturbationType perturbationType) {
    // Passing null clears a set type, after which getPerturbationType falls back to ABSOLUTE.
    if (_perturbationType == null || !_perturbationType.equals(perturbationType)) {
      Object oldValue = _perturbationType;
      _perturbationType = perturbationType;
      this.firePropertyChange(PERTURBATION_CHANGE, oldValue, _perturbationType);
    }
  }

  public PerturbationType getPerturbationType() {
    return _perturbationType != null ? _perturbationType : ABSOLUTE ;
  }

  public double[] getValues() {
    return _values;
  }

  /**
   * A null variable means a uniform shift written to every current factor; otherwise only that
   * factor's entry changes.
   */
  public void setShiftValue(RiskFactorVariable variable, double shiftValue) {
    if (variable != null) {
      this.setMaturityShiftValue(variable, shiftValue);
    } else {
      this.setShiftValue(shiftValue);
    }
  }
  
  /**
   * For null this returns the uniform value, not any per-factor entry.
   */
  public double getShiftValue(RiskFactorVariable variable) {
    if (variable != null) {
      return this.getMaturityShiftValue(variable);
    } else {
      return this.getShiftValue();
    }
  }
  
  /**
   * With no values applyShift returns null, so the cache stays null and every call reruns
   * applyShift.
   */
  public double[] getShiftedValues() {
    if (_shiftedValues == null) {
      _shiftedValues = applyShift();
    }
    
    return _shiftedValues;
  }
  
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    _support.addPropertyChangeListener(listener);
  }

  public void addPropertyChangeListener(String name, PropertyChangeListener listener) {
    _support.addPropertyChangeListener(name, listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    _support.removePropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(String name, PropertyChangeListener listener) {
    _support.removePropertyChangeListener(name, listener);
  }
  
  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    _support.firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * This first removes the per-factor entries of the current factors, without events. If the value
   * differs from the stored uniform shift, or is nonzero, it is written to every factor, with one
   * event per factor. For example, with the uniform shift at 0 and one factor at 5, setShiftValue(0) only
   * clears that entry and fires with old value null. Entries for names not in the current list are
   * left alone.
   */
  protected void setShiftValue(double shiftValue) {
    List riskFactors = this.getRiskFactors();
    int size = riskFactors != null ? riskFactors.size() : 0;

    // Any stored entry, even one for a name outside the current list, makes this true, so an event
    // fires after clearing.
    boolean change = !_shifts.isEmpty();
    Object oldValue = null;

    // clear the old shift values for the risk factors
    for (int i = 0; i < size; i++) {
      RiskFactorVariable riskFactor = (RiskFactorVariable) riskFactors.get(i);
      this.removeMaturityShiftValue(riskFactor);
    }
    
    // For example, uniform 3 and a call with 0 differ, so 0 is written to each factor; repeating a
    // nonzero value rewrites and fires each time.
    if (_shiftValue != shiftValue || shiftValue != 0) { 
      oldValue = new Double(_shiftValue); 
      _shiftValue = shiftValue;
      
      // set the risk factor's shift values to the shift value.
      for (int i = 0; i < size; i++) {
        RiskFactorVariable riskFactor = (RiskFactorVariable) riskFactors.get(i);
        this.setMaturityShiftValue(riskFactor, shiftValue);
      }
      
      change = true;
    }
    
    if (change) {
      // Carries the previous uniform value, or null when only entries were cleared.
      this.firePropertyChange(SHIFTVALUE_CHANGE, oldValue, new Double(_shiftValue));      
    }
  }

  protected double getShiftValue() {
    return _shiftValue;
  }
  
  /**
   * The comparator writes _commonUnit while sorting, which is why setRiskFactors resets it
   * afterward.
   */
  protected List sort(List riskFactors) {
    Collections.sort(riskFactors, _sorter);

    return riskFactors;
  }

  protected double getMaturity(RiskFactorVariable variable)  {
    RiskFactorVariable rf = variable;
    
    // Raw maturity in the factor's own unit.
    return rf.getMaturityValue();
  }

  protected MaturityUnit getMaturityUnit(RiskFactorVariable variable) {
    RiskFactorVariable rf = variable;
    String unitName = rf.getMaturityUnit();

    // A factor without a unit name counts as years.
    return unitName != null ? MaturityUnit.lookup(unitName) : MaturityUnit.UNIT_YEAR;
  }

  protected MaturityUnit getCommonMaturityUnit(RiskFactorVariable variable) {
    // Starts from the argument's unit, then keeps the greater of it and every factor's unit; with
    // factors in months and years the result is years.
    if (_commonUnit == null) {
      _commonUnit = getMaturityUnit(variable);
   
      List riskFactors = this.getRiskFactors();
      int size = riskFactors != null ? riskFactors.size() : 0;

      for (int i = 0; i < size; i++) {
        _commonUnit = maxMaturityUnit(_commonUnit, getMaturityUnit((RiskFactorVariable)riskFactors.get(i)));
      }
    }
    
    return _commonUnit;
  }

  /**
   * Gives the factor's maturity in the common unit, so factors quoted in different units can be
   * placed on one axis.
   */
  protected double getCommonMaturity(RiskFactorVariable variable) {
    double value = getMaturity(variable);
      
    MaturityUnit targetUnit = getCommonMaturityUnit(variable);
    MaturityUnit sourceUnit = getMaturityUnit(variable);

    if (!sourceUnit.equals(targetUnit)) {
      value = toCommonMaturity(targetUnit, sourceUnit, value);
    }
    
    return value;
  }

  /**
   * Returns the maturity of the first factor in sorted order with that unit, NaN if none has it,
   * and 0 when there are no values.
   */
  protected double getMaturityValue(MaturityUnit maturityUnit) {
    double[] values = this.getValues();
    
    if ( values == null || values.length == 0 ) return 0;
    
    List riskFactors = this.getRiskFactors();    
    int size = riskFactors != null ? riskFactors.size() : 0;
    
    for (int i = 0; i < size; i++) {
      RiskFactorVariable rf = (RiskFactorVariable) getRiskFactors().get(i);
      MaturityUnit unit = getMaturityUnit(rf);
      if (unit.equals(maturityUnit)) {
        return getMaturity(rf);
      }
    }
    
    return Double.NaN;
  }

  /**
   * Index in the sorted list, matching positions in _values and the shifted array; -1 when absent
   * or when there are no values.
   */
  protected int getMaturityIndex(RiskFactorVariable variable)  {
    double[] values = this.getValues();
    
    if ( values == null || values.length == 0 ) return -1;
    
    List riskFactors = this.getRiskFactors();
    
    int size = riskFactors != null ? riskFactors.size() : 0;
      
    for (int i = 0; i < size; i++) {
      RiskFactorVariable rf = (RiskFactorVariable) getRiskFactors().get(i);
      if (rf.equals(variable)) {
        return i;  
      }
    }
    
    return -1;
  }

  protected double toCommonMaturity(MaturityUnit commonUnit, MaturityUnit maturityUnit, double maturity) {
    if (maturityUnit.equals(commonUnit)) return maturity;
    
    double yearFactorOriginal = maturityUnit.getConversionFactor();
    double yearFactorCommon = commonUnit.getConversionFactor();
    
    // With a source factor of 12 and a common factor of 1, a maturity of 6 becomes 6 * 1 / 12 =
    // 0.5.
    return maturity * yearFactorCommon / yearFactorOriginal; 
  }
  
  protected MaturityUnit maxMaturityUnit(MaturityUnit maturityUnit1, MaturityUnit maturityUnit2) {

    // On a tie the first argument is returned; otherwise the greater by compareTo.
    if (maturityUnit1.compareTo(maturityUnit2) == 0 ) return maturityUnit1;
    if (maturityUnit1.compareTo(maturityUnit2) > 0) return maturityUnit1;
    
    return maturityUnit2; 
    
  }

  /**
   * Both hooks are called only by applyShift, and only when _values is non-empty; the array they
   * return becomes the cache.
   */
  protected abstract double[] applyAbsoluteShift();

  protected abstract double[] applyRelativeShift();

  /**
   * Interpolates linearly between the ends. With begin 0, point 2, end 4 and shifts 8 and 4, the
   * result is 8*2/4 + 4*2/4 = 6. The point must lie strictly between begin and end. A zero span
   * divides by zero and gives infinity or NaN.
   */
  protected double interpolateShiftValue(int begin, int pointToDetermine, int end, double beginShiftSize, double endShiftSize) {

    // Multiplying a double shift size first makes each division floating point, so the integer
    // distances are not truncated.
    int headDistance = pointToDetermine - begin;
    int tailDistance = end - pointToDetermine;
    double adjustedBeginShiftSize = beginShiftSize * tailDistance / (headDistance + tailDistance);

    double adjustedEndShiftSize = endShiftSize * headDistance / (headDistance + tailDistance);
    
    return adjustedBeginShiftSize + adjustedEndShiftSize;
  }

  /**
   * Always recomputes and fires SHIFT_CHANGE, which the internal listener ignores, so the fresh
   * result stays cached; with no values it returns null and leaves the cache untouched.
   */
  public double[] applyShift() {
    double[] result;
    double[] values = getValues();
    
    if ( values == null || values.length == 0 ) return null;
    
    PerturbationType perturbationType = getPerturbationType();

    if (perturbationType.equals(ABSOLUTE)) {
      result = this.applyAbsoluteShift();
    } else {
      result = this.applyRelativeShift();
    }
    
    Object oldValue = _shiftedValues;
    _shiftedValues = result;
    this.firePropertyChange(SHIFT_CHANGE, oldValue, _shiftedValues);
    
    return _shiftedValues;
  }
  
  /**
   * Zeroes the uniform shift and clears the current factors' entries, unsets the type so ABSOLUTE
   * applies, then recomputes.
   */
  public double[] reset() {

    _shiftedValues = null;

    this.setShiftValue(0);
    this.setPerturbationType(null);

    return applyShift();
  } 
 
  /**
   * Fires no event, so a caller that removes entries must fire one itself.
   */
  protected void removeMaturityShiftValue(RiskFactorVariable variable) {
    if (variable != null) {
      String key = variable.getName();
      _shifts.remove(key);
    }
  }
  
  /**
   * PropertyChangeSupport skips equal non-null values, so rewriting the same amount fires nothing
   * and keeps the cache, which is still correct.
   */
  protected void setMaturityShiftValue(RiskFactorVariable variable, double shiftValue) {
    if (variable != null) {
      String key = variable.getName();
      Object oldValue = _shifts.get(key); 
      Object newValue = new Double(shiftValue);
      _shifts.put(key, newValue);

      this.firePropertyChange(SHIFTVALUE_CHANGE, oldValue, newValue);
    }
  }
  
  /**
   * Index is into the sorted list; an index out of range throws from List.get.
   */
  protected void setMaturityShiftValue(int index, double shiftValue) {
    List riskFactors = this.getRiskFactors();
    this.setMaturityShiftValue((RiskFactorVariable) riskFactors.get(index), shiftValue);
  }
  
  protected double getMaturityShiftValue(RiskFactorVariable variable) {
    Number number = variable != null ? (Number) _shifts.get(variable.getName()) : null;
    
    // A missing entry reads as 0, the same as an explicit 0; hasMaturityShiftValue tells them
    // apart.
    return number == null ? 0 : number.doubleValue();
  }
  
  protected double getMaturityShiftValue(int index) {
    List riskFactors = this.getRiskFactors();
    return this.getMaturityShiftValue((RiskFactorVariable) riskFactors.get(index));
  }
  
  protected boolean hasMaturityShiftValue(RiskFactorVariable variable) {
    return variable != null && _shifts.containsKey(variable.getName());
  }
  
  /**
   * Orders factors by maturity after converting both to a shared unit, so that _values and every
   * index follow maturity order.
   */
  private Comparator _sorter = new Comparator() {
      public int compare(Object o1, Object o2) {

        RiskFactorVariable rf1 = (o1 instanceof RiskFactorVariable ? (RiskFactorVariable) o1 : null);
        RiskFactorVariable rf2 = (o2 instanceof RiskFactorVariable ? (RiskFactorVariable) o2 : null);
        
        if (rf1 == null && rf2 == null) {
          return 0;
        } else if (rf1 == null) {
          return -1;
        } else if (rf2 == null) {
          return -1;
        }
          
        // Only when the units differ are both maturities converted, so 18 months and 1 year are
        // compared in the greater unit.
        MaturityUnit sourceUnit1 = getMaturityUnit(rf1);
        MaturityUnit sourceUnit2 = getMaturityUnit(rf2);
        double maturity1 = rf1.getMaturityValue();
        double maturity2 = rf2.getMaturityValue();
        
        // Leaves only this pair's greater unit in _commonUnit.
        _commonUnit = sourceUnit1;
        if (!sourceUnit1.equals(sourceUnit2)) {
          _commonUnit = maxMaturityUnit(_commonUnit, sourceUnit2);

          MaturityUnit targetUnit = maxMaturityUnit(sourceUnit1, sourceUnit2);

          maturity1 = toCommonMaturity(targetUnit, sourceUnit1, maturity1);
          maturity2 = toCommonMaturity(targetUnit, sourceUnit2, maturity2);
        }
        
        if (maturity1 == maturity2) return 0;
        else if (maturity1 < maturity2) return -1;
        else return 1;
      }
    };
  
}
