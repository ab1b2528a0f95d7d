package com.ralnoro.analytics.app.mds.api.interfaces;

/**
 * Contains methods applicable to all Published Modeled folder objects.
 * 
 */
public interface PublishedModelFolder extends Folder {
	// Marker interface for PublishedModelFolder.
}
