package com.ralnoro.framework.webapp.util;

/**
 * Keys of the web framework.
 */
public class WebKey {

	private WebKey() {
	}

	/** The name without its blanks (as a key or a logger name). */
	public static String deblank(String name) {
		if (name == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isWhitespace(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
