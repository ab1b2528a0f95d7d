package com.ralnoro.analytics.mo.services.impl;

/**
 * The status codes that the scheduler's batch job calls answer, 0 being success, and their
 * messages for the log.
 */
public class SchedulerStatusCodes {

	public static final int SUCCESS = 0;

	public static String getStatusCodeMessage(int statusCode) {
		return statusCode == SUCCESS ? "success (0)" : "failure (" + statusCode + ")";
	}
}
