package com.ralnoro.analytics.mfg.warranty.app.commons;

import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleList;

import java.util.Locale;

/**
 * Receives the available locales and the preferred one, as FetchLocaleInformationCommand fetches
 * them (cached under LOCALE_CACHE_KEY).
 */
public interface LocaleContainer {
	String LOCALE_CACHE_KEY = "LocaleContainer.localeInformation";

	void setLocaleInformation(LocaleList localeList, Locale selectedLocale);
}
