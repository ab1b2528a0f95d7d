/*
 * Describes one experiment factor: name, label, role, value type, allowed levels and a default
 * value. A new instance is a continuous double factor with levels 0 and 1 and a default equal to
 * the first level. It can also be filled from a FactorCandidate or copied from another FactorType.
 * setDefaultValue coerces its input using the current value type, so the value type must be set
 * before the default, which both filling constructors do.
 */
package com.ralnoro.analytics.simulation.designexperiment;

import java.text.NumberFormat;
import java.text.ParseException;

public final class FactorType {
    
    private String _name;
    private String _label;
    private FactorRoleType _roleType = FactorRoleType.CONTINUOUS;
    private FactorValueType _valueType = FactorValueType.DOUBLE;
    private Object[] _valueLevels = {new Integer(0), new Integer(1)};
    /**
     * Because the default starts non-null, a later unparsable default keeps this value instead of
     * being replaced with zero.
     */
    private Object _defaultValue = _valueLevels[0];
    
    public FactorType(String name) {
        this(null, name);
    }
    
    public FactorType(FactorCandidate candidate, String name) {
        setName(name);
        if (candidate != null) {
            setLabel(candidate.getLabel());
            setRoleType(candidate.getRoleType());
            setValueType(candidate.getValueType());
            // Called after setValueType so the candidate's default is coerced to the candidate's
            // value type, not to the initial DOUBLE.
            setValueLevels(candidate.getValueLevels());
            setDefaultValue(candidate.getDefaultValue());
        }
    }
    
    /**
     * Levels are copied into a fresh array, so changes to the source's array do not reach this
     * copy; the level objects themselves are shared.
     */
    public FactorType(FactorType type) {
        setName(type.getName());
        setLabel(type.getLabel());
        setRoleType(type.getRoleType());
        setValueType(type.getValueType());
        setValueLevels(type.getValueLevels());
        setDefaultValue(type.getDefaultValue());
    }
    
    public String toString() {
      return getName();
    }
    
    public void setName(String name) {
        _name = name;
    }
    
    public String getName() {
        return _name;
    }
    
    public void setLabel(String label) {
        _label = label;
    }
    
    public String getLabel() {
        return _label;
    }
    
    public void setRoleType(FactorRoleType roleType) {
        _roleType = roleType;
    }
    
    public FactorRoleType getRoleType() {
        return _roleType;
    }
    
    public void setValueType(FactorValueType valueType) {
        _valueType = valueType;
    }
    
    public FactorValueType getValueType() {
        return _valueType;
    }
    
    public void setValueLevels(Object[] values) {
        // A null or empty input leaves an empty levels array.
        int length = values == null ? 0 : values.length;
        _valueLevels = new Object[length];
        if (length > 0)
          System.arraycopy(values, 0, _valueLevels, 0, values.length);
    }
    
    /**
     * Returns the internal array, so writes to it change this factor's levels.
     */
    public Object[] getValueLevels() {
      return _valueLevels;
    }
    
    /**
     * data must be non-null, because getClass is called on it. For DOUBLE and INTEGER,
     * non-matching input is parsed with the default-locale NumberFormat, which returns a Long for
     * whole numbers. For example, "3" stored as a DOUBLE default becomes Long 3, and "1.9" stored
     * as an INTEGER default becomes 1.
     */
    public void setDefaultValue(Object data) {
        Object value = data;
        boolean isValid = true;
        switch(getValueType()) {
        case DOUBLE:
          if (data.getClass() != Double.class) {
            NumberFormat nf = NumberFormat.getInstance();
            try {
              value = nf.parse(data.toString());
            } catch (ParseException e) {
              // These literal strings are checked only after NumberFormat fails to parse the text.
              if (data.equals("Infinity")) {
                value = new Double(Double.POSITIVE_INFINITY);
              } else if (data.equals("NaN")) {
                value = new Double(Double.NaN);
              } else {
                isValid = false;
                value = new Double(0.0);
              }
            }
          }
          break;
        case INTEGER:
            if (data.getClass() != Integer.class) {
              NumberFormat nf = NumberFormat.getInstance();
              try {
                value = new Integer(nf.parse(data.toString()).intValue());
              } catch (ParseException e) {
                if (data.equals("Infinity")) {
                  // The text "Infinity" for an integer factor maps to Integer.MAX_VALUE; there is
                  // no NaN case here.
                  value = new Integer(Integer.MAX_VALUE);
                } else {
                  isValid = false;
                  value = new Integer(0);
                }
              }
            }
            break;
        case BOOLEAN:
            if (data.getClass() != Boolean.class) {
              // Boolean.valueOf is true only for "true" ignoring case, so any other text, such as
              // "yes", becomes false.
              value = Boolean.valueOf(data.toString());
            }
            break;
        case TEXT:
            value = data.toString();
            break;
        }
        // An invalid input replaces the default only when none exists yet. For example, "abc" for
        // a DOUBLE factor leaves an existing default of 2.0 unchanged.
        if (isValid || _defaultValue == null)
          _defaultValue = value;
    }
    
    public Object getDefaultValue() {
      return _defaultValue;
    }
}
