/*
 * Loads the renderer package's property bundle once, at class load, and looks up strings by key.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview.renderer;

import java.util.ResourceBundle;

class RB
{
	public static final ResourceBundle RB = ResourceBundle.getBundle( "com.ralnoro.analytics.dtree.visuals.mdiview.renderer.PropertyBundle" ); //$NON-NLS-1$


	public static String getString( String key )
	{
		return RB.getString( key );
	}
} // end of class
