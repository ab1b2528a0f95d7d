/*
 * Value kinds that MetadataUtil maps to stats column names and root table names.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

public enum Type
{
	CHARVALUE,
	
	NUMVALUE,
	
	/**
	 * Both date kinds map to the same datehistocounts root table.
	 */
	DATEVALUE,
	DATETIMEVALUE,
	INTERVALVALUE
	
	
	
}
