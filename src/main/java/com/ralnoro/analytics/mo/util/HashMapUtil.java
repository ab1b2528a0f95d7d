package com.ralnoro.analytics.mo.util;

import java.util.HashMap;

/**
 * This class contains static methods and variables that can be used to 
 * do interesting HashMap-related work in the Marketing Optimization 
 * application.
 * 
 */
public class HashMapUtil {

    private static final boolean displayMap = false;

    /**
     * Placeholder for displaying the key/value pairs of a hash map;
     * it does nothing.
     *
     * @param map the hashmap for which to display all of its contained
     * 			  key/value pairs
     */
	public static void displayKeyValuePairs(HashMap map) {
	}

}
