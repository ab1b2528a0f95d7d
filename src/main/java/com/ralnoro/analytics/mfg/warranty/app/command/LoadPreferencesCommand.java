/*
 * Wraps a preferences provider in a ThreadedCommand whose execute just calls the provider's
 * loadPreferences, letting any exception it throws propagate.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;

/**
 * Command that loads preferences from an IPreferencesProvider.
 */
public class LoadPreferencesCommand extends ThreadedCommand{

	private IPreferencesProvider _preferencesProvider;

	/**
	 * The provider is stored unchecked, so a null one fails only when execute runs.
	 */
	public LoadPreferencesCommand(IPreferencesProvider preferencesProvider){
		_preferencesProvider = preferencesProvider;
	}
	
	/**
	 * {@inheritDoc}
	 */
	protected void execute() throws Exception {
		_preferencesProvider.loadPreferences();		
	}

}
