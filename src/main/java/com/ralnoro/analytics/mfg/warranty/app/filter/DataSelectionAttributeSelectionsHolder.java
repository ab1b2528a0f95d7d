package com.ralnoro.analytics.mfg.warranty.app.filter;

/**
 * Holds an attribute label and the string value 
 * representing the current selections assigned
 * to the attribute.
 * 
 *
 */
public class DataSelectionAttributeSelectionsHolder {

	/**
	 * Both values are stored as given, with no null check. The selections dialog needs them
	 * non-null.
	 */
	private String _attributeLabel;
	private String _currentValueString;
	
	/**
	 * Public constructor
	 */
	public DataSelectionAttributeSelectionsHolder(String attributeLabel, String currentValueString) {
		_attributeLabel = attributeLabel;
		_currentValueString = currentValueString;
	}
	
	/**
	 * Return the attribute label
	 * @return String
	 */
	public String getAttributeLabel() {
		return _attributeLabel;
	}
	
	/**
	 * Return the string value
	 * @return String
	 */
	public String getCurrentValueString() {
		return _currentValueString;
	}
}
