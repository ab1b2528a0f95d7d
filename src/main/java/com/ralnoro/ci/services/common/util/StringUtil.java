package com.ralnoro.ci.services.common.util;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides static methods for uncapitalizing a string and comparing two strings
 * which gracefully handle null and empty strings.
 */

public class StringUtil {

	/**
	 * These are message keys for localized text, not the text itself.
	 */
	public static final String INVALID_WHITESPACE_CHAR_MSG = "char.invalid.whitespace.txt.fmt";
	public static final String INVALID_TEXT_CHAR_MSG = "char.invalid.letter.txt.fmt";
	public static final String INVALID_TEXT_OR_DIGIT_MSG = "Char.invalid.letter.or.number.txt.fmt";
	public static final String STRING_TOO_LONG_MSG = "string.invalid.too.long.txt.fmt";
	public static final String STRING_EMPTY_MSG = "string.invalid.empty.txt";
	public static final String NAME_INVALID_MSG = "name.invalid.txt";
	public static final int NAME_MAX_LEN = 60;

	/**
	 * Returns the argument string with the first character in lowercase. If the
	 * first character is not in uppercase, the original string is returned.
	 * 
	 * @param val
	 *            The original string.
	 * @return String
	 */
	public static String uncapitalize(String val) {
		// Only the first character changes: "Name" gives "name"; "name", "" and null come back
		// unchanged.
		if (val != null && !val.isEmpty() && Character.isUpperCase(val.charAt(0))) {
			return Character.toLowerCase(val.charAt(0)) + val.substring(1);
		}
		return val;
	}

	/**
	 * Compares two strings for equality. This is a null safe method. If both
	 * strings are null, they are considered to be equal.
	 * 
	 * @param s1
	 *            First string.
	 * @param s2
	 *            Second String
	 * @return True if the two strings are equal, false otherwise.
	 */
	public static boolean equals(String s1, String s2) {
		// Two nulls are equal; one null and one non-null are not.
		if (s1 == null) {
			return s2 == null;
		} else {
			if (s2 == null)
				return s1 == null;
			return s2.equals(s1);
		}
	}

	/**
	 * Compares two strings ignoring case. This is a null safe method. If both
	 * strings are null, they are considered to be equal.
	 * 
	 * @param s1
	 *            First string.
	 * @param s2
	 *            Second String
	 * @return True if the two strings are equal, false otherwise.
	 */
	public static boolean equalsIgnoreCase(String s1, String s2) {
		if (s1 == null) {
			return s2 == null;
		} else {
			if (s2 == null)
				return s1 == null;
			return s2.equalsIgnoreCase(s1);
		}
	}

