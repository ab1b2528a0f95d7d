/*
 * Holds the integer code for each event kind, grouped in blocks of ten by subject area;
 * MOEventType wraps each code in a constant, and its is...() checks compare an instance's code
 * against these values, so the code alone identifies an event kind.
 */
package com.ralnoro.analytics.mo.model.events;

import java.io.Serializable;

/**
 * This class holds the codes of MOEvents. Make sure to update it if any new
 * events are created.
 * 
 */
public class MOEventTypeCodes implements Serializable
{
  private static final long serialVersionUID = 1L;
  
	/**
	 * Login sits alone at 0, and the scenario block starts at 10, leaving 1 to 9 unused.
	 */
	public static final int LOGIN_EVENT_CODE = 0;
	
	public static final int NEW_SCENARIO_EVENT_CODE = 10;

	public static final int RENAME_SCENARIO_EVENT_CODE = 11;

	public static final int DELETE_SCENARIO_EVENT_CODE = 12;

	public static final int CHANGE_SCENARIO_STATUS_EVENT_CODE = 13;

	public static final int SCHEDULED_OPTIMIZATION_EVENT_CODE = 14;

	public static final int SCHEDULED_OPTIMIZATION_EXECUTED_EVENT_CODE = 15;

	public static final int CANCELED_SCHEDULED_OPTIMIZATION_EVENT_CODE = 16;

	public static final int RESCHEDULED_OPTIMIZATION_EVENT_CODE = 17;

	public static final int PROMOTE_FAILED_EVENT_CODE = 18;

	public static final int PREFERRED_SCENARIO_ASSIGNED_EVENT_CODE = 19;
	
	/**
	 * Scenario codes run from 10 to 20, so 21 to 29 are free before the project block at 30.
	 */
	public static final int PREFERRED_SCENARIO_UNASSIGNED_EVENT_CODE = 20;

	public static final int NEW_PROJECT_EVENT_CODE = 30;

	public static final int RENAME_PROJECT_EVENT_CODE = 31;

	public static final int DELETE_PROJECT_EVENT_CODE = 32;

	/**
	 * Input data codes run from 40 to 48; for example, isRefreshedInputDataEvent on MOEventType is
	 * true only for an instance built from 46.
	 */
	public static final int NEW_INPUT_DATA_EVENT_CODE = 40;

	public static final int RENAME_INPUT_DATA_EVENT_CODE = 41;

	public static final int DELETE_INPUT_DATA_EVENT_CODE = 42;

	public static final int VALIDATE_INPUT_DATA_EVENT_CODE = 43;

	public static final int SUBMITTED_INPUT_DATA_EVENT_CODE = 44;

	public static final int REFRESHING_INPUT_DATA_EVENT_CODE = 45;

	public static final int REFRESHED_INPUT_DATA_EVENT_CODE = 46;

	public static final int SCHEDULED_REFRESH_INPUT_DATA_EVENT_CODE = 47;

	public static final int CANCEL_SCHEDULED_REFRESH_INPUT_DATA_EVENT_CODE = 48;

	/**
	 * Campaign group and optimization group codes share the block from 50 to 58.
	 */
	public static final int NEW_CAMPAIGN_GROUP_EVENT_CODE = 50;

	public static final int NEW_OPTIMIZATION_GROUP_EVENT_CODE = 51;

	public static final int SUBMITTED_OPTIMIZATION_GROUP_EVENT_CODE = 52;
	
	public static final int REFRESHING_OPTIMIZATION_GROUP_EVENT_CODE = 53;
	
	public static final int REFRESHED_OPTIMIZATION_GROUP_EVENT_CODE = 54;
	
	public static final int DELETED_CAMPAIGN_GROUP_EVENT_CODE = 55 ;
	
	public static final int DELETE_OPTIMIZATION_GROUP_EVENT_CODE = 56 ;
	
	public static final int CANCELED_CREATE_OPTIMIZATION_GROUP_EVENT_CODE = 57 ;
	
	public static final int CANCELED_REFRESH_OPTIMIZATION_GROUP_EVENT_CODE = 58 ;
	
	public static final int NEW_INPUT_DATA_TEMPLATE_EVENT_CODE = 60 ;

	public static final int RENAME_INPUT_DATA_TEMPLATE_EVENT_CODE = 61 ;

	/**
	 * Keep every value distinct, because two constants with the same code would make both matching
	 * is...() checks on MOEventType return true for one instance.
	 */
	public static final int DELETE_INPUT_DATA_TEMPLATE_EVENT_CODE = 62 ;

}
