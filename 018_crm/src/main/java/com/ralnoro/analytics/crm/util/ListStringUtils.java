package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.Iterator;
import java.util.List;

public class ListStringUtils {

	/**
	 * checks if list of Strings contains a specific string
	 * 
	 * @param  list List<String> of Strings
	 * @param  string Specific string to be searched against list
	 * @return boolean denoting presence or absence of string
	 * @throws ApplicationException
	 */
	public static boolean listContainsString(List<String> list, String string)
	throws ApplicationException {

 
		// if there is no list or contents of list it doesn't contain string
		if (list == null || list.size() == 0) return false;
		
		// check for match to string (null check - null doesn't equals)
		for (String listString : list) {
			// A null list entry matches only a null search string; every other entry is compared
			// with equals.
			if (listString != null) {
				if (listString.equals(string)) {
					return true;
				}
			} else {
				if (string == null) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * return a location of a string in a list of strings
	 * 
	 * @param  list List<String> of Strings
	 * @param  string Specific string to be searched against list
	 * @return int containing location of string
	 * @throws ApplicationException
	 */
	public static int findLocation(List list, String string)
	throws ApplicationException {

 
		// a missing or empty list is an error
		if (list == null || list.size() == 0) {
			// A null or empty list throws rather than returning a not-found value.
			throw new ApplicationException("empty list in findLocation");
		}
		
		// check for match to string
		Iterator iter = list.iterator();
		// Zero-based: a match on the first entry returns 0.
		int location = 0;
		while (iter.hasNext()) {
			Object o = iter.next();
			// A non-String entry, including null, throws only if it is reached before a match.
			if (!(o instanceof String)) {
				throw new ApplicationException("Object of type other than String in findLocation list");
			}
			String listString = (String)o;
			// A null search string never matches, so it always ends in the not-found exception or
			// in the type exception above.
			if (listString.equals(string)) {
				return location;
			}
			location++;
		}

		// String not found
		StringBuffer errMess = new StringBuffer();
		errMess.append("String ").append(string).append(" not found in input list");
		throw new ApplicationException(errMess.toString());
	}

}
