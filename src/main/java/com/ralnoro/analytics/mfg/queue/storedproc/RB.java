/*
 * Exposes lookups in the "Resources" bundle through static methods that all go through one shared
 * instance created when the class loads. The two-key overloads join the keys before lookup, and
 * the locale overloads pass the locale through to the base class.
 */
package com.ralnoro.analytics.mfg.queue.storedproc;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
	private static RB rb = new RB();

	public RB() {
		super("Resources");
	}

	/**
	 * The keys are joined with no separator, so ("Panel", ".title") looks up "Panel.title".
	 */
	public static String getStringResource(String classKey, String subKey)
	{
		return rb._getStringResource(classKey + subKey);
	}

	public static String getStringResource(String classKey, String subKey, Locale locale)
	{
		return rb._getStringResource(classKey + subKey, locale);
	}

	public static String getStringResource(String key)
	{
		return rb._getStringResource(key);
	}

	public static String getStringResource(String key, Locale locale)
	{
		return rb._getStringResource(key, locale);
	}

	public static ResourceBundle getResources()
	{
		return rb._getResources();
	}
}
