package com.ralnoro.framework.commons.resolvers;

import java.util.Locale;

/** Finds the locale of the user that the current request serves. */
public interface LocaleResolverInterface {

	Locale getUserLocale();
}
