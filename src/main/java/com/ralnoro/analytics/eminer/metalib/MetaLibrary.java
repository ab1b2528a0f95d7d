package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;

/**
 * The libraries assigned in a SAS session, read once and kept until refreshed.
 */
public interface MetaLibrary {

	public Library[] getLibraries() throws MetadataReadException;

	public void refresh() throws MetadataReadException;

	/**
	 * @param resetCache also renews the mid tier's cache of the members
	 */
	public void refresh(boolean resetCache) throws MetadataReadException;

	/** Frees the connection and the cache. */
	public void dispose();
}
