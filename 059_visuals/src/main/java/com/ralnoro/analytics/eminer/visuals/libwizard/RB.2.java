package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.util.ResourceBundle;

class RB {
	private static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.libwizard.PropertyBundle",
			Main.clientLocale);
	
	public static String getString(String key){
		return RB.getString(key);				
	}
	
}
