package com.ralnoro.modelmanager.manager;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase{

	/**
	 * One shared instance, created when the class loads. Every static lookup below delegates to
	 * it, so all callers read the same "Resources" bundle.
	 */
	private static RB rb= new RB();

	/**
	 * Construct
	 */
	public RB() {
		super("Resources");
	}

	/**
	 * Get string resource from current default Locale
	 * @param localKeyPrefix
	 * @param key
	 * @return
	 */
	public static String getStringResource(String localKeyPrefix,String key){
		// Prefix and key are joined with no separator, so any delimiter has to be part of the
		// prefix itself.
		return rb._getStringResource(localKeyPrefix+key);
	}
	
	/**
	 * To get string resource from specific localeKeyPrefix and locale
	 * @param localeKeyPrefix
	 * @param key
	 * @param locale
	 * @return
	 */
	public static String getStringResource(String localeKeyPrefix, String key, Locale locale){
	    // This is the same concatenation as above, but the lookup uses the given locale instead of
	    // the default one.
	    return rb._getStringResource(localeKeyPrefix+key, locale);
	}
	
	/**
	 * Get string resource from current default Locale
	 * @param key
	 * @return
	 */
	public static String getStringResource(String key){
		return rb._getStringResource(key);
	}
	
	public static String getStringResource(String key, Locale locale){
        return rb._getStringResource(key, locale);
    }

	/**
	 * Get the delegated Resource
	 * @return
	 */
	public static ResourceBundle getResources(){
		return rb._getResources();	    
	}
	
}
