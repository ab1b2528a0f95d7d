package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

/**
 * Each display type carries one group, and several types can share a group, e.g. ACF and PACF
 * plots.
 */
public enum DisplayGroup {
	SERIES,
	CROSSSERIES,
	AUTOCORR,
	DECOMP,
	COMPONENT,
	ADJUSTED,
	UNITROOT,
	PROPERTIES,
	STATISTICS,
	FORECAST,
	MODEL, // Model and its components
	ERRORCORR, // Error autocorrelation plots
	IVMODEL, // Independent variables model components
	FORTABLE, // Forecast data table, parameter estimates, statistics of fit
	MDLCOMP, // Model component table
	UNBIASEDNESS, // Test for unbiasedness
	IVTABLE // Independent variables displays
}
