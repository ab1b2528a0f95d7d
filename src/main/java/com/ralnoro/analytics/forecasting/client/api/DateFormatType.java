/*
 * Classifies a date format as date, quarter, datetime, time or unknown.
 */
package com.ralnoro.analytics.forecasting.client.api;

public enum DateFormatType {
	
	UNKNOWN,
	
	DATE,
	
	QUARTER,
	
	DATETIME,
	
	TIME

}
