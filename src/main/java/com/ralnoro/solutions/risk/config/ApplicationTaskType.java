/*
 * Kinds of application task, used to select a component's tasks.
 */
package com.ralnoro.solutions.risk.config;

public enum ApplicationTaskType {

	ANALYSIS,
	REPORT,
	LIVEREPORT,
	SYSTEM,
	UTILITY,
	CONFIGURATION

}
