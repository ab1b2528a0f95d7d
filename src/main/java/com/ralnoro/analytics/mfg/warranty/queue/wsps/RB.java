/*
 * Looks up this package's string resources through one shared instance built on the "Resources"
 * bundle, with each static method delegating to the inherited RBBase accessors.
 */
package com.ralnoro.analytics.mfg.warranty.queue.wsps;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle accessor for the string resources of this package
 */
public final class RB extends RBBase
{
	private static RB rb = new RB();
    public RB()                                 { super("Resources"); }

	/**
	 * The two keys are joined with no separator, so classKey "warnings." and subKey "x" look up
	 * "warnings.x".
	 */
	public static String getStringResource( String classKey, String subKey )
		{ return rb._getStringResource(classKey+subKey); }
	public static String getStringResource( String classKey, String subKey, Locale locale )
		{ return rb._getStringResource(classKey+subKey, locale); }
	public static String getStringResource( String key )
		{ return rb._getStringResource(key); }
	public static String getStringResource( String key, Locale locale )
		{ return rb._getStringResource(key, locale); }
	public static ResourceBundle getResources()
		{ return rb._getResources(); }
}
