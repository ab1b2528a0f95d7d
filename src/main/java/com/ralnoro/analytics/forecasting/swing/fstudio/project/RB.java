package com.ralnoro.analytics.forecasting.swing.fstudio.project;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
	Resource bundle accessor
*/

public final class RB extends RBBase {

	/**
	 * One shared instance backs all the static accessors.
	 */
	private static RB rb = new RB();

	/**
	 * The bundle base name is resolved by RBBase.
	 */
	public RB() { super("resources"); }

	/**
	    Returns a localized String from a given pair of Strings
		@param classKey  the first part of the key
		@param subKey  the second part of the key
		@return     a localized String
	*/

	public static String getStringResource(String classKey, String subKey) {
		// The parts are joined with no separator. For example, classKey "Foo." and subKey "title"
		// look up "Foo.title".
		return rb._getStringResource(classKey + subKey);
	}

	public static String getStringResource(String classKey, String subKey, Locale locale) {
		return rb._getStringResource(classKey + subKey, locale);
	}

	/**
		Returns a localized String from a given String
		@param key    the specific string to translate
		@return     a localized String
	*/
	
	public static String getStringResource(String key) {
		return rb._getStringResource(key);	
	}
	
	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);	
	}
	
	public static ResourceBundle getResources() {
		return rb._getResources();
	}
	
}
