package com.ralnoro.bidata.util;

import java.util.List;

/**
 * String helpers of the query layer: SAS string constants in single quotes (a quote inside is
 * doubled, as in 'O''Brien'), SAS name literals for column names ('Sales Date'n), the ${...} form
 * of data item references in expressions, and the SAS trimming of trailing blanks.
 */
public class StringUtil {

	private static final char SINGLE_QUOTE = '\'';
	private static final char DOUBLE_QUOTE = '"';

	private StringUtil() {
	}

	/**
	 * The list's values as an array, in the list's order; an empty array for null.
	 */
	public static String[] constructStringArray(List<String> stringList) {
		if (stringList == null) {
			return new String[0];
		}
		return stringList.toArray(new String[stringList.size()]);
	}

	/**
	 * True where the value is a string constant: at least two characters, a single quote at each end.
	 */
	public static boolean isEncodedSingleQuoteString(String value) {
		return value != null && value.length() >= 2 && value.charAt(0) == SINGLE_QUOTE
				&& value.charAt(value.length() - 1) == SINGLE_QUOTE;
	}

	/**
	 * The value inside a string constant, each doubled quote made single again: 'O''Brien' gives
	 * O'Brien. A value that is no string constant comes back as it is.
	 */
	public static String unencodeSingleQuoteString(String value) {
		if (!isEncodedSingleQuoteString(value)) {
			return value;
		}
		String inner = value.substring(1, value.length() - 1);
		return inner.replace("''", "'");
	}

	/**
	 * The value as a string constant: each single quote doubled, a single quote at each end. Null
	 * stays null.
	 */
	public static String encodeSingleQuoteString(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder result = new StringBuilder(value.length() + 2);
		result.append(SINGLE_QUOTE);
		result.append(value.replace("'", "''"));
		result.append(SINGLE_QUOTE);
		return result.toString();
	}

	/**
	 * A value of the data (a filter or cell value) as a string constant of an expression.
	 */
	public static String encodeSingleQuoteStringConstant(String value) {
		return encodeSingleQuoteString(value);
	}

	/**
	 * The value as a string constant, unless it is one already.
	 */
	public static String encodeSingleQuoteStringIfNotAlreadyEscaped(String value) {
		if (isEncodedSingleQuoteString(value)) {
			return value;
		}
		return encodeSingleQuoteString(value);
	}

	/**
	 * The column name as a SAS name literal: 'name'n, each single quote in the name doubled.
	 */
	public static String escapeColumnName(String columnName) {
		if (columnName == null) {
			return null;
		}
		return encodeSingleQuoteString(columnName) + "n";
	}

	/**
	 * The data item identifier in its expression form ${identifier}; an identifier already in that
	 * form comes back as it is.
	 */
	public static String encodeDataItemReference(String dataItemIdentifier) {
		if (dataItemIdentifier == null) {
			return null;
		}
		if (dataItemIdentifier.startsWith("${") && dataItemIdentifier.endsWith("}")) {
			return dataItemIdentifier;
		}
		return "${" + dataItemIdentifier + "}";
	}

	/**
	 * Upper case; a string constant keeps its quotes.
	 */
	public static String toUpperCase(String value) {
		if (value == null) {
			return null;
		}
		return value.toUpperCase();
	}

	/**
	 * Lower case; a string constant keeps its quotes.
	 */
	public static String toLowerCase(String value) {
		if (value == null) {
			return null;
		}
		return value.toLowerCase();
	}

	/**
	 * The characters in reverse order; of a string constant, the characters inside the quotes.
	 */
	public static String reverse(String value) {
		if (value == null) {
			return null;
		}
		if (isEncodedSingleQuoteString(value)) {
			String inner = unencodeSingleQuoteString(value);
			return encodeSingleQuoteString(new StringBuilder(inner).reverse().toString());
		}
		return new StringBuilder(value).reverse().toString();
	}

	/**
	 * SAS TRIM: the trailing blanks removed; of a string constant, the trailing blanks inside the
	 * quotes.
	 */
	public static String SAStrim(String value) {
		if (isEncodedSingleQuoteString(value)) {
			return encodeSingleQuoteString(SASTrimWithoutUnescape(unencodeSingleQuoteString(value)));
		}
		return SASTrimWithoutUnescape(value);
	}

	/**
	 * The trailing blanks removed, quotes or not.
	 */
	public static String SASTrimWithoutUnescape(String value) {
		if (value == null) {
			return null;
		}
		int end = value.length();
		while (end > 0 && value.charAt(end - 1) == ' ') {
			end--;
		}
		return value.substring(0, end);
	}

	/**
	 * A character value of a result cell as the client gets it: without the trailing blanks with
	 * which the server fills it out to the column's length.
	 */
	public static String cleanStringForCellReturn(String value) {
		return SASTrimWithoutUnescape(value);
	}

	/**
	 * True where the value, as it is, is a SAS missing character value: null, empty or blanks only.
	 */
	public static boolean isMissingStringValueWithoutUnescape(String value) {
		return value == null || value.trim().isEmpty();
	}

	/**
	 * True where the value is null, empty or white space only.
	 */
	public static boolean isEmptyOrWhiteSpace(String value) {
		return value == null || value.trim().isEmpty();
	}

	/**
	 * The literal of a LIKE pattern with its own characters escaped for ESCAPE '^': ^ gives ^^ and %
	 * gives ^%.
	 */
	public static String convertPercentageToHatPercentage(String matchLiteral) {
		if (matchLiteral == null) {
			return null;
		}
		return matchLiteral.replace("^", "^^").replace("%", "^%");
	}

	/**
	 * True where each value of the list reads as a number (a null value does not).
	 */
	public static boolean areAllValuesNumericStrings(List<String> values) {
		if (values == null) {
			return false;
		}
		for (String value : values) {
			if (value == null) {
				return false;
			}
			try {
				Double.parseDouble(value.trim());
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The value padded with blanks on the right to the width; a value as long or longer comes back
	 * as it is.
	 */
	public static String padOutToWidth(String value, int width) {
		String result = value == null ? "" : value;
		StringBuilder padded = new StringBuilder(result);
		while (padded.length() < width) {
			padded.append(' ');
		}
		return padded.toString();
	}

	/**
	 * The value inside double quotes with each doubled double quote made single: "a""b" gives a"b. A
	 * value that is not in double quotes comes back as it is.
	 */
	public static String unescapeDoubleQuoteEscapedString(String value) {
		if (value == null || value.length() < 2 || value.charAt(0) != DOUBLE_QUOTE
				|| value.charAt(value.length() - 1) != DOUBLE_QUOTE) {
			return value;
		}
		return value.substring(1, value.length() - 1).replace("\"\"", "\"");
	}

	/**
	 * The query of a pluggable resource: the part after the first '?' of the resource; the whole
	 * resource where it has none.
	 */
	public static String getQueryStringQuery(String resource) {
		if (resource == null) {
			return null;
		}
		int index = resource.indexOf('?');
		if (index < 0) {
			return resource;
		}
		return resource.substring(index + 1);
	}
}
