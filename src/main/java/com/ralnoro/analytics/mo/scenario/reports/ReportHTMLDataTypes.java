package com.ralnoro.analytics.mo.scenario.reports;

/**
 * 
 * Data types for report column names and values.<br>
 * <br>
 * By declaring these constants here it facilitate uniformity throughout the application (as opposed to hard coding them in various places)<br>
 *
 */
public interface ReportHTMLDataTypes {

	/**
	 * Interface fields are implicitly public static final, so these act as shared constants.
	 */
	public final String STRING = "String";
	
	public final String NUMBER = "Number";
	
	public final String INTEGER = "Integer";
	
	public final String DOUBLE = "Double";

}
