package com.ralnoro.analytics.dtree.visuals.dialog.model;

import java.util.ResourceBundle;

/**
 * Abbreviation class for Resource Bundle
 *
 */
class RB
{
	/*
	 * The resource bundle for this package, loaded when the class is
	 * first referenced.
	 */
	public static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.dtree.visuals.dialog.model.PropertyBundle");

	/*
	 * Get a resource String given its name from this bundle.
	 */ 
	public static String getString(String key) {return RB.getString(key);}	
}
