package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class represents the resource bundle for the library.
 *
 */
public final class RB extends RBBase {
	/**
	 * One shared instance, created when the class loads, serves every static lookup below.
	 */
	private static RB rb = new RB();

	/**
	 * Default Constructor
	 */
	public RB() {
		super("resources");
	}
	
	/**
	 * The two parts are joined with no separator. For example, "Foo" and ".txt" give "Foo.txt", so
	 * any dot must already be in one of them.
	 */
	public static String getStringResource( String classKey, String subKey ) {
		return rb._getStringResource( classKey + subKey );
	}
	
	public static String getStringResource( String classKey, String subKey, Locale locale ) {
		return rb._getStringResource( classKey + subKey, locale );
	}
	
	public static String getStringResource( String key ) {
		return rb._getStringResource(key);
	}
	
	public static String getStringResource( String key, Locale locale ) {
		return rb._getStringResource( key, locale );
	}

    /** Returns a handle to the underlying resource bundle.
     * @return the resourcebundle in use. */
    public static ResourceBundle getResources() {
        return rb._getResources();
    }
	
}
