package com.ralnoro.solutions.risk.util;

import java.util.Random;

/**
 * Helpers for the values handed to the solution's SAS macros.
 */
public final class SubmitUtils {
	private static final Random RANDOM = new Random();
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private SubmitUtils() {
	}

	/**
	 * Quotes a value for a macro argument: the value inside %nrstr( ), with each quote,
	 * parenthesis and percent sign marked by a preceding %; null stays null.
	 */
	public static String escapeForMacroArgument(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder("%nrstr(");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'' || c == '"' || c == '(' || c == ')' || c == '%')
				sb.append('%');
			sb.append(c);
		}
		return sb.append(')').toString();
	}

	/** A string of that many random capital letters (a name suffix that a SAS name may hold). */
	public static String randomString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
		return sb.toString();
	}
}
