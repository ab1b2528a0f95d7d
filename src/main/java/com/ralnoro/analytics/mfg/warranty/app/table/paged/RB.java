package com.ralnoro.analytics.mfg.warranty.app.table.paged;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The resource bundle for the class
 *
 */
public final class RB extends RBBase
{
	/**
	 * A single shared instance serves all the static lookups from the "Resources" bundle.
	 */
	private static RB rb = new RB();

	public RB()
	{
		super("Resources");
	}

	public static String getStringResource(String classKey, String subKey)
	{
		// The parts are joined with no separator. For example, "PagedTableSortDialog." +
		// "name.txt" gives "PagedTableSortDialog.name.txt", so one part must carry the dot.
		return rb._getStringResource(classKey + subKey);
	}

	/**
	 * Lookup the "text" (or human written language text)
	 * for the resource ID using the resources match the
	 * specified locale
	 */
	public static String getStringResource(String classKey, String subKey, Locale locale)
	{
		return rb._getStringResource(classKey + subKey, locale);
	}

	/**
	 * Simple method to look up a string resource using the specified key and
	 * the default Resource Bundle.
	 *
	 * @param key
	 * @return
	 */
	public static String getStringResource(String key)
	{
		return rb._getStringResource(key);
	}

	/**
	 * Lookup the "text" (or human written language text)
	 * for the resource ID using the resources match the
	 * specified locale
	 */
	public static String getStringResource(String key, Locale locale)
	{
		return rb._getStringResource(key, locale);
	}

	public static ResourceBundle getResources()
	{
		return rb._getResources();
	}
}
