/*
 * Display kinds, which map to "plot=", "crossplot=" or "print=" keyword prefixes.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

public enum DisplayMode {
	PLOT,
	CROSSPLOT,
	TABLE
}
