package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 * this class deals with utilities for Strings stored in Lists
 *
 */
public class ListStringUtils {


	/**
	 * Returns true if the list contains string, false otherwise
	 *
	 * @param list List of Strings
	 * @param string String of interest
	 */
	public static boolean listContainsString(List<String> list, String string) {

		// A null or empty list gives false, even when the string is null.
		if ((list == null) || (list.size() == 0)) {
			return false;
		}
		for (String listString : list) {
			if (listString != null) {
				if (listString.equals(string)) {
					return true;
				}
			} else if (string == null) {
				// A null entry matches only a null string.
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if the list contains string by evaluating with equalsIgnoreCase,
	 * false otherwise (treats null strings as equal). The input list may contain null
	 * elements.
	 *
	 * @param list List of Strings
	 * @param string String of interest
	 */
	public static boolean listContainsStringIgnoreCase(List<String> list, String string) {

		if ((list == null) || (list.size() == 0)) {
			return false;
		}
		for (String listString : list) {
			if (listString != null) {
				if (listString.equalsIgnoreCase(string)) {
					return true;
				}
			} else if (string == null) {
				return true;
			}
		}
		return false;
	}

	/**
    *
    * Returns location in list where string is first found
    * location is numbered starting at 0
    *
    * Throws ApplicationException if the list is empty, string is not found
    * or a "non string" object exists in list
    *
    * @param list List of String
    * @param string String to find
	* @throws ApplicationException if the list is empty, string is not found
	*         or the list holds a non-String object
    */
	public static int findLocation(List<?> list, String string) throws ApplicationException {

		if ((list == null) || (list.size() == 0)) {
			throw new ApplicationException("empty list in findLocation");
		}
		Iterator<?> iter = list.iterator();
		int location = 0;
		while (iter.hasNext()) {
			Object o = iter.next();
			// Elements are checked only up to the match, so a non-String entry after it goes
			// unnoticed. A null entry fails this check.
			if (!(o instanceof String)) {
				throw new ApplicationException("Object of type other than String in findLocation list");
			}
			String listString = (String) o;
			// A null string never matches, so it always ends in the not-found exception.
			if (listString.equals(string)) {
				return location;
			}
			location++;
		}
		// string not found
		StringBuffer errMess = new StringBuffer();
		errMess.append("String ");
		errMess.append(string);
		errMess.append(" not found in input list");
		throw new ApplicationException(errMess.toString());

	}

	/**
	 * Returns true if there are differences between the lists in the order of their elements,
	 * false otherwise. Throws ApplicationException if one list has an element not in the other.
	 * Uses equals() to do comparisons. Does not modify either input list.
	 *
	 * @param list1 first List
	 * @param list2 second List
	 */
	public static <T> boolean areListEntriesReordered(List<T> list1, List<T> list2) throws ApplicationException {

		// Both lists must be non-null.
		if (list1.equals(list2)) { // list.equals() includes the order
			return false;
		}
		// If the lists are different, the order must be different.
		// However, while here, verify that both lists have the same elements.
		Set<T> set1 = new HashSet<T>(list1);
		// Sets ignore duplicate counts: [a,a,b] against [a,b,b] returns true without an exception.
		Set<T> set2 = new HashSet<T>(list2);
		if (!set1.equals(set2)) {
			throw new ApplicationException("lists do not match " + list1 + " " + list2);
		}
		return true;
	}

    // members taken from the fuller copy of this class (020_ralnoro)


    public ListStringUtils()
    {
        super();
    }
}
