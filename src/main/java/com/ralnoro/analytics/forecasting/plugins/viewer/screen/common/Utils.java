/*
 * Looks up a key in a resource bundle without throwing. It returns null when the bundle is null or
 * the key is missing, and logs a missing key at debug level.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 *         This is a helper class for the utility functions
 *
 */
public final class Utils {
	private static Logger logger = Logger.getLogger(Utils.class);
	
	/**
	 * Callers must handle a null return, since a missing key is logged rather than rethrown.
	 */
	public static String getResourceString(ResourceBundle rb, String key )
	{
		String s = null;
		
		if ( rb != null ) {
			try
			{
				s = rb.getString(key);
			}
			catch(MissingResourceException ex) {
				logger.debug("Exception encountered",ex);   			 	 		
			}
		}
		
		return s;
	}
	
}
