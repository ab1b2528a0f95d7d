package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle (RB) for properties in the "Resources" bundle.
 * This class should be used for retrieving translatable resource strings
 * to be used in a specific class. For example, a class named UserLoginPanel
 * would use the class key "UserLoginPanel" and the property key for
 * retrieving string resources for the UserLoginPanel would be
 * "UserLoginPanel.user.txt".
 */
public final class RB extends RBBase {
	/**
	 * This single shared instance, bound to the "Resources" bundle, serves every static lookup.
	 */
	private static RB rb = new RB();

	public RB() {
		super("Resources");
	}

	/**
	 * Retrieves a string resource for the key formed by appending subKey to
	 * classKey.
	 * Note that if comboing this with another string, the resulting string
	 * may not make sense in another language. You should guard against this by
	 * using String#format() when combining the results of this string with
	 * another.
	 * <br>example usage:<br>
	 *      
	 *        String myString = RB.getStringResource(this.getClass().getName(), ".myResourceKey");
	 *      
	 *      An optional argument can be used to specify which locale to use.    
	 */
	public static String getStringResource( String classKey, String subKey ) {
		// The keys are joined with no separator, so subKey must carry its own leading dot. For
		// example, "UserLoginPanel" + ".user.txt" gives "UserLoginPanel.user.txt".
		return rb._getStringResource( classKey + subKey );
	}
	
	/**
	 * Same key joining as above, but the lookup uses the given locale.
	 */
	public static String getStringResource( String classKey, String subKey, Locale locale ) {
		return rb._getStringResource( classKey + subKey , locale);
	}    

	/**
	 * Retrieves a string resource based on a resource key.
	 * Note that if comboing this with another string, the resulting string
	 * may not make sense in another language. You should guard against this by
	 * using String#format() when combining the results of this string with
	 * another.
	 * <br>example usage:<br>
	 *      
	 *        String myString = RB.getStringResource(this.getClass().getName() + ".myResourceKey");
	 *      
	 *      An optional argument can be used to specify which locale to use.    
	 */
	public static String getStringResource( String key ) {
		return rb._getStringResource( key );
	}
	
	public static String getStringResource( String key, Locale locale ) {
		return rb._getStringResource( key, locale );
	}    

	/**
	 * Exposes the underlying "Resources" bundle for callers that need more than single-string
	 * lookups.
	 */
	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
