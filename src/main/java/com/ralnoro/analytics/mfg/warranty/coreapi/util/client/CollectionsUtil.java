package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class that is used to do operations with Java Collections.
 */
public class CollectionsUtil {

	/**
	 * This class cannot be instantiated.
	 */
	private CollectionsUtil() {
		// The private constructor keeps this a static-only utility.
		;
	}


	/**
	 * The purpose of this method is to convert an array into a Java List so that 
	 * 	developers can use the once static list as a Java List. Returns a List of 
	 * 	size 0 if the array parameter is a 0 length array.
	 *	@param  array array that will be converted into a Java List
	 *	@return List 
	 */
	public static List  arrayToList(Object[] array) {
		// Always a new mutable list of the same references, empty for an empty array. A null array
		// throws NullPointerException.
		List rval = new ArrayList();

		for (int i = 0; i < array.length; i++){
			rval.add(array[i]);
		}
		return rval;
	}
}
