package com.ralnoro.analytics.crm.webservices.integration.client.helper;

/**
 * Pairs a string with a flag, because a null string alone cannot tell an absent XML value from a
 * missing one.
 */
public class StringWithMissingFlag {
	private String _stringValue = null;
	private boolean _isMissingFromXML = false; // value to distinguish the case where 
							 // the value is actually missing, or just did not come
							 // out of the xml in the unmarshalling of the xml.
	public StringWithMissingFlag(String stringValue, boolean isMissingFromXML) {
		_stringValue = stringValue;
		_isMissingFromXML = isMissingFromXML;
	}
	
	/**
	 * The flag defaults to false.
	 */
	public StringWithMissingFlag(String stringValue) {
		_stringValue = stringValue;
		_isMissingFromXML = false;
	}
	
	public StringWithMissingFlag(boolean isMissingFromXML) {
		_stringValue = null;
		_isMissingFromXML = isMissingFromXML;
	}
	
	public String getStringValue() {
		return _stringValue;
	}
	
	public void setStringValue(String value) {
		_stringValue = value;
	}
	
	public boolean getIsMissingFromXML() {
		return _isMissingFromXML;
	}
	
	/**
	 * Sets the same flag that getIsMissingFromXML reads.
	 */
	public void setIsMissing(boolean missing) {
		_isMissingFromXML = missing;
	}
}
