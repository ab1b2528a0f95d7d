package com.ralnoro.analytics.factoryminer.services;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class RB {

	private static Logger logger = Logger.getLogger(RB.class);
	
	/**
	 * Log levels are read once at class load, so changing the logger level later does not turn
	 * this class's trace or debug output on or off.
	 */
	private static final boolean debugEnabled = logger.isDebugEnabled();
	private static final boolean traceEnabled = logger.isTraceEnabled();
	private static final String ResourcePackage = "com.ralnoro.analytics.factoryminer.services.Resources";

	/**
	 * Bound to the JVM default locale at class load. If the bundle cannot be found, class
	 * initialization fails and RB is unusable.
	 */
	public static final ResourceBundle DEFAULT_RB = 
		ResourceBundle.getBundle(ResourcePackage, Locale.getDefault());
	
	public static String getString(String key) {
		try {
			String rtnVal = DEFAULT_RB.getString(key);
			if( traceEnabled )
				logger.trace("getString(" + key + ") returns: '" + rtnVal + "' from '" 
								+ DEFAULT_RB.getLocale() + "'");
			return rtnVal;
		} catch (MissingResourceException e) {
			if( debugEnabled )
				logger.debug("getString(" + key + ") returns: '" + key + "'");
			// A missing key falls back to the key itself, so callers never see
			// MissingResourceException.
			return key;
		}

	}
	
	public static String getString(String key, Locale locale) {
		try {
			// The bundle is looked up on every call for the requested locale.
			ResourceBundle rb = ResourceBundle.getBundle(ResourcePackage, locale);
			String rtnVal = rb.getString(key);
			if( traceEnabled )
				logger.trace("getString(" + key + ", " + locale.toString() + ") returns: '" + rtnVal + "' from '"
								+ rb.getLocale() + "'");
			return rtnVal;
		} catch (MissingResourceException e) {
			if( debugEnabled )
				logger.debug("getString(" + key + ", " + locale.toString() + ") returns: '" + key + "'");
			return key;
		}
	}
}
