package com.ralnoro.analytics.forecasting.rmi.models.repository;

/**
 * Exception generated when attempting to add a model that already exists to an HpfModelRepository.
 */
public class DuplicateRepositoryEntry extends Error {
	/**
	 * Constructor.
	 */
	public DuplicateRepositoryEntry(final String entryName) {
		// An Error, so callers need not declare or catch it.
		super("A repository entry with the same name already exists: " + entryName);
	}
}
