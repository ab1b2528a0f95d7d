/*
 * Base for type-safe enumerations identified by an integer ordinal and a string key. Equality and
 * hash code use only the ordinal, so instances of different subclasses that share an ordinal
 * compare equal. toString(Locale) asks the subclass for a localized string and falls back to the
 * key when that call returns null or throws.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.io.Serializable;
import java.util.Locale;

public abstract class EnumeratedType implements Serializable
{
	private static final long serialVersionUID = 16448;
	private int _ord;
	private String _strRep;
	
	protected EnumeratedType(int ord, String strRep) {
		_ord = ord;
		_strRep = strRep;
	}
	
	public int getOrdinalValue() {
		return _ord;
	}
	
	public String toString(Locale locale) {
		String rv;
		try {
			rv = getStringResource(_strRep, locale);
			if (rv == null) rv = _strRep;
		}
		catch (Exception e) {
			rv = _strRep;
		}
		return rv;
	}

	public String toString() {
		return toString(Locale.getDefault());
	}
	
	public int hashCode() {
		return _ord;
	}
	
	public boolean equals(Object obj) {
		if (obj instanceof EnumeratedType) {
			return (_ord == ((EnumeratedType)obj)._ord);
		}
		else {
			return false;
		}
	}
	
	protected String getStringRep() {
		return _strRep;
	}
	
	protected abstract String getStringResource(String rbKey, Locale locale);
}