	/**
	 * Validates a name string determining whether it is valid. The rules for a
	 * valid name are: 1) the name is not blank and name.length <= NAME_MAX_LEN
	 * 2) first or last characters cannot be whitespace 3) control characters,
	 * slash and backslash are not allowed.
	 * 
	 * @param name
	 *            to process.
	 * @return true if valid, false otherwise
	 */
	public static boolean validateName(String name) {
		// Whitespace-only counts as empty; the length limit of NAME_MAX_LEN applies to the
		// untrimmed string.
		if (!isEmpty(name) && (name.length() <= NAME_MAX_LEN)) {
			// disallow starting or ending whitespace.
			if (name.trim().length() != name.length()) {
				// trim() strips any character up to U+0020, so a leading tab fails here as well as
				// a space.
				return false;
			}

			for (char ch : name.toCharArray()) {
				// Disallow control characters, slash and backslash.
				if (Character.isISOControl(ch)) {
					return false;
				}

				if (ch == '/') {
					return false;
				}

				if (ch == '\\') {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Only a dotted name passes, and the character after the last dot must be uppercase: "a.b.Foo"
	 * passes, "Foo" and "a.b.foo" fail.
	 */
	public static boolean isValidClassName(String className) {
		char[] chars = className.toCharArray();

		if (!Character.isJavaIdentifierStart(chars[0])) {
			return false;
		}

		int lastDot = -1;

		for (int i = 1; i < chars.length; i++) {
			char c = chars[i];
			if (c == '.') {
				lastDot = i;
			} else {
				if (!Character.isJavaIdentifierPart(c)) {
					return false;
				}
			}
		}
		// capital letter check.
		if (lastDot > -1 && lastDot + 1 < chars.length && Character.isUpperCase(chars[lastDot + 1])) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Platform line separator, used by normalize for each '\n'.
	 */
	public static final String lineFeed = System.getProperty("line.separator");

	/**
	 * Escapes markup characters and turns '\n' into the platform separator: a<"b" becomes
	 * a&lt;&quot;b&quot;. Null and "" are returned as is.
	 */
	public static String normalize(String markupString) {
		if (markupString == null || markupString.length() == 0) {
			return markupString;
		}

		StringBuilder sb = new StringBuilder();
		for (char ch : markupString.toCharArray()) {
			switch (ch) {
			case '\n':
				sb.append(lineFeed);
				break;
			case '"':
				sb.append("&quot;");
				break;
			// Existing entities get escaped again: "&lt;" becomes "&amp;lt;".
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * True for null, "" and whitespace-only such as "  ".
	 */
	public static boolean isEmpty(String val) {
		return (val == null || val.trim().length() <= 0);
	}

	/**
	 * Supplies the replacement text for each match.
	 */
	public interface Mapper {
		public String replace(Matcher m);
	}

	public static String replaceAllMap(CharSequence original, Pattern p, Mapper m) {
		Matcher matcher = p.matcher(original);
		StringBuffer rv = new StringBuffer();
		while (matcher.find()) {
			// An empty replacement copies only the text before the match; the mapper's result is
			// appended literally, so '$' and '\' in it need no escaping.
			matcher.appendReplacement(rv, "");
			rv.append(m.replace(matcher));
		}
		matcher.appendTail(rv);
		return rv.toString();
	}

	/**
	 * Replaces every occurrence of cval in target: '-' to "--" in "a-b" gives "a--b".
	 */
	public static String replace(char cval, String strVal, String target) {
		StringBuilder sb = new StringBuilder();
		char cvals[] = target.toCharArray();
		for (int i = 0; i < cvals.length; i++) {
			sb.append(((cvals[i]) == cval) ? strVal : Character.valueOf(cvals[i]));
		}
		return sb.toString();
	}

	/**
	 * Null gives null. Collection elements are bracketed one per block, map entries print as
	 * key=value, and any other object is printed from the map ReflectionUtil.asMap returns.
	 */
	public static String nullToEmpty(Object obj) { return obj == null ? "" : obj.toString(); }

	public static String toString(Object obj) {
		if (obj == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(obj.getClass().getName()).append('{').append('\n');

		if (obj instanceof Collection) {
			for (Object element : (Collection) obj) {
				sb.append(' ').append('[').append('\n');
				sb.append(Convert.toString(element));
				sb.append(' ').append(']').append('\n');
			}
		}
		else if (obj instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<Object, Object> map = (Map<Object, Object>) obj;
			for (Map.Entry<Object, Object> me : map.entrySet()) {
				sb.append(' ').append(me.getKey()).append('=');
				sb.append(Convert.toString(me.getValue()));
				sb.append('\n');
			}
		}
		else {
			Map<String, Object> map = ReflectionUtil.asMap(obj);
			for (Map.Entry<String, Object> me : map.entrySet()) {
				sb.append(' ').append(me.getKey()).append('=');
				sb.append(Convert.toString(me.getValue())).append('\n');
			}
		}
		sb.append('}').append('\n');
		return sb.toString();
	}

	/**
	 * Same result as equals(String, String): two nulls are equal.
	 */
	public static boolean areEqual(String s1, String s2) {
		// if neither are null
		if (s1 != null && s2 != null) {
			return s1.equals(s2);
		}
		// if either/or are null
		return s1 == s2;
	}

}
