/*
 * Shared constants for staging: configuration keys paired with numeric defaults, staging type
 * names, single-character markers, column names and one-letter field type codes.
 */
package com.ralnoro.analytics.crm.ma.staging;

public interface StagingConst
{
	/**
	 * Key and default for the number of communication staging tasks, default 10.
	 */
	public final static String COMM_STAGING_TASKS_KEY = "sas.ma.staging.communications.task_size";
	public final static int DEFAULT_MAX_COMMS_RUN_TASKS = 10;
	
	/**
	 * MAStagingManager reads this key with DEFAULT_IDS_LOAD_SIZE as the default and passes the
	 * result to each CampaignStagingTask.
	 */
	public final static String SUBJECT_STAGING_LOADING_KEY = "sas.ma.staging.subjects.loading_size";
	public final static int DEFAULT_IDS_LOAD_SIZE = 5000;
	
	/**
	 * Key and default for the number of subject staging tasks, default 1000.
	 */
	public final static String SUBJECT_STAGING_TASKS_KEY = "sas.ma.staging.subjects.task_size";
	public final static int DEFAULT_MAX_SUBJECT_RUN_TASKS = 1000;

	public final static String SYSCC = "SYSCC=";
	public final static String OBS_COLUMN = "NOBS";
	public final static String ADD = "add";
	public final static String REMOVE = "remove";
	public final static String RETRIEVE = "retrieve";
	
	// Persistence service constants
	public final static String NULL_STAGING = "NULL_STAGING";
	/**
	 * MAStagingManager picks CDM_STAGING when a persistence engine exists and NULL_STAGING when it
	 * does not.
	 */
	public final static String CDM_STAGING = "CDM_STAGING";
	public final static String DELIMITER = "|";
	public final static String ESCAPE_CHAR = "@";
	public final static String NULL_CHAR = "n";
	public final static String TABLE_CHAR = "t";
	public final static String STAGE_VERSION = "56";
	public final static String COL_NAME = "NAME";
	public final static String COL_TAG = "TAG";
	public final static String COL_VAR_ID = "VAR_ID";
	public final static String COL_TYPE = "TYPE";
	public final static String COL_COLUMN_NAME = "COLUMN_NAME";
	public final static String COL_DYNAMIC_FLAG = "DYNAMIC_FLAG";
	public final static String COL_REQUIRED_FLAG = "REQUIRED_FLAG";
	public final static String COL_NUM_VALUE = "NUM_VALUE";
	public final static String COL_STRING_VALUE = "STRING_VALUE";
	public final static String COL_DATE_VALUE = "DATE_VALUE";
	public final static String COL_BOOLEAN_VALUE = "BOOLEAN_VALUE";
	public final static String COL_XREF_LIST_ID = "XREF_LIST_ID";
	public final static String COL_LIST_ID = "LIST_ID";
	public final static String COL_LINK_VALUE = "LINK_VALUE";	
	public final static String COL_ORDER = "ORDER";	
	public final static String COL_DISPLAY_VALUE = "DISPLAY_VALUE";
	public final static String COL_LIST_VALUE = "LIST_VALUE";
	public final static String CUSTOM_FIELDS = "CUSTOM_FIELDS";
	public final static String CUSTOM_LIST_FIELDS = "CUSTOM_LIST_FIELDS";
	/**
	 * One-letter type codes, mapped by the constant names: N numeric, S string, D date, B boolean,
	 * A list, U link.
	 */
	public final static String TYPE_NUMERIC = "N";
	public final static String TYPE_STRING = "S";
	public final static String TYPE_DATE = "D";
	public final static String TYPE_BOOLEAN = "B";
	public final static String TYPE_LIST = "A";
	public final static String TYPE_LINK = "U";
	
	// Global Constants
	public final static String TZ_GMT = "GMT";
}
