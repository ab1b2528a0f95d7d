package com.ralnoro.analytics.eminer.metalib;

/**
 * A member that holds rows: a data set or a view.
 */
public interface Table extends SASFile {

	public int getNumObs() throws com.ralnoro.analytics.eminer.exception.MetadataReadException;

	public int getNumVars() throws com.ralnoro.analytics.eminer.exception.MetadataReadException;

	/** The size of the file in bytes. */
	public long getSize() throws com.ralnoro.analytics.eminer.exception.MetadataReadException;

	public boolean hasIndex();
}
