package com.ralnoro.analytics.forecasting.rmi.models.repository;

/**
 * Exception generated when attempting to delete an HpfModelRepository entry that does not exist.
 */
public class CannotDeleteWhatDoesNotExist extends Error {
	/**
	 * Constructor.
	 */
	public CannotDeleteWhatDoesNotExist(final String modelName) {
		// An Error, so callers need not declare or catch it.
		super("attempt to delete entry that does not exist: " + modelName);
	}
}
