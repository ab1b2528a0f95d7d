/*
 * Gives static access to one shared RBBase instance built for the bundle name "resources". Lookups
 * by class key and sub key join the two with no separator, so "Foo." and "title" read the key
 * "Foo.title". Each kind of lookup also has an overload that takes a Locale.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
	private static RB rb = new RB();

	public RB()
	{
		super( "resources" );
	}

	public static String getStringResource( String classKey, String subKey )
	{
		return RB.rb._getStringResource( classKey + subKey );
	}

	public static String getStringResource( String classKey, String subKey, Locale locale )
	{
		return RB.rb._getStringResource( classKey + subKey, locale );
	}

	public static String getStringResource( String key )
	{
		return RB.rb._getStringResource( key );
	}

	public static String getStringResource( String key, Locale locale )
	{
		return RB.rb._getStringResource( key, locale );
	}

	public static ResourceBundle getResources()
	{
		return RB.rb._getResources();
	}
}
