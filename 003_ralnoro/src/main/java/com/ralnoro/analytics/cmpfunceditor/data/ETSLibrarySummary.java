package com.ralnoro.analytics.cmpfunceditor.data;

/**
 * A lightweight entity that summarizes the core attributes 
 * of a SAS System Library.  
 */
public interface ETSLibrarySummary extends ETSEntitySummary
{

	
	/**
	 * Resets the library summary.
	 */
	public void reset();


	/**
	 * The same signature as ETSEntitySummary.getPath, redeclared here.
	 */
	public String getPath();


	/**
	 * @return the display name of the library
	 */
	public String getDisplayName();


	

}
