package com.ralnoro.analytics.forecasting.swing.fstudio.project.save;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase 
{
	/**
	 * Single shared instance that every static lookup below delegates to.
	 */
	private static RB rb = new RB();

	public RB()
	{
		super("resources");
	}

	/**
	 * Convenience method.
	 * Looks up a string in the resource bundle with a key derived from 
	 * concatenating the specified arguments which in most cases will be
	 * class and key names.
	 */
	public static String getStringResource(String classKey, String subKey)
	{
		// Keys are joined with no separator, so "SaveProjectAsView." and "name.txt" look up
		// "SaveProjectAsView.name.txt".
		return rb._getStringResource(classKey+subKey);
	}

	public static String getStringResource(String classKey, String subKey, Locale locale)
	{
		return rb._getStringResource(classKey+subKey, locale);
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
