package com.ralnoro.analytics.eminer.visuals;

/**
 * A reading of table rows whose progress can be followed.
 */
public interface DataReadMonitor {

	/** @return the number of rows to read */
	public int getTotalRows();

	/** @return the number of rows read so far */
	public int getCurrentRow();

	public boolean isCompleted();

	/** Reads the rows. */
	public void start();
}
