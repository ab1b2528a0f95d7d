package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 *
 * The resource manager for this package.
 *
 */
public final class RB
	extends RBBase
{	private static RB rb;
	
	// initialize the common resource bundle
	static {
		// One shared instance is created when the class loads, and every static method delegates
		// to it.
		rb = new RB();
	}

	/** the resource manager for this component
	*/
	public RB(){
		super("resources");
	}

	/**
	 * The two key parts are joined with no separator, e.g. "Card" and ".title" give "Card.title",
	 * so subKey must carry any dot itself.
	 */
	public static String getStringResource(String classKey, String subKey) { return rb._getStringResource(classKey+subKey); }

	/**
	 * Return the string resource for a given locale.
	 * @param classKey first part of the key to the string resource
	 * @param subKey second part of the key to the string resource
	 * @param locale the locale 
	 * @return value of the string
	 */
	public static String getStringResource(String classKey, String subKey, Locale locale) { return rb._getStringResource(classKey+subKey, locale ); }

	/**
	 * Return the string resource for a given resource name
	 * @param key key to the string resource
	 * @return value of the string
	 */
	public static String getStringResource(String key) { return rb._getStringResource(key); }

	/**
	 * Return the string resource for a given locale.
	 * @param key key to the string resource
	 * @param locale the locale 
	 * @return value of the string
	 */
	public static String getStringResource(String key, Locale locale) { return rb._getStringResource(key, locale ); }

	/**
	 * Returns ResourceBundle
	 */
	public static ResourceBundle getResources() { return rb._getResources(); }
}
