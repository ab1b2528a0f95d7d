/*
 * Holds shared UI constants: record and text-length limits, a mouse button code, minimum heights
 * for scrolled composites, a stored-process delimiter, file-dialog filters and default table
 * dialog size.
 */
package com.ralnoro.analytics.mo.util;

public interface UIConstants {
	
	public static final int NEW_RECORD_ID = -1;
	
	public static final int NAME_CHARACTER_LENGTH_LIMIT = 32;
	public static final int DESCRIPTION_CHARACTER_LENGTH_LIMIT = 256;
		
	public static final int LEFT_MOUSE_CLICK_CODE = 1;
	
	public static final int SCROLLED_COMPOSITE_SUPPRESSION_RULES_MIN_HEIGHT = 150; 
	/**
	 * The next five heights all refer to this one, so changing 150 here resizes all six composites
	 * together.
	 */
	public static final int SCROLLED_COMPOSITE_OBJECTIVE_MIN_HEIGHT = SCROLLED_COMPOSITE_SUPPRESSION_RULES_MIN_HEIGHT; 
	public static final int SCROLLED_COMPOSITE_CONSTRAINTS_MIN_HEIGHT = SCROLLED_COMPOSITE_SUPPRESSION_RULES_MIN_HEIGHT; 
	public static final int SCROLLED_COMPOSITE_CONTACT_POLICIES_MIN_HEIGHT = SCROLLED_COMPOSITE_SUPPRESSION_RULES_MIN_HEIGHT; 
	public static final int SCROLLED_COMPOSITE_BLOCKING_CONTACT_POLICIES_MIN_HEIGHT = SCROLLED_COMPOSITE_SUPPRESSION_RULES_MIN_HEIGHT;  
	public static final int SCROLLED_COMPOSITE_REPORTS_MIN_HEIGHT = SCROLLED_COMPOSITE_SUPPRESSION_RULES_MIN_HEIGHT; 
	
	public static final String STORED_PROCESS_RETURN_VALUE_KEY_VALUES_DELIMITER = "!";
	
	public static final String SCENARIO_EXPORT_FILENAME_EXTENSION = ".smo";
	/**
	 * Evaluates to "*.smo", so it follows any change to the extension above.
	 */
	public static final String SCENARIO_EXPORT_FILENAME_EXTENSION_FILTER = "*" + SCENARIO_EXPORT_FILENAME_EXTENSION;
	public static final String ALL_FILENAME_EXTENSION_FILTER = "*.*";

	public static final int DEFAULT_TABLE_DIALOG_WIDTH = 750;
	public static final int DEFAULT_TABLE_DIALOG_HEIGHT = 400;

}
