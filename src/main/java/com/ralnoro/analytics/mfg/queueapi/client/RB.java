package com.ralnoro.analytics.mfg.queueapi.client;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
  /**
   * One shared instance serves every static lookup, all reading the "Resources" bundle.
   */
  private static RB rb = new RB ();

	/**
	 * Constructor
	 */
	public RB ()
	{
		super ("Resources");
	}

	/**
	 * Get <code>String</code> resource for the given resource key.
	 */
	public static String getStringResource (String classKey, String subKey)
	{
		// Keys are joined with no separator, so any dot must be part of classKey or subKey.
		return rb._getStringResource(classKey + subKey);
	}

	public static String getStringResource (String classKey, String subKey,
	                                        Locale locale)
	{
		return rb._getStringResource (classKey + subKey, locale);
	}

	/**
	 * Get <code>String</code> resource for the given resource key.
	 */
	public static String getStringResource (String key)
	{
		return rb._getStringResource(key);
	}

	public static String getStringResource (String key, Locale locale)
	{
		return rb._getStringResource (key, locale);
	}

	/**
	 * Return the resource bundle.
	 * @return
	 */
	public static ResourceBundle getResources ()
	{
		return rb._getResources();
	}
}
