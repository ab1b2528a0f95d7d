package com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The <code>RB</code> class provides convenient access to 
 * resource strings located in a resources file found in the same
 * class hierarchy as the class. For examples see <code>RBBase</code>
 * class.
 *
 */
public final class RB extends RBBase
{
	/**
	 * One shared instance, created when the class loads, serves all the static getters.
	 */
	private static RB rb=new RB();

	public RB()
	{
		// Base name of the bundle, resolved next to this class.
		super("resources");
	}

	/**
	 * Returns the value of the resource represented by the key
	 * <p>
	 * classKey+subKey
	 * <p>
	 * @param classKey String
	 * @param subKey String
	 * @return String
	 */
	public static String getStringResource(String classKey, String subKey)
	{
		// The key is plain concatenation with no separator added, e.g. "ForecastChartView" +
		// ".close.txt" gives "ForecastChartView.close.txt".
		return rb._getStringResource(classKey + subKey);
	}

	/**
	 * Returns the value of the resource represented by the key
	 * <p>
	 * classKey+subKey
	 * <p>
	 * @param classKey String
	 * @param subKey String
	 * @param locale Locale
	 * @return String
	 */
	public static String getStringResource(String classKey, String subKey, Locale locale)
	{
		return rb._getStringResource(classKey + subKey, locale);
	}

	/**
	 * Returns the value of the resource represented by the key
	 * @param key String
	 * @return String
	 */
	public static String getStringResource(String key)
	{
		return rb._getStringResource(key);
	}

	/**
	 * Returns the value of the resource represented by the key
	 * @param key String
	 * @param locale Locale
	 * @return String
	 */
	public static String getStringResource(String key, Locale locale)
	{
		return rb._getStringResource(key, locale);
	}

	/**
	 * Returns the ResourceBundle
	 * @return ResourceBundle
	 */
	public static ResourceBundle getResources()
	{
		return rb._getResources();
	}
}
