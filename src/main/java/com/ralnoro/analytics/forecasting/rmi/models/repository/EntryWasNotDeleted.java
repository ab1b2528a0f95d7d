package com.ralnoro.analytics.forecasting.rmi.models.repository;

/**
 * Exception generated when attempting to delete an entry fails.
 */
public class EntryWasNotDeleted extends Error {
	/**
	 * Constructor.
	 */
	public EntryWasNotDeleted(final String entryName) {
		// An Error, so callers need not declare it.
		super("Entry was not deleted: " + entryName);
	}
}
