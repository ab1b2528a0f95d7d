package com.ralnoro.analytics.mfg.warranty.queue.infoserv;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * RB<br />
 * 
 * This class provides wrapper one-line methods to fetch resources from the
 * Resource bundle available in this package. They wrap the get methods in the
 * RBBase class.
 * 
 * 
 */
public final class RB extends RBBase {

	/*
	 * Static members
	 */
	private static RB rb = new RB();

	/**
	 * This constructor sets up the single resources bundle used by this class.
	 */
	public RB() {
		// Every lookup goes through the single static instance and its one bundle, named
		// "Resources".
		super("Resources");
	}

	/**
	 * The key is the plain concatenation with no separator added, e.g. "Queue.jct." + "x.txt"
	 * gives "Queue.jct.x.txt".
	 */
	public static String getStringResource(String baseStr, String sufStr) {
		return rb._getStringResource(baseStr + sufStr);
	}

	public static String getStringResource(String baseStr, String sufStr,
			Locale aLocale) {
		return rb._getStringResource(baseStr + sufStr, aLocale);
	}

	public static String getStringResource(String arg) {
		return rb._getStringResource(arg);
	}

	public static String getStringResource(String key, Locale aLocale) {
		return rb._getStringResource(key, aLocale);
	}

	public static ResourceBundle getResources() {
		return rb._getResources();
	}

}
