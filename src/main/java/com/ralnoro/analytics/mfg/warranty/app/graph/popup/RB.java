/*
 * Gives static access to this package's localized strings through one shared RB instance, created
 * when the class loads and backed by the "Resources" bundle in RBBase.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph.popup;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Access to the localized string resources of this package.
 */
public final class RB extends RBBase {
	private static RB rb = new RB();

	public RB(){
		super("Resources");
	}

	public static String getStringResource(String classKey, String subKey){
		// The two parts are joined with no separator, so the caller supplies any dot. For example,
		// ("StandardPopupMenu", ".newGraph.action.label") looks up
		// "StandardPopupMenu.newGraph.action.label".
		return rb._getStringResource(classKey+subKey);
	}

	public static String getStringResource(String classKey, String subKey, Locale locale){
		return rb._getStringResource(classKey+subKey, locale);
	}

	public static String getStringResource(String key){
		return rb._getStringResource(key);
	}

	public static String getStringResource(String key, Locale locale){
		return rb._getStringResource(key, locale);
	}

	public static ResourceBundle getResources(){
		return rb._getResources();
	}
}
