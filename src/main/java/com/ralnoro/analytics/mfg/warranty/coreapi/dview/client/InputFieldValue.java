/*
 * Holds one selectable value for an input field: an actual value paired with a display label, an
 * optional category, and optional variable name and data type attributes. equals and hashCode
 * depend on the category and the actual value, and deepEquals also checks the label. isEqual
 * compares only the extra attributes, and compareTo orders by actual value. The constructor
 * rejects nulls, but the setters do not.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.DeepEqualsInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ValidationUtil;

/**
 * <p>
 * This class represents a value used to define an input field.
 * </p>
 * 
 */
public final class InputFieldValue extends BaseDTO implements DeepEqualsInterface, Comparable
{
    private static final long serialVersionUID = 0x4040;

    // Members
    private Object                    _actualValue;
    /**
     * The display text returned by getLabel and toString.
     */
    private String                    _viewableValue;
    private InputFieldValueCategory   _category;
    
    private String _variableName;
    private String _dataTypeGroup;
    private String _dataTypeDetail;

    /**
     * Throws IllegalArgumentException if either argument is null; the category starts as null.
     */
    public InputFieldValue(Object actualValue, String viewableValue)
    {
        // Validate Args.
        if (actualValue == null)   { throw new IllegalArgumentException("null actual value"); }
        if (viewableValue == null) { throw new IllegalArgumentException("null viewable value"); }

        _actualValue = actualValue;
        _viewableValue = viewableValue;
    }

    public InputFieldValue(Object actualValue, String viewableValue, InputFieldValueCategory category)
    {
        this(actualValue, viewableValue);
        _category = category;
    }
    
    /**
     * CloneNotSupportedException is turned into an Error, so callers never need to catch it.
     */
    public Object clone()
    {
        try 
        {
            InputFieldValue clone = (InputFieldValue) super.clone();
            return clone; 
        } 
        catch (CloneNotSupportedException e) { throw new Error("Assertion failure"); }
    }

    public Object getActualValue() { return _actualValue; }
    
    /**
     * Callers must keep this non-null, because equals, hashCode and compareTo call methods on it.
     */
    public void setActualValue(final Object actualValue) { _actualValue = actualValue; }

    public String getLabel() { return _viewableValue; }
    
    public void setLabel(final String label) { _viewableValue = label; }
    
    public InputFieldValueCategory getCategory() { return _category; }
    
    public void setCatetory(final InputFieldValueCategory category) { _category = category; }

    public String toString() { return _viewableValue; }

    /**
     * Categories match when both are null, or when both are non-null and equal by category ID. The
     * actual values must then be equal. The label is ignored, so 5/"Five" equals 5/"five".
     */
    public boolean equals(Object obj)
    {
        boolean equals = false;

        if (obj instanceof InputFieldValue)
        {
            final InputFieldValue other = (InputFieldValue) obj;

            // Are categories equal?
            equals =  (_category != null && other._category != null && _category.equals(other._category))
                    || (_category == null && other._category == null);

            // If equal so far, test our actual values.
            equals = equals && _actualValue.equals(((InputFieldValue) obj)._actualValue);
        }

        return equals;
    }
    
    /**
     * Adds an exact, case-sensitive label check and a deep category check on top of equals.
     */
    public boolean deepEquals(Object obj)
    {
        boolean deepEquals = false;
        
        if (obj instanceof InputFieldValue)
        {
            final InputFieldValue ifv = (InputFieldValue) obj;
            deepEquals = equals(obj);
            if (deepEquals) { deepEquals = _viewableValue.equals(ifv._viewableValue); }
            if (deepEquals) { deepEquals = ValidationUtil.isObjectDeepEquals(_category, ifv._category); }
        }
        
        return deepEquals;
    }
        

    /**
     * Uses only the actual value, which stays consistent with equals because equal objects always
     * have equal actual values.
     */
    public int hashCode() { return _actualValue.hashCode(); }

	/**
	 * A match on either the value or the case-insensitive label passes. In free-text mode, values
	 * are compared as strings ignoring case, and null counts as "", so 42 and "42" match.
	 * Otherwise equals is strict, so Integer 42 does not match "42".
	 */
	public boolean isValid(boolean isFreeTextField, Object actualValue, String label) {
		boolean result = false;
		if (isFreeTextField) {
			String uValue = "";
			String sValue = "";
			if (getActualValue() != null) {
				uValue = getActualValue().toString();
			}
			if (actualValue != null) {
				sValue = actualValue.toString();
			}
			if (uValue.equalsIgnoreCase(sValue) || getLabel().equalsIgnoreCase(label)) {
				result = true;
			}
		} else {
			if (getActualValue().equals(actualValue) || getLabel().equalsIgnoreCase(label)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Only non-blank arguments are trimmed and stored; null or blank ones leave the previous
	 * value, so an attribute cannot be cleared here.
	 */
	public void setAdditionalAttributes(final String dataTypeGroup, final String varName, final String dataTypeDetail) {
		if ((varName != null) && (varName.trim().length() > 0)) {
			this._variableName = varName.trim();
		}
		if ((dataTypeGroup != null) && (dataTypeGroup.trim().length() > 0)) {
			this._dataTypeGroup = dataTypeGroup.trim();
		}
		if ((dataTypeDetail != null) && (dataTypeDetail.trim().length() > 0)) {
			this._dataTypeDetail = dataTypeDetail.trim();
		}
	}

    String getVariableName(){
		return _variableName;
	}    
    
    String getDataTypeGroup(){
		return _dataTypeGroup;
	}    
    
    String getDataTypeDetail(){
		return _dataTypeDetail;
	}    
    
	/**
	 * Compares only the variable name, data type group and data type detail, ignoring the value
	 * and the label; otherOne must be non-null.
	 */
	public boolean isEqual(InputFieldValue otherOne) {
		boolean equals = false;
		boolean areVarNamesEqual = isEqual(this.getVariableName(), otherOne.getVariableName());
		if (areVarNamesEqual) {
			boolean areDataTypeGroupsEqual = isEqual(this.getDataTypeGroup(), otherOne.getDataTypeGroup());
			if (areDataTypeGroupsEqual) {
				boolean areDataTypeDetailEqual = isEqual(this.getDataTypeDetail(), otherOne.getDataTypeDetail());
				if (areDataTypeDetailEqual) {
					equals = true;
				}
			}
		}

		return equals;
	}

	/**
	 * Null-safe string equality: two nulls are equal, and null never equals a non-null string.
	 */
	private boolean isEqual(String a, String b) {
		boolean isEqual = false;
		if (a != null) {
			isEqual = a.equals(b);
		} else {
			if (b == null) {
				isEqual = true;
			}
		}
		return isEqual;
	}

	// Enables automatic sorting by value
	public int compareTo(Object o) 
	{
		if (o instanceof InputFieldValue) 
		{
			final InputFieldValue target = (InputFieldValue) o;
			// When both values are Comparable, their natural order is used, which can throw
			// ClassCastException for mismatched types such as an Integer and a String; otherwise
			// their toString forms are compared lexically.
			if (getActualValue() instanceof Comparable && target.getActualValue() instanceof Comparable)
			    return ((Comparable)getActualValue()).compareTo(target.getActualValue());
                        return getActualValue().toString().compareTo(target.getActualValue().toString());
		}
		else
		{
			// Any argument that is not an InputFieldValue, including null, is rejected with this
			// exception.
			throw new ClassCastException("Invalid object");
		}
	}

}
