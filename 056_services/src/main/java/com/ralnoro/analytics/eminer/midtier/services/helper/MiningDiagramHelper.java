package com.ralnoro.analytics.eminer.midtier.services.helper;

/**
 * Helpers for the SAS code that the mid tier submits for a diagram.
 */
public class MiningDiagramHelper {

	/**
	 * The value as the text of a macro parameter: %str(...), with a % put before each %, (, ),
	 * ' and ", so blanks, commas, semicolons, quotes and parentheses stay part of the value, while
	 * macro references (&x) in it still resolve.
	 */
	public static String macroEncodedString(String value) {
		return macroEncodedString(value, false);
	}

	/**
	 * As macroEncodedString(value), but with noResolve the value is wrapped in %nrstr(...), so an
	 * & or % of a path or a name is kept as written instead of being resolved. A null value gives
	 * an empty parameter.
	 */
	public static String macroEncodedString(String value, boolean noResolve) {
		StringBuilder sb = new StringBuilder(noResolve ? "%nrstr(" : "%str(");
		if (value != null) {
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if (c == '%' || c == '(' || c == ')' || c == '\'' || c == '"') {
					sb.append('%');
				}
				sb.append(c);
			}
		}
		return sb.append(')').toString();
	}
}
