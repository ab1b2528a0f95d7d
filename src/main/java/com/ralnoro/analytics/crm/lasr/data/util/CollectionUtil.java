package com.ralnoro.analytics.crm.lasr.data.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Useful boilerplate code for dealing with JSE collections and arrays
 * 
 */
public class CollectionUtil {
	/**
	 * Return the inputList, or an empty ArrayList if the inputList is null.
	 * Beware an empty non-null list is good for for-each loops, but not as good
	 * as null for .size()>0 - use this for looping use cases where you want a
	 * return value to not be null, but probably don't want to add stuff to it
	 */
	public static <T> List<T> nonNullList(List<T> inputList) {
		// Returns a fresh empty list for null input, but a non-null input is returned as is, so
		// adding to the result can change the caller's list.
		if (null == inputList)
			return new ArrayList<T>(0);
		return inputList;
	}

	/**
	 * Given a collection of type T that could contain null values, remove all
	 * nulls in the collection
	 * 
	 * @param inputCollection
	 *            is the collection from which to remove any nulls
	 */	
	public static <T> void removeNulls(Collection<T> inputCollection)
	{
		if (null == inputCollection)
			return;
		// Removal goes through the iterator so the collection is not changed behind it. A
		// collection that rejects removal throws once a null is found.
		Iterator<T> iter = inputCollection.iterator();
		while(iter.hasNext()) {
			if (null == iter.next())
				iter.remove();
		}
	}
}
