/*
 * Gives static access to localized strings from the "Resources" bundle through one shared
 * instance, passing each lookup to the inherited RBBase methods.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.dview.client;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
	private static RB rb = new RB();

	public RB()
	{
		super( "Resources" );
	}

	public static String getStringResource( String classKey, String subKey )
	{
		// The two parts are joined with no separator, so "InputField." and "label" look up
		// "InputField.label".
		return rb._getStringResource( classKey + subKey );
	}

	public static String getStringResource( String classKey, String subKey, Locale locale )
	{
		return rb._getStringResource( classKey + subKey, locale );
	}

	public static String getStringResource( String key )
	{
		return rb._getStringResource( key );
	}

	public static String getStringResource( String key, Locale locale )
	{
		return rb._getStringResource( key, locale );
	}

	public static ResourceBundle getResources()
	{
		return rb._getResources();
	}

}
