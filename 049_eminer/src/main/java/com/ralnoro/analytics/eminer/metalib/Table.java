package com.ralnoro.analytics.eminer.metalib;

/**
 * A member that holds rows: a data set or a view.
 */
public interface Table extends SASFile {

	public int getNumObs();

	public int getNumVars();

	/** The size of the file in bytes. */
	public long getSize();

	public boolean hasIndex();
}
