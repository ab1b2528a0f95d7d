package com.ralnoro.analytics.app.mds.api.interfaces;

/**
 * A folder type for storing aggregated report outputs.
 *
 */
public interface AggregatedReportOutputFolder {
	// Marker interface for AggregatedReportOutputFolder.
}
