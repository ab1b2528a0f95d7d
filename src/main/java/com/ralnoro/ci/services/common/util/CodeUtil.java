package com.ralnoro.ci.services.common.util;

/**
 * Small code helpers of the CI services.
 */
public class CodeUtil {

	private CodeUtil() {
	}

	/**
	 * The object as the type that the caller expects (an unchecked cast, as for a raw list
	 * whose elements the caller knows).
	 */
	@SuppressWarnings("unchecked")
	public static <T> T coerce(Object o) {
		return (T) o;
	}
}
