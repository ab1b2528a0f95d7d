package com.ralnoro.analytics.mfg.warranty.app.table;

import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;

/**
 * Listens for changes to table column providers and shuttle panels
 * and determines if their state should be persisted.
 *
 */
public class TableEventListener implements ITableColumnProviderChangedListener, IColumnsChangedListener {
    /**
     * Invoked when a table columns provider changes i.e. old provider is replaced by a new one.
     * @param evt the column provider changed event
     */
	public void columnsProviderChanged(ColumnsChangedEvent evt) {
		// When a provider is replaced, its saved state is loaded. When columns are added or
		// removed, the state is saved.
		Object source = evt.getSource();
		loadPreferences(source);
	}

	/**
	 * Invoked when columns have been added or removed from a table.
	 * @param evt the columns changed event
	 */
	public void columnsChanged(ColumnsChangedEvent evt) {
		Object source = evt.getSource();
		savePreferences(source);
	}
	
	/**
	 * Load preferences if the source implements IPreferencesProvider
	 * @param source the source to load preferences for
	 */
	private void loadPreferences(Object source) {
		// Any failure is passed to the error handler instead of being thrown back to the code that
		// fired the event. Sources that are not IPreferencesProvider are ignored.
		try {
			if (source instanceof IPreferencesProvider) {
				((IPreferencesProvider) source).loadPreferences();
			}
		}
		catch (Exception e) {
			ErrorHandlerFactory.handleException(e);
		}
	}
	
	/**
	 * Save preferences for the source if the source implements IPreferencesProvider.
	 * @param source the source to save preferences for
	 */
	private void savePreferences(Object source) {
		try {
			if (source instanceof IPreferencesProvider) {
				((IPreferencesProvider)source).savePreferences();
			}
		}
		catch (Exception e) {
			ErrorHandlerFactory.handleException(e);
		}
	}
}
