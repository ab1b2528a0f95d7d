package com.ralnoro.analytics.mfg.warranty.core;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/***********************************************************************************************
 * RB serves as the Resource bundle Accessor for Warranty Core
 * 
 ***********************************************************************************************/
public final class RB extends RBBase
{
	private static RB rb = new RB();

	public RB() {
		super("Resources");		
	}

	/**
	 * get string resource from specified classKey and subKey
	 * 
	 * @param String
	 *            classKey
	 * @param String
	 *            subKey
	 * @return String str
	 */
	public static String getStringResource(String classKey, String subKey) {

		return rb._getStringResource(classKey + subKey);
	}
	
	/**
	 * get string resource from specified classKey and subKey
	 * 
	 * @param String
	 *            classKey
	 * @param String
	 *            subKey
	 * @param Locale
	 *            locale
	 * @return String str
	 */
	public static String getStringResource(String classKey, String subKey,
			Locale locale) {
		return rb._getStringResource(classKey + subKey, locale);
	}

	/**
	 * get string resource from specified key
	 * 
	 * @param String
	 *            key
	 * @return String
	 */
	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}
	
	/**
	 * get string resource from specified key and locale and get string from
	 * resourceBundle
	 * 
	 * @param String
	 *            key
	 * @param Locale
	 *            locale
	 * @return String str
	 */
	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}

	/**
	 * get the ResourceBundle for this property file.
	 * 
	 * @return ResourceBundle resources
	 */
	public static ResourceBundle getResources() {
		return rb._getResources();
	}

}
