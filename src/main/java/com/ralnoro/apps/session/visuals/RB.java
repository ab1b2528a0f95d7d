package com.ralnoro.apps.session.visuals;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * SAS resource bundle accessor class.
 */
public final class RB extends RBBase
{
	/**
	 * The one shared instance, created when the class loads; every static accessor reads through
	 * it.
	 */
	private static RB rb;				// resource bundle


	static
	{
		rb = new RB();
	}


	/**
	 * Default constructor.
	 */
	public RB()
	{
		// All lookups use this single base name, resolved by RBBase.
		super("Resources"); //nls
	}


	/**
	 * Return the localized string for the key formed by appending the
	 * specified suffix to stringName.
	 *
	 * @param stringName Identifier of the resource string to be retrieved
	 * @param suffix Resource suffix
	 * @return Retrieved string
	 */
	 public static String getStringResource(String stringName, String suffix)
	 {
		  // The key is plain concatenation: ("WaitWindow.Cancel", ".Label.txt") gives
		  // "WaitWindow.Cancel.Label.txt".
		  return rb._getStringResource(stringName + suffix);
	 }


	/**
	 * Return the localized string for the key formed by appending the
	 * specified suffix to stringName.
	 *
	 * @param stringName Identifier of the resource string to be retrieved
	 * @param suffix Resource suffix
	 * @param locale Locale to match
	 * @return Retrieved string
	 */
	 public static String getStringResource(String stringName, String suffix, Locale locale)
	 {
		  return rb._getStringResource(stringName + suffix, locale);
	 }


	/**
	 * Return the localized string for the specified stringName.
	 *
	 * @param stringName Identifier of the resource string to be retrieved
	 * @return Retrieved string
	 */
	 public static String getStringResource(String stringName)
	 {
		  return rb._getStringResource(stringName);
	 }


	/**
	 * Return the localized string for the specified stringName.
	 *
	 * @param stringName Identifier of the resource string to be retrieved
	 * @param locale Locale to match
	 * @return Retrieved string
	 */
	 public static String getStringResource(String stringName, Locale locale)
	 {
		  return rb._getStringResource(stringName, locale);
	 }


	/**
	 * Return the ResourceBundle object.
	 *
	 * @return ResourceBundle object
	 */
	 public static ResourceBundle getResources()
	 {
		  return rb._getResources();
	 }
}
