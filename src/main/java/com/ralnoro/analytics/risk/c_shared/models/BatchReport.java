package com.ralnoro.analytics.risk.c_shared.models;

/**
 * Models a <code>BatchReport</code> object.
 *
 */
public interface BatchReport extends Report
{
	/**
	 * Constant text string for the corresponding object type
	 */
	public static final String OBJECT_TYPE = ObjectType.OBJ_RISKREPORT.getSlistTag();

	/**
	 * Get and set pair for this report's file name, kept as a plain String.
	 */
	public abstract String getFileName();

	public abstract void setFileName(final String filename);
}
