package com.ralnoro.ci.services.common.messaging;

/**
 * The form of the message words that the clients localize: a key in a user message is marked so that
 * the client looks it up in its bundle instead of showing it as it is.
 */
public class UserMessageConst {

	public static final String KEY_PREFIX = "$key:";

	private UserMessageConst() {
	}

	/** The key marked for the client to localize; a key marked already stays as it is. */
	public static String toKey(String key) {
		if (null == key || key.startsWith(KEY_PREFIX)) {
			return key;
		}
		return KEY_PREFIX + key;
	}
}
