package com.ralnoro.analytics.modelmanager;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Access to the localized resources of this package.
 */
public final class RB extends RBBase {
	private static RB rb;

	static {
		// A single shared instance is created at class load. Every static method below reads
		// through it.
		rb = new RB();
	}

	/**
	 * Constructor.
	 */
	public RB() {
		super("Resources");
	}

	/**
	 * Retrieves a message.
	 * @param prefix - the message prefix.
	 * @param key - the message key.
	 * @return The message.
	 */
	public static String getStringResource(String prefix, String key) {
		// Prefix and key are joined with no separator. For example, "model." and "name" look up
		// "model.name".
		return rb._getStringResource(prefix + key);
	}

	/**
	 * Retrieves a message.
	 * @param prefix - the message prefix.
	 * @param key - the message key.
	 * @param target - the locale context.
	 * @return The message.
	 */
	public static String getStringResource(String prefix, String key, Locale target) {
		return rb._getStringResource(prefix + key, target);
	}

	/**
	 * Retrieves a message.
	 * @param key - the message key.
	 * @return The message.
	 */
	public static String getStringResource(String key) {
		return rb._getStringResource(key);
	}

	/**
	 * Retrieves a message.
	 * @param key - the message key.
	 * @param target - the locale context.
	 * @return The message.
	 */
	public static String getStringResource(String key, Locale target) {
		return rb._getStringResource(key, target);
	}

	public static ResourceBundle getResources() {
		return rb._getResources();
	}
}
