/*
 * Gives static access to strings from the Resources bundle through one shared instance created
 * when the class loads.
 */
package com.ralnoro.analytics.modelmanager.metadata.model;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase
{
	private static RB rb=new RB();

    public RB(){
        super("Resources");
    }

	/**
	 * The key is prefix and name joined with no separator, so prefix "a." and name "b" look up
	 * "a.b".
	 */
	public static String getStringResource(String prefix, String name) {
		return rb._getStringResource(prefix+name);
	}
	
	public static String getStringResource(String prefix, String name, Locale locale) {
		return rb._getStringResource(prefix+name, locale);
	}	
	
    public static String getStringResource(String key) {
        return rb._getStringResource(key);
    }

	public static String getStringResource(String resource, Locale locale) {
        return rb._getStringResource(resource, locale);
    }

	public static ResourceBundle getResources() {
		return rb._getResources();
	}

}
