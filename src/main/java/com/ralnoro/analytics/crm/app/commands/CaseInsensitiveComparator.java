/*
 * Orders two string arguments using the shared string comparison from BaseDO.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Comparator;

/**
* Utility class to compare two objects.
*/
class CaseInsensitiveComparator implements Comparator
{
	public int compare(Object o1, Object o2)
	{
		// Concatenation turns a null argument into the text "null", so the comparison below never
		// receives null.
		String s1 = "" + (String)o1;
		String s2 = "" + (String)o2;
		return BaseDO.compareStrings(s1, s2);
	}
}
