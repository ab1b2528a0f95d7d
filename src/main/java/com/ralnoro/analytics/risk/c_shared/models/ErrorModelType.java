/*
 * Fixed set of three error-model constants built on EnumeratedDBSASCodeType. Each constant pairs
 * an id, a localized description, a database number and a SAS code term. getValues lists them,
 * lookup finds one with the inherited equals, and getDefault returns ASFIT.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ResourceBundle;

public class ErrorModelType extends EnumeratedDBSASCodeType
{
	private static final ResourceBundle RB 		= ResourceManager.getResourceBundle(ErrorModelType.class);
	public  static final String			RBKEY	= "ErrorModelType.";
	
	/**
	 * Descriptions are read from the resource bundle while the class initializes, so a missing key
	 * makes initialization fail with MissingResourceException.
	 */
	public static final ErrorModelType  ASFIT 		= new ErrorModelType("As Specified for each Model when Fit", RB.getString(RBKEY+"ASFIT"), 	1, "ASFIT");
	public static final ErrorModelType 	NORMAL 		= new ErrorModelType("Normal Distribution Errors", 			 RB.getString(RBKEY+"NORMAL"), 	2, "NORMAL");	
	public static final ErrorModelType  EMPIRICAL	= new ErrorModelType("Empirical Distribution with T Tails",   RB.getString(RBKEY+"EMPIRICAL"),	3, "EMPIRICAL");
	
	private ErrorModelType(String id, String description, int dbvalue, String sasCodeTranslation)
	{
		super(id, dbvalue, description, sasCodeTranslation);
	}
	
	public ErrorModelType()
	{}
	
	public static final ErrorModelType[] getValues() 
	{
		ErrorModelType list[] = { ASFIT, NORMAL, EMPIRICAL };
		return list;
	}
	
	protected String	getDBKeyPrefix() 	{	return "ET"; 	}
	
	public static final ErrorModelType getDefault()
	{
		return ASFIT;
	}
	
	protected String paramString() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append("ErrorModelType[");
		sb.append("id=");
		sb.append(getID());
		sb.append(",description=");
		sb.append(toString());
		sb.append("]");
		return sb.toString();
	}

	public String toString()
	{
		return getDescription();
	}
	
	/**
	 * Scans the three constants with the inherited equals, so the kinds of id that match depend on
	 * that base class; returns null rather than a default when nothing matches.
	 */
	public static final ErrorModelType lookup(Object id) 
	{
		ErrorModelType[] values = getValues();
		for (int i=0, n=values.length; i<n; i++) 
		{
			if (values[i].equals(id)) {
				return values[i];
			}
		}
		return null;
	}
}
