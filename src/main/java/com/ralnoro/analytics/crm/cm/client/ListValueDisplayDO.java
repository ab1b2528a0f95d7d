package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * This holds a pair of values.
 * The value is used to facilitate comparisons/filters 
 * The display is the text to be displayed at the UI level. 
 */
public class ListValueDisplayDO extends BaseDO {


	private static final long serialVersionUID = 1L;
	private String _value = "";
    private String _displayValue = "";  

	/**
	 * Both fields start as "".
	 */
	public ListValueDisplayDO() {
	    super();
	}

	/***********************************
	 * Public constructor that sets the value and display value. 
	 * param value the user visible value set 
	 * param displayValue the string that represents the value on the UI 
	 */
	public ListValueDisplayDO(String value, String displayValue) {
		this._value = value; 
		this._displayValue = displayValue; 
	}
	
	/***********************************
	 * Public constructor that sets the value. Display value stays empty.
	 * param value the user visible value set 
	 */
	public ListValueDisplayDO(String value) {
		// The display value keeps its "" default.
		this._value = value; 
	}
	
	/****************************************************************
	 * Sets the value.
	 * The value is used  to facilitate comparisons/filters 	
	 ***************************************************************/
	public void setValue(String value) {
		this._value = value; 
	}
	
	/****************************************************************
	 * Returned the set value.
	 * The value is used  to facilitate comparisons/filters 	
	 * return the value 
	 ***************************************************************/
	public String getValue() {
		return _value; 
	}
	
	/****************************************************************
	 * Sets the display value
	 * The display is the text to be displayed at the UI level. 	
	 ***************************************************************/
	public void setDisplayValue(String displayValue) {
		this._displayValue = displayValue; 
	}
	
	/**************************************************************
	 * Returned the set display value
	 * The display is the text to be displayed at the UI level. 
	 * return String the display string. 
	 **************************************************************/
	public String getDisplayValue() {
		return _displayValue; 
	}
	
	/** The pair as a value item of a prompt's list: the display text as its label. */
	public com.ralnoro.util.ValueItem toValueItem() {
		return new com.ralnoro.util.ValueItem(_displayValue, _value);
	}

	@Override
	public String toString() {
		String rval = "";
		// Shows the display value when non-empty, otherwise the raw value. Returns "" when both
		// are null.
		if (_displayValue != null && _displayValue.length() > 0) {
			rval = _displayValue;
		} else if (_value != null) {
			rval = _value;
		}
		return rval;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality uses only the value, so pairs with the same value but different display text
		// are equal.
		if (!(obj instanceof ListValueDisplayDO)) {
			return false;
		}
		ListValueDisplayDO testObj = (ListValueDisplayDO)obj; 
		// An argument whose value is null is never equal, even to an object whose own value is
		// null.
		if (testObj != null && testObj.getValue() != null) {
			return testObj.getValue().equals(this._value);
		}
		
		return false;
	}

	
}
