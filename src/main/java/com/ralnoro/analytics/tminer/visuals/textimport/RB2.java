/*
 * Loads the textimport PropertyBundle once at class load and returns its strings by key.
 */
package com.ralnoro.analytics.tminer.visuals.textimport;

import java.util.ResourceBundle;

public class RB2
{
	
	private static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.tminer.visuals.textimport.PropertyBundle"); 
	
	public static String getString(String key)
	{
		return RB.getString(key);
	}

}
