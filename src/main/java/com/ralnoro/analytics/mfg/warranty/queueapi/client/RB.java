/*
 * Static facade over one shared RB instance built on the "Resources" bundle. Each static lookup
 * passes its key, and locale when given, to that instance's inherited methods, so callers never
 * create an instance.
 */
package com.ralnoro.analytics.mfg.warranty.queueapi.client;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
	private static RB rb = new RB();

	public RB() { super("Resources"); }
	
	/**
	 * The two key parts are joined with no separator, so ("a.", "b") looks up "a.b".
	 */
	public static java.lang.String getStringResource(String classKey, String subKey)
	{
		return rb._getStringResource(classKey + subKey);
	}
	
	public static java.lang.String getStringResource(String classKey, String subKey, Locale locale)
	{
		return rb._getStringResource(classKey + subKey, locale);
	}
	

	public static java.lang.String getStringResource(String key)
	{
		return rb._getStringResource(key);
	}
	
	public static java.lang.String getStringResource(String key, Locale locale)
	{
		return rb._getStringResource(key, locale);
	}
        
	public static ResourceBundle getResources()
	{
		return rb._getResources();
	}
}
