package com.ralnoro.analytics.risk.c_shared.util;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

public class Names {

	/** Maximum length for SAS names */
	public static final int MAX_LENGTH = 32;

	/**
	 * Returns true if the name is in the list; if {@code listOfNames} is
	 * {@code null}, returns {@code false}.
	 * 
	 * @param name
	 * @param listOfNames
	 * @return {@code true} if and only if {@code listOfNames} contains
	 *         {@code name}.
	 */
	public static boolean inList(String name, String[] listOfNames) {
		return inList(name, listOfNames != null ? Arrays.asList(listOfNames)
				: null);
	}

	/**
	 * Returns true if the name is in the list; if {@code listOfNames} is
	 * {@code null}, returns {@code false}.
	 * 
	 * @param name
	 * @param listOfNames
	 * @return {@code true} if and only if {@code listOfNames} contains
	 *         {@code name}.
	 */
	public static boolean inList(String name, List listOfNames) {
		return inList(name, listOfNames, false);
	}

	/**
	 * Returns true if the name is in the list; if {@code listOfNames} is
	 * {@code null}, returns {@code false}.
	 * 
	 * @param name
	 * @param listOfNames
	 * @param ignoreCase
	 * @return {@code true} if and only if {@code listOfNames} contains
	 *         {@code name}.
	 */
	public static boolean inList(String name, String[] listOfNames,
			boolean ignoreCase) {
		return inList(name, listOfNames != null ? Arrays.asList(listOfNames)
				: null, ignoreCase);
	}

	/**
	 * Returns true if the name is in the list; if {@code listOfNames} is
	 * {@code null}, returns {@code false}.
	 * 
	 * @param name
	 * @param listOfNames
	 * @param ignoreCase
	 * @return {@code true} if and only if {@code listOfNames} contains
	 *         {@code name}.
	 */
	public static boolean inList(String name, List listOfNames,
			boolean ignoreCase) {
		if (listOfNames == null)
			return false;

		// A null name matches nothing, since equals(null) and equalsIgnoreCase(null) are false.
		for (int i = 0; i < listOfNames.size(); i++) {
			String n = (String) listOfNames.get(i);

			if (ignoreCase) {
				if (n.equalsIgnoreCase(name))
					return true;
			} else {
				if (n.equals(name))
					return true;
			}
		}

		return false;
	}

