package com.ralnoro.analytics.crm.auxdataio.util;

// individual entries in Html parameter value lists (used to generate for example
// an html combo or list box) are represented as complex values which have
// both a user visible value and an internal attribute value.
//
// this object holds those two parts.
public class AttribValuePair {

	private String _attrib = null; // never call directly returns "" if null
	private String _value = null; // never call directly returns "" if null

	/**
	 * Either part may be null; the fields keep the null and the getters turn it into an empty
	 * string.
	 */
	public AttribValuePair(String attrib, String value) {
		_attrib = attrib;
		_value = value;
	}
	
	public String getAttrib() {
		if (_attrib != null) {
			return _attrib;
		} else {
			return "";
		}
	}
	
	public String getValue() {
		if (_value != null) {
			return _value;
		} else {
			return "";
		}
	}

}
