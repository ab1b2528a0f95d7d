/*
 * Static access to a single RB constructed with the bundle name "Resources". The suffix overloads
 * append the suffix to the key before lookup, so key "jnlp.title" with suffix ".txt" looks up
 * "jnlp.title.txt".
 */
package com.ralnoro.analytics.modelmanager.server.servlets;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/*** Resource utilities*/
public final class RB extends RBBase {
	private static RB rb = new RB();
	
    public RB() {
    	super("Resources");
    }
    
	public static String getStringResource(String key, String suffix) { return(rb._getStringResource(key+suffix)); }
	public static String getStringResource(String key, String suffix, Locale l) { return(rb._getStringResource(key+suffix, l)); }
	public static String getStringResource(String key) { return(rb._getStringResource(key)); }
	public static String getStringResource(String key, Locale l) { return(rb._getStringResource(key, l)); }
	public static ResourceBundle getResources() { return(rb._getResources()); }
}
