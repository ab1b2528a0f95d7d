/*
 * Static lookup of localized strings through one shared instance built over the base name
 * "Resources"; every method passes its key to that instance, with or without a locale.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.message.client;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The message package RB, for the resource application
 */
public final class RB
	extends RBBase
{
	private static RB rb = new RB();

	public RB()
	{
		super("Resources");
	}

	public static String getStringResource(final String classKey, final String subKey)
	{
		// The key parts are joined with no separator, so "MessageImportanceType." and "High.txt"
		// look up "MessageImportanceType.High.txt".
		return rb._getStringResource(classKey + subKey);
	}

	public static String getStringResource(
		final String classKey,
		final String subKey,
		final Locale locale)
	{
		return rb._getStringResource(classKey + subKey, locale);
	}

	public static String getStringResource(final String key)
	{
		return rb._getStringResource(key);
	}

	public static String getStringResource(final String key, final Locale locale)
	{
		return rb._getStringResource(key, locale);
	}

	public static ResourceBundle getResources()
	{
		return rb._getResources();
	}
}
