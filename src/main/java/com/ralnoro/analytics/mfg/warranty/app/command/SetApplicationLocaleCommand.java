/*
 * Changes the application locale in three steps. It drops the cached locale entry, stores the
 * locale string under userLocale in the user preferences and flushes them, then passes the locale
 * to ConfigUtil. Unlike the other commands here it extends BaseCommand.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.commons.LocaleContainer;
import com.ralnoro.analytics.mfg.warranty.app.util.ConfigUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Sets the applications locale to the currently selected locale item.
 * 
 *
 */
public class SetApplicationLocaleCommand extends BaseCommand {
	private Locale _newLocale;
	
	/**
	 * Constructor.
	 * @param newLocale the new application locale
	 */
	public SetApplicationLocaleCommand(Locale newLocale) {
		_newLocale = newLocale;
	}
	
	@Override
	protected void execute() throws BackingStoreException, FileNotFoundException, IOException, WarrantyException  {
		ICache cache = ApplicationCacheFactory.getInstance().getCache();
		// Removed first, so a later cache read does not return the old locale.
		cache.remove(LocaleContainer.LOCALE_CACHE_KEY);
			
		WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
			
		Preferences prefs = app.getUserPreferences();
		// Locale.toString gives forms such as en_US, so a US English choice is stored as "en_US".
		prefs.put("userLocale", _newLocale.toString());
		// flush writes the change to the backing store now and may throw BackingStoreException,
		// which execute declares.
		prefs.flush();
			
		ConfigUtil.setLocale(_newLocale);
	}
}
