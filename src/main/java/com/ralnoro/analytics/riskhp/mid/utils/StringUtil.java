package com.ralnoro.analytics.riskhp.mid.utils;

/**
 * These functions are useful for converting Java Strings
 * into strings that are valid for SAS code.
 */
public class StringUtil 
{
	/**
	 * Each single quote is doubled so the value can sit inside a quoted SAS string, e.g. it's
	 * becomes it''s. A null input returns null.
	 */
	public static String getStringForSASMacro( String val )
	{
		if( val == null ) return null;
		
		return val.replaceAll( "[']", "''" );
	}

}
