package com.ralnoro.analytics.app.mds.api.interfaces;

/**
 * A folder type for storing aggregated report tasks.
 *
 */
public interface AggregatedReportFolder extends Folder {
	// Marker interface for AggregatedReportFolder.
}
