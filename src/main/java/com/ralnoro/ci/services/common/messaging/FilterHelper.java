package com.ralnoro.ci.services.common.messaging;

/**
 * Builds the message selectors (filters) of the CI topics' consumers: comparisons of message
 * properties with values, joined with AND and OR.
 */
public class FilterHelper {

	/** The property compared with a string value, the value quoted: CIApplicationID = 'MA'. */
	public String stringCompare(String property, String operator, String value) {
		return property + " " + operator + " '" + value.replace("'", "''") + "'";
	}

	/** The property compared with a number: MAEventId = 700. */
	public String numCompare(String property, String operator, long value) {
		return property + " " + operator + " " + value;
	}

	/** All of the conditions. */
	public String and(String[] conditions) {
		return join(conditions, " AND ");
	}

	/** Any of the conditions. */
	public String or(String[] conditions) {
		return join(conditions, " OR ");
	}

	private static String join(String[] conditions, String op) {
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < conditions.length; i++) {
			if (i > 0) {
				sb.append(op);
			}
			sb.append('(').append(conditions[i]).append(')');
		}
		return sb.append(')').toString();
	}
}
