package com.ralnoro.analytics.mfg.warranty.app;

/**
 * String IDs used by the contextual help system to identify help topics
 * for particular dialogs, wizards, etc.
 */
public interface HelpKeys {

	/** Used inside <product> tag in the help system */
	public static final String HELP_PRODUCT = "???";

	/** Default help page if no specific topic is provided */
	public static final String TOPIC_DEFAULT = HELP_PRODUCT + "_main_window";

	/** -- Login Dialog -- */
	public static final String TOPIC_LOGIN_DIALOG = "";

	/** -- New Analysis Wizard -- */
	public static final String TOPIC_NEW_ANALYSIS = "";
	/** Edit Analysis Wizard */
	public static final String TOPIC_EDIT_ANALYSIS = "";
	/** Select New Or Existing List */
	public static final String TOPIC_SELECT_LIST = "";
	/** New Project */
	public static final String TOPIC_NEW_PROJECT = "";
	/** Edit Project Details */
	public static final String TOPIC_PROJECT_DETAILS = "";
	/** Select Product Options */
	public static final String TOPIC_PRODUCT_OPTIONS = "";
	/** Select Claim Options */
	public static final String TOPIC_CLAIM_OPTIONS = "";
	/** New Product Selection */
	public static final String TOPIC_NEW_PRODUCT_SEL = "";
	/** New Claim Selection */
	public static final String TOPIC_NEW_CLAIM_SEL = "";
	/** Select Selection Type */
	public static final String TOPIC_SEL_TYPE = "";
	/** Edit Optional Filter Data Selection */
	public static final String TOPIC_DATA_SEL = "";
	/** Manage/Edit List */
	public static final String TOPIC_FILTER_LIST = "";
	/** Build Advanced Filter */
	public static final String TOPIC_COMPLEX_FILTER = "";
	/** Edit/New Filter */
	public static final String TOPIC_SIMPLE_FILTER = "";
	/** New Report */
	public static final String TOPIC_NEW_REPORT = "";

	// Import wizards
	/** -- Excel import wizard -- */
	public static final String TOPIC_EXCEL_IMPORT = "";
	/** -- Delimited Text import wizard -- */
	public static final String TOPIC_DELIMITED_IMPORT = "";

}
