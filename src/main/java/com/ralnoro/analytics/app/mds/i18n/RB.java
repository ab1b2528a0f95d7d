package com.ralnoro.analytics.app.mds.i18n;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * One shared instance backed by the "Resources" bundle. Every static method delegates to it.
 */
public final class RB extends RBBase
{
	/**
	 * Created eagerly during class initialization, so the bundle exists before any static method
	 * runs.
	 */
	private static RB rb = new RB();

	public RB()
	{
		super("Resources");
	}

	/**
	 * Get the localized resource based on the parameters.
	 * <p>
	 * The classKey and subKey parameters are concatenated
	 * so that resources for a class and variable can be retrieved. The classKey
	 * parameter can be the name of the class.
	 * </p>
	 * @param classKey       The String used as the base of the key.
	 * @param subKey         The String appended to the classKey.
	 * @return               The localized value for the key in the default Locale
	 */
	public static String getStringResource(String classKey, String subKey)
	{
		// The key is plain concatenation with no separator: ("Foo", ".bar.txt") looks up
		// "Foo.bar.txt". The subKey must therefore carry its own dot, and a null part becomes the
		// text "null" in the key.
		return rb._getStringResource(classKey + subKey);
	}

	/**
	 * Get the localized resource based on the parameters.
	 * <p>The classKey and subKey are concatenated so that resources for a 
	 * class and variable can be retrieved. 
	 * The classKey parameter can be the name of the class. 
	 * </p>
	 * @param classKey       The String used as the base of the key.
	 * @param subKey         The String appended to the classKey.
	 * @param locale		 the particular locale to be used
	 * @return               The localized value for the key in the given Locale
	 */
	public static String getStringResource(String classKey, String subKey, Locale locale)
	{
		return rb._getStringResource(classKey + subKey, locale);
	}


	/**
	 * Get the localized resource for the given key in the default Locale.
	 * @param key            The unique key of the localized string.
	 * @return               The localized value for the key in the default Locale
	 */
	public static String getStringResource(String key)
	{
		return rb._getStringResource(key);
	}

	/**
	 * Get the localized resource for the given key in the given Locale.
	 * 
	 * @param key            The unique key of the localized string.
	 * @param locale		 the particular locale to be used
	 *
	 * @return               The localized value for the key in the given Locale
	 */
	public static String getStringResource(String key, Locale locale)
	{
		return rb._getStringResource(key, locale);
	}

	/**
	  * Returns the ResourceBundle for the application. 
	  * 
	  * @return               The ResourceBundle for the application
	  */
	public static ResourceBundle getResources()
	{
		// Returns the underlying bundle itself rather than a single string.
		return rb._getResources();
	}

}
