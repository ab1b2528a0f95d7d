/*
 * Static access to a single shared RBBase instance, built with the name "Resources", for looking
 * up localized strings in the queue package. The two-part overloads join class key and sub key
 * with no separator, so "JobQueueView." plus "help" looks up "JobQueueView.help".
 */
package com.ralnoro.analytics.mfg.warranty.app.queue;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

public final class RB extends RBBase {
	private static RB rb = new RB();
	
	public RB() {
		super("Resources"); //$NON-NLS-1$
	}
	
	public static String getStringResource(String classKey, String subKey) {
		return rb._getStringResource(classKey + subKey);
	}
	
	public static String getStringResource(String classKey, String subKey, Locale locale) {
		return rb._getStringResource(classKey + subKey, locale);
	}
	
	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}
	
	public static String getStringResource(String key, Locale locale) {
		return rb._getStringResource(key, locale);
	}
	
	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