	/**
	 * 
	 * @param c
	 * @return true if c between A to Z or a to z or 0 to 9 otherwise false
	 */
	public static boolean isEnglishLetterOrDigit(char c) {
		return (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z') || ('0' <= c && c <= '9'));
	}

	/**
	 * Blanks at either end are trimmed first. The limit of 32 applies to characters and to bytes
	 * in the default encoding, so 20 two-byte characters fail. The first character may not be a
	 * digit; the rest must be letters, digits or underscores.
	 */
	public static boolean isValidSASName(String name, boolean englishOnly) {
		int maxLength = MAX_LENGTH;

		name = name != null ? name.trim() : "";

		int length = name.length();

		if (length <= 0 || length > maxLength)
			return false;

		byte[] array = name.getBytes();
		int byteLength = array.length;

		if (byteLength > maxLength)
			return false;

		char c = name.charAt(0);

		if (Character.isDigit(c))
			return false;

		for (int i = 1; i < length; i++) {
			c = name.charAt(i);

			if ((c != '_')
					&& ((englishOnly && !isEnglishLetterOrDigit(c)) || (!englishOnly && !Character
							.isLetterOrDigit(c)))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Removes whitespace (capitalizing a following letter) and replaces
	 * invalid characters with underscores. Characters are valid if they are
	 * letters, digits or underscores; a leading digit gets an underscore
	 * prefix. Max length is 32.
	 * 
	 * @param name
	 * @param englishOnly
	 */
	public static String ensureValidSASName(String name, boolean englishOnly) {
		// Example: "3 month rate%" becomes "_3MonthRate_". A null or blank name throws
		// IllegalArgumentException.
		int maxLength = MAX_LENGTH;

		name = name != null ? name.trim() : "";

		int length = name.length();

		if (length == 0)
			throw new IllegalArgumentException(name);

		int removes = 0;
		StringBuffer buffer = null;
		boolean fabricated = false;

		for (int i = 0; i < length; i++) {
			char c = name.charAt(i);

			// removes counts dropped blanks, so i - removes is the write position. A blank before
			// a letter with upper and lower forms is dropped and the letter capitalised; i++ skips
			// it because it is already written. Other blanks become underscores, e.g. "a  b" gives
			// "a_B".
			if (Character.isWhitespace(c)) {
				if (i + 1 < length) {
					char next = name.charAt(i + 1);

					buffer = buffer != null ? buffer : new StringBuffer(name);
					fabricated = true;

					if (Character.isLetter(next) && !Character.isUpperCase(c)
							&& Character.toLowerCase(next) != Character
									.toUpperCase(next)) {
						next = Character.toUpperCase(next);
						buffer.setCharAt(i - removes, next);
						removes++;
						i++;
					} else {
						buffer.setCharAt(i - removes, '_');
					}
				}
			} else {
				if (buffer != null)
					buffer.setCharAt(i - removes, c);
			}
		}

		// Cut off the tail left over from dropped blanks.
		name = buffer != null ? buffer.substring(0, length - removes) : name;

		length = name.length();
		char c = name.charAt(0);

		// Only ASCII digits get the underscore prefix.
		if (('0' <= c && c <= '9')) {
			name = "_" + name;
			length = name.length();
		}

		buffer = null;

		for (int i = 0; i < length; i++) {
			c = name.charAt(i);

			if ((c != '_')
					&& ((!englishOnly && !Character.isLetterOrDigit(c)) || (englishOnly && !isEnglishLetterOrDigit(c)))) {
				buffer = buffer != null ? buffer : new StringBuffer(name);
				fabricated = true;
				buffer.setCharAt(i, '_');
			} else {
				if (buffer != null)
					buffer.setCharAt(i, c);
			}
		}

		// Underscore runs collapse only when something was rewritten; the digit prefix alone does
		// not count, so an input's own "a__b" stays.
		if (fabricated) {
			name = buffer != null ? buffer.toString() : name;

			while (name.contains("__"))
				name = name.replaceAll("__", "_");
		}

		length = name.length();

		// Truncation counts characters, not bytes, and comes last.
		if (length > maxLength)
			name = name.substring(0, maxLength);

		return name;
	}

	/**
	 * Checks whether the given String is usable as a SAS data set name, ie
	 * neither null nor blank.
	 */
	public static boolean isValidSASDataSetName(String name) {

		if (name == null)
			return false;
		name = name.trim();
		if (name.equals(""))
			return false;

		return true;
	}

	/**
	 * Get a unique name given an initial name.
	 * 
	 * @param name
	 *            that the outgoing name should follow.
	 * @param otherNames
	 *            to which the unique name must not be equal; the otherNames are
	 *            case insensitive (both compares and additions).
	 * @param validate
	 *            if true then the name parameter gets cleaned and verified, and
	 *            outgoing names get cleaned and verified; fabricated names get
	 *            cleaned too.
	 * @return the unique name.
	 */
	public static String getDuplicateName(String name, List otherNames,
			boolean validate) {
		// Uses the localized Names.duplicate.fmt pattern and allows non-English letters.
		MessageFormat format = ResourceManager.getMessageFormat(Names.class,
				"Names.duplicate.fmt");
		return getDuplicateName(name, otherNames, format, validate, false);
	}

	public static String getDuplicateName(String name, List otherNames,
			MessageFormat format, boolean validate, boolean englishOnly) {

		CaseInsensitiveList otherNames2 = new CaseInsensitiveList();
		String newName;
		int i;

		if (otherNames != null)
			otherNames2.addAll(otherNames);

		// name must not be null.
		name = name.trim();

		Object[] args = new Object[2];
		newName = null;

		// Does the name starts with format ?
		try {
			// If the name already follows the format, argument 1 is taken out so duplicating a
			// duplicate does not nest the pattern.
			Object[] parts = format.parse(name);
			name = (String) parts[1];
		} catch (ParseException e) {
		}

		name = validate ? ensureValidSASName(name, englishOnly) : name;

		int len = name.length();

		// First try with an empty counter; on a case-insensitive clash count up from 1. The
		// empty-counter try is always cleaned, counted ones only with validate. With validate, an
		// invalid result shortens the base by one character and starts again.
		do {
			name = name.substring(0, len--);
			args[0] = "";
			args[1] = name;
			newName = format.format(args);
			newName = ensureValidSASName(newName, englishOnly);

			for (i = 1; otherNames2 != null && otherNames2.contains(newName); i++) {
				args[0] = i;
				newName = format.format(args);
				newName = validate ? ensureValidSASName(newName, englishOnly)
						: newName;
			}
		} while (validate && !isValidSASName(newName, englishOnly));

		return newName;
	}

	/**
	 * Get a unique name based on a default name; returns &lt;type&gt;&lt;Int&gt
	 * (eg Risk1).
	 * 
	 * @param type
	 *            that the outgoing name should follow.
	 * @param otherNames
	 *            to which the unique name must not be equal.
	 * @return the unique name.
	 */
	public static String getUniqueName(String type, String[] otherNames) {
		return getUniqueName(type, otherNames != null ? Arrays
				.asList(otherNames) : null);
	}

	/**
	 * Get a unique name based on a default name; returns &lt;type&gt;&lt;Int&gt
	 * (eg Risk1).
	 * 
	 * @param type
	 *            that the outgoing name should follow.
	 * @param otherNames
	 *            to which the unique name must not be equal.
	 * @return the unique name.
	 */
	public static String getUniqueName(String type, List<String> otherNames) {
		String newName = null;
		String toAdd;
		int suffix = 1;

		do {
			newName = type + suffix;
			if (newName.length() > MAX_LENGTH) {
				toAdd = String.valueOf(suffix);
				// Keeps the counter within 32 characters: a 31-character type with suffix 12 keeps
				// its first 30 characters plus "12". The comparison is case-sensitive.
				newName = newName.substring(0, MAX_LENGTH - toAdd.length())
						+ toAdd;
			}
			suffix++;
		} while (otherNames != null
				&& otherNames.contains(ensureValidSASName(newName, false)));
		// The uniqueness check above compares the name made valid, as it is
		// returned.
		newName = ensureValidSASName(newName, false);

		return newName;
	}

	/**
	 * Get a unique name based on a default name and a format ; returns
	 * &lt;type&gt;&lt;Int&gt (eg Risk1).
	 * 
	 * @param format
	 *            that the outgoing name should follow like "Application {0}
	 *            Profile" or "Application Profile {0}".
	 * @param names
	 *            to which the unique name must not be equal.
	 * @return the unique name.
	 */
	public static String getUniqueNameUseFormat(String format,
			List<String> names) {
		CaseInsensitiveList2 otherNames = new CaseInsensitiveList2();
		if (names != null)
			otherNames.addAll(names);

		int maxlen = MAX_LENGTH;
		String newName = null;
		int suffix = 1;

		do {
			// The suffix is passed as a String so MessageFormat applies no digit grouping.
			newName = MessageFormat.format(format, "" + suffix);
			// An overlong result shortens the format itself, and the shorter format is kept for
			// later suffixes. Text before { is cut first: a 32-character prefix plus {0} with
			// suffix 1 is 33 long, so the prefix loses its last character. Otherwise the tail is
			// trimmed, or only the prefix plus {0} remains.
			if (newName.length() > maxlen) {
				int lengthTooLong = newName.length() - maxlen;
				int index = format.indexOf("{");
				if (index > lengthTooLong) {
					String newformat = format
							.substring(0, index - lengthTooLong);
					format = newformat + format.substring(index);
				} else {
					String newformat = format.substring(0, index);
					if (format.length() - lengthTooLong > index) {
						format = newformat
								+ format.substring(index, format.length()
										- lengthTooLong);
					} else {
						format = newformat + "{0}";
					}
				}

				newName = MessageFormat.format(format, "" + suffix);
			}
			suffix++;
		} while (otherNames != null
				&& otherNames.contains(ensureValidSASName(newName, false)));

		// The uniqueness check above compares the name made valid, as it is
		// returned.
		newName = ensureValidSASName(newName, false);

		return newName;
	}

	/**
	 * Converts a String array of Names into a String separated by "," for
	 * example.
	 * 
	 * @param s
	 * @return If s is null, then return null. Otherwise, return a comma
	 *         separated String of the elements in s.
	 */
	public static String arrayToString(String[] s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer();

		// No spaces are added; an empty array gives an empty string and null elements appear as
		// "null".
		for (int i = 0; i < s.length; i++) {
			if (i > 0)
				sb.append(",");
			sb.append(s[i]);
		}
		return sb.toString();
	}

}
