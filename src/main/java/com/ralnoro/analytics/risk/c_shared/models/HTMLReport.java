/*
 * Report subtype marked by the object-list tag for HTML reports.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public interface HTMLReport extends Report 
{
	public static final String OBJECT_TYPE = ObjectType.OBJ_HTML_REP.getSlistTag();

}
