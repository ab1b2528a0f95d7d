/*
 * Loads the available locales and the user's preferred locale, reuses an application cache entry
 * when present, and hands both to a LocaleContainer. On a cache miss the list comes from the user
 * proxy and the preferred locale from the "userLocale" preference, and then the pair is cached.
 * The container is updated inside AppUtil.runSyncSWT.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.commons.LocaleContainer;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.UserProxy;

import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * Retrieves Locale information from WarrantyAnalysisApplication, caches it, and 
 * stores it in a LocaleContainer using setLocaleInformation()
 */
public class FetchLocaleInformationCommand extends ThreadedCommand {
	private LocaleContainer _localeContainer;
	
	// constructor
	public FetchLocaleInformationCommand (LocaleContainer localeContainer){
		_localeContainer = localeContainer;
	}
	
	protected void execute() throws Exception {
		
		ICache cache = ApplicationCacheFactory.getInstance().getCache();
		
		// check cache
		Object[] cachedLocaleInfo = (Object[])cache.get(LocaleContainer.LOCALE_CACHE_KEY);
		LocaleList localeList;
		Locale prefLocale;
		
		// The cached value is an Object[] holding the LocaleList and then the Locale, the order
		// written by the put below; a hit skips both the server call and the preferences.
		if(cachedLocaleInfo != null){
			localeList = (LocaleList)cachedLocaleInfo[0];
			prefLocale = (Locale)cachedLocaleInfo[1];
		}
		// not in cache
		else{
			WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
			UserProxy proxy = app.getUserProxy();
			
			localeList = proxy.getAvailableLocales();
			
			String defaultLocaleCode = Locale.getDefault().toString();
			Preferences prefs = app.getUserPreferences();
			// Falls back to the JVM default locale's code when the preference is unset, e.g.
			// "en_US" for a US English default.
			String userLocaleCode = prefs.get("userLocale", defaultLocaleCode);
			prefLocale = LocaleDescriptor.createLocale(userLocaleCode);
			
			// store new values in cache
			cache.put(LocaleContainer.LOCALE_CACHE_KEY, new Object[]{localeList, prefLocale});
		}
				
		// Store results in shared LocaleContainer on the SWT thread.
		AppUtil.runSyncSWT(new Runnable(){
			public void run(){
				// Both locals are assigned exactly once on each branch, so they are effectively
				// final and can be captured by this anonymous class.
				_localeContainer.setLocaleInformation(localeList, prefLocale);
			}
		});
		
		
	}

	
}
