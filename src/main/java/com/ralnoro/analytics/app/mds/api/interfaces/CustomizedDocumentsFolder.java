package com.ralnoro.analytics.app.mds.api.interfaces;

/**
 * A folder type for holding customized documents and reports.
 *
 */
public interface CustomizedDocumentsFolder extends Folder {
	// Marker interface for CustomizedDocumentsFolder.
}
