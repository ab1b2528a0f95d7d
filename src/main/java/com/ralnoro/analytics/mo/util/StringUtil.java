package com.ralnoro.analytics.mo.util;

import java.util.ArrayList;

public class StringUtil {
	
	public static boolean isEmpty(final String s) {
		// Whitespace-only strings count as empty, since trim removes them.
		return s == null || s.trim().length() == 0; 
	}

	/**
	 * Return true if the string s1 is equivalent to s2
	 * @param s1
	 * @param s2
	 * @return
	 */
	public static boolean isEqual(final String s1, final String s2) {
		boolean equal = false;
		
		// A null on either side gives false, even when both are null.
		if (s1 != null && s2 != null) {
			equal = s1.equals(s2);
		}
		
		return equal;
	}

	
	/**
	 * Return a reversed string
	 * @param s
	 * @return
	 */
	public static String reverse(final String s) {
		String reverseString = "";
		
		if (s != null && s.length() > 0) {
			char[] reversedText = new char[s.length()];
			for (int i=0; i<s.length(); i++) {
				// Reverses char by char, so surrogate pairs end up in swapped order.
				reversedText[i] = s.charAt(s.length()-i-1);
			}
			reverseString = new String(reversedText);
		}
		
		return reverseString;
	}

	
	/**
	 * Take the original string, and replace all occurrences of multiple consecutive 
	 * spaces with only one space.
	 * For example:
	 * "one    two three" --> "one two three"
	 * @param s
	 * @return
	 */
	public static String removeExtraSpaces(final String s) {
		ArrayList	chars = new ArrayList();
		boolean		previousIsSpace = false;
		
		for (int i=0; i<s.length(); i++) {
			char ch = s.charAt(i);
			
			// Only the space character counts. Tabs and other whitespace are kept, and a leading
			// run also collapses to one space, so "  a" becomes " a". A null argument throws
			// NullPointerException.
			if (!previousIsSpace) {
				chars.add(new Character(ch));
			}
			else {
				// Don't add the char if it is a space
				if (ch != ' ') {
					chars.add(new Character(ch));
					previousIsSpace = false;
				}
			}
			
			if (ch == ' ') {
				previousIsSpace = true;
			}
		}
		
		StringBuffer buffer = new StringBuffer();
		for (int i=0; i<chars.size(); i++) {
			buffer.append(((Character)chars.get(i)).toString());
		}
		
		return buffer.toString();
	}
	
	/**
	 * Replace all occurrence of the Character c with the String s.
	 * @param string
	 * @param c
	 * @param s
	 * @return New String Value
	 */
	public static String replaceCharTo(String string, char c, String s) {
		String newString = "";
		
		if (string != null && string.length() > 0) {
			ArrayList text = new ArrayList();
			for (int i=0; i<string.length(); i++) {
				if (string.charAt(i) == c) {
					// A null s is appended as the text "null".
					text.add(s);
				}
				else {
					char[] aChar = new char[1];
					aChar[0] = string.charAt(i);
					text.add(new String(aChar));
				}
			}
			
			// Make the string from the array
			StringBuffer b = new StringBuffer();
			for (int i=0; i<text.size(); i++) {
				b.append(text.get(i));
			}
			
			newString = b.toString();
		}
		
		return newString;
	}
	
	/**
	 * return the string that precedes the first char equal to ch
	 * @param string
	 * @param ch
	 * @return
	 */
	public static String getStringBeforeChar(final String string, final char ch) {
		int indexOfChar = string.indexOf(ch);
		
		// If ch is absent, indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		return string.substring(0, indexOfChar).trim();
	}
	
	/**
	 * return the string that follows the first char equal to ch
	 * @param string
	 * @param ch
	 * @return
	 */
	public static String getStringAfterChar(final String string, final char ch) {
		int indexOfChar = string.indexOf(ch);
		
		// If ch is absent, indexOf is -1, so the whole string is returned, trimmed.
		return string.substring(indexOfChar + 1, string.length() ).trim();
	}
}
