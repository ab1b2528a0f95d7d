package com.ralnoro.analytics.mo.services;

/**
 * The service that initializes (or migrates) the metadata when the configuration says it is
 * still to be done.
 */
public interface IInitializationService
{
	public boolean getInitializationRequiredFlag();

	public boolean getInitializationPerformedFlag();

	public boolean isInitializationNeeded();

	public boolean getMigrationRequiredFlag();

	public boolean getMigrationPerformedFlag();

	public boolean isMigrationNeeded();
}
