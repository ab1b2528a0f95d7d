package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

/**
 * The common constants for all the models.
 * 
 *
 */
public interface ForecastModelConstants {
	
	/**
	 * Identifiers of the forecast table models.
	 */
	public final static int TIME_ID_MODEL=0;
	/**
	 * getModelID in the table models returns one of these, so each value must stay distinct to
	 * tell models apart.
	 */
	public final static int HISTORIC_DATA_MODEL=1;
	public final static int STAT_FORECAST_MODEL=2;
	public final static int STAT_CONFLIMITS_MODEL=3;
	public final static int RECON_ADJ_MODEL=4;
	public final static int RECON_FORECAST_MODEL=5;
	public final static int RECON_CONFLIMITS_MODEL=6;
	public final static int MANUAL_OVERRIDE_MODEL=7;
	public final static int OVERRIDE_LOCK_MODEL=8;
	public final static int FINAL_FORECAST_MODEL=9;
	
	/**
	 * Added after FINAL_FORECAST_MODEL; the numbers give no display order.
	 */
	public final static int FORMATTED_TIME_ID_MODEL=10;
	
	public final static int OVERRIDE_ADJ_MODEL=11;
	
	/**
	 * Exported Model Tables
	 */
	public final static int MODEL_COMPONENT_MODEL = 12;
	/**
	 * Ids continue the same sequence and must not collide with the ones above.
	 */
	public final static int MODEL_INPUT_MODEL = 13;
	public final static int MODEL_OUTLIER_MODEL = 14;
	
	/**
	 * Scenario Forecast Records
	 */
	public final static int SCENARIO_FORECAST_MODEL=15;		

	/**
	 * The Records for the Input Variable to Unit Mapping
	 */
	public final static int INPUT_VARIABLES_MODEL=16;
	
	/**
	 * The Records for the Report Variable to Unit Mapping
	 */
	public final static int REPORT_VARIABLES_MODEL=17;
	
}
