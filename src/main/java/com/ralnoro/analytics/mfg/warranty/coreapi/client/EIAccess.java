/*
 * Three predefined access levels, FULL, RESTRICTED and DENIED, with ordinals 0 to 2. Because
 * getStringResource returns null, toString always falls back to the plain names. The public
 * constructor allows more instances, and any instance with the same ordinal counts as equal.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.util.Locale;

public class EIAccess extends EnumeratedType
{
	private static final long serialVersionUID = 16576;
	
	public static final EIAccess FULL = new EIAccess(0, "FULL");
	public static final EIAccess RESTRICTED = new EIAccess(1, "RESTRICTED");
	public static final EIAccess DENIED = new EIAccess(2, "DENIED");
	
	public EIAccess(int ord, String strRep) {
		super(ord, strRep);
	}

	@Override protected String getStringResource(String rbKey, Locale locale) {
		return null;
	}

}
