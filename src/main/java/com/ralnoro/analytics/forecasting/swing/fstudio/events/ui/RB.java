package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/** 
 * ResourceBundle wrapper providing shortcuts into the framework's i18n services and resources.     
 * 
 */
public final class RB extends RBBase {

	/**
	 * The single instance behind every static method; instances made with the public constructor
	 * are never used by them.
	 */
	private static RB rb = new RB();

	/**
	 * Creates a RB and initializes the ResourceBundle with bundle
	 * with basename 'resources' in this package.	
	 */
	public RB(){
		super("resources");
	}

	/**
	 * Gets the String resource by combining <code>classKey</code> and <code>subKey</code> to 
	 * form a single fully qualified String so the caller MUST provide <code>classKey</code> with a
	 * trailing '.', for example: "SimpleEventEditor.".  <code>subKey</code> is the key in the 
	 * ResourceBundle to the desired String text.
	 *
	 *@param classKey the first part of the fully qualified key including a trailing '.'
	 *@param subKey the key that identifies the specific String to retrieve.
	 *
	 *@return the String retrieved from the ResourceBundle.
	 */
	public static String getStringResource(String classKey, String subKey){
		// Keys are joined with no separator: "SimpleEventEditor." + "title" gives
		// "SimpleEventEditor.title", while a classKey without the dot gives the different key
		// "SimpleEventEditortitle".
		return rb._getStringResource(classKey + subKey);
	}
	
	/**
	 * Gets the String resource by combining <code>classKey</code> and <code>subKey</code> to 
	 * form a single fully qualified String so the caller MUST provide <code>classKey</code> with a
	 * trailing '.', for example: "SimpleEventEditor.".  <code>subKey</code> is the key in the 
	 * ResourceBundle to the desired String text.  This method will delegate to retrieve
	 * the desired locale specific version of the ResourceBundle.
	 *
	 *@param classKey the first part of the fully qualified key including a trailing '.'
	 *@param subKey the key that identifies the specific String to retrieve.
	 *@param locale the Locale to find in the ResourceBundle.
	 *
	 *@return the String retrieved from the ResourceBundle.
	 */
	public static String getStringResource(String classKey, String subKey, Locale locale){
		// Same plain concatenation as above; only the lookup locale differs.
		return rb._getStringResource(classKey + subKey, locale);
	}
	
	/**
	 * Gets the String resource by using <code>key</code>.  The key must NOT include a trailing
	 * '.'.  These methods are most useful for unique keys and resources
	 *
	 *@param key String identifying the String resource in the ResourceBundle.  The key needs 
	 * to be fully qualified.
	 *
	 *@return the String retrieved from the ResourceBundle.
	 */
	public static String getStringResource(String key){
		// The key is passed unchanged, so it must already be the full key.
		return rb._getStringResource(key);
	}
	
	/**
	 * Gets the String resource by using <code>key</code>.  The key must NOT include a trailing
	 * '.'.  This method will delegate to retrieve the desired locale specific version of the 
	 * ResourceBundle.
	 *
	 *@param key the key that identifies the specific String resource to retrieve.  The 
	 * key needs to be fully qualified.
	 * @param locale the Locale to find in the ResourceBundle.
	 *
	 *@return the String retrieved from the ResourceBundle.
	 */
	public static String getStringResource(String key, Locale locale){
		return rb._getStringResource(key, locale);
	}

	/**
	 * Gets the ResourceBundle instance for use in more advanced operations.  Delegates to
	 * RBBase._getResources() for the actual ResourceBundle instance.
	 *
	 *@return the ResourceBundle instance.
	 */
	public static ResourceBundle getResources(){
		// Returns the shared instance's bundle.
		return rb._getResources();
	}
}
