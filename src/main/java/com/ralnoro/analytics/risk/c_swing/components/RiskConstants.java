package com.ralnoro.analytics.risk.c_swing.components;

/**               
 * A central class of constant values used within the Risk client
 */

public class RiskConstants {
	/**
	 * These values are compared as exact strings, so spelling and case matter.
	 */
	public static final String MDDB = "MDDB";
	public static final String DATASET = "Dataset";
	public static final String REPORT = "Report";
	public static final String REPORT_GROUP = "ReportGroup";
	public static final String DATA_FILE_GROUP = "DataFileGroup";
  
	/**
	 * Defines the button type for RiskPane buttons
	 */
	public static final String BUTTON_TYPE = "buttonType";
	
	/**
   * Toggle button for RiskPane buttons
   */
	public static final String TOGGLE_BUTTON	= "toggleButton";

	/**
   * Defines the button initial state by name
   */
	public static final String INITIAL_STATE = "initialState";

}
