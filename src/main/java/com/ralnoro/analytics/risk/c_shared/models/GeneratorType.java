/*
 * Fixed set of six random-number generator constants built on EnumeratedDBSASCodeType, each with
 * an id, a localized description, a database number and a SAS term. getValues returns them in
 * display order, which differs from their database numbering. lookup falls back to TWISTER, and
 * className turns an id into words joined without separators.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ResourceBundle;

public class GeneratorType extends EnumeratedDBSASCodeType
{
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(GeneratorType.class);
	
	public  static final String			RBKEY	= "GeneratorType.";
	public static final GeneratorType FAURE 		= new GeneratorType("Faure", 			RB.getString(RBKEY+"faure"), 			 	1, "FAURE");
	public static final GeneratorType SOBOL 		= new GeneratorType("Sobol", 			RB.getString(RBKEY+"sobol"), 			 	2, "SOBOL");
	public static final GeneratorType LECUYER	    = new GeneratorType("Lecuyer", 			RB.getString(RBKEY+"lecuyer"), 			 	3, "LECUYER");
	public static final GeneratorType ANTILECUYER   = new GeneratorType("Antithetic Lecuyer", RB.getString(RBKEY+"antithetic_lecuyer"), 	4, "LECUYERANTI");
	public static final GeneratorType TWISTER	    = new GeneratorType("Twister", 			RB.getString(RBKEY+"twister"), 			 	5, "TWISTER");
	public static final GeneratorType ANTITWISTER	= new GeneratorType("Antithetic Twister",RB.getString(RBKEY+"antithetic_twister"), 6, "TWISTERANTI");
		
	private GeneratorType(String id, String description, int dbenum, String sasTerm)
	{
		super(id, dbenum, description, sasTerm);
	}
	
	public GeneratorType()
	{}
	
	protected String	getDBKeyPrefix() 	{	return "GT"; 	}
	
	public static final GeneratorType[] getValues() 
	{
		// This is the list order, not the database order: TWISTER (5) comes third and LECUYER (3)
		// comes fifth.
		GeneratorType list[] = { FAURE, SOBOL, TWISTER, ANTITWISTER, LECUYER, ANTILECUYER	};
		return list;
	}
	
	public static final GeneratorType getDefault()
	{
		return GeneratorType.TWISTER;
	}

	protected String paramString() 
	{
		StringBuffer sb = new StringBuffer();
		sb.append("GeneratorType[");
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
	 * Replaces hyphens and slashes with spaces, then joins the words between spaces, e.g.
	 * "Antithetic Twister" becomes "AntitheticTwister" while "Faure" stays "Faure".
	 */
	public String className()
	{
		StringBuffer sb = new StringBuffer();
		String idStr = ((String)getID()).replace('-',' ');
		idStr = idStr.replace('/',' ');		
	    
		int i=0,j=0,k=0;
	    do
	    {
	    	j = idStr.indexOf(" ",i);
	    	k = (j==-1) ? idStr.length() : j;
	        sb.append(idStr.substring(i, k));
	        i=j+1;

	    } while (j>0);
		return sb.toString();
	}
	
	
	
	public static final GeneratorType lookup(Object id) 
	{
		GeneratorType[] AnalysisTypes = getValues();
		for (int i=0, n=AnalysisTypes.length; i<n; i++) 
		{
			if (AnalysisTypes[i].equals(id)) {
				return AnalysisTypes[i];
			}
		}
		// Unlike ErrorModelType.lookup, an unmatched id gives the default TWISTER rather than
		// null.
		return TWISTER;
	}
}
