package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;

/**
 * Saves to user preferences using a {@link IPreferencesProvider} implementation. 
 * 
 *
 */
public class SavePreferencesCommand extends ThreadedCommand {

	private IPreferencesProvider _preferencesProvider;
	
	/**
	 * Constructor.
	 * @param preferencesProvider the provider owning preferences to save
	 */
	public SavePreferencesCommand(IPreferencesProvider preferencesProvider) {
		_preferencesProvider = preferencesProvider;
	}
	
	@Override
	protected void execute() throws Exception {
		// All saving is left to the provider. A null provider passed to the constructor only fails
		// here, when the command runs.
		_preferencesProvider.savePreferences();
	}

}
