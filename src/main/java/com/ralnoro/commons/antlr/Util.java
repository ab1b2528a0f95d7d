package com.ralnoro.commons.antlr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Util {
	/**
	 * Converts a List to unmodifiable. Returns unmodifiable empty list instead
	 * of null.
	 * 
	 * @param list any List, may be empty, may be null
	 * @return unmodifiable view of list, or an unmodifiable empty list if list is null.
	 */
	public static <T> List<T> unmodifiableList(List<? extends T> list) {
		// A non-null list is wrapped as a view, so later changes to it still show through.
		return list == null
				? Collections.unmodifiableList(new ArrayList<T>()) : Collections.unmodifiableList(list);
	}
	
	/**
	 * Remove doubled quotes from given string.
	 * Assume the first and last quotes are unconsumed.
	 * @param string is special String that starts and ends with the quote string.
	 * @param quote the quote string
	 * @return Modified string without first and last quotes and with doubled quotes collapsed to single ones.
	 */
	public static String removeDoubled(String string, String quote) {
		// These checks run only with assertions enabled; otherwise the input is not validated.
		assert string.length() >= 2;
		assert string.startsWith(quote) && string.endsWith(quote);
		// Drops one character at each end, then collapses doubled quotes, e.g. 'it''s' gives it's.
		return string.substring(1, string.length() - 1).replace(quote + quote, quote);
	}
	
	/**
	 * Same as {@link #removeDoubled(String, String)}, using the first character of the string as the quote.
	 */
	public static String removeDoubled(String string) {
		assert string.length() >= 2;
		String quote = string.substring(0, 1);
		assert string.startsWith(quote) && string.endsWith(quote);
		return string.substring(1, string.length() - 1).replace(quote + quote, quote);
	}
}
