package com.ralnoro.analytics.cmp.utilities;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Class <code>ArgHelper</code> contains methods to help with parsing or working
 * with command line arguments.
 * <br>NOTE: The methods in this class make the following assumptions:<br>
 * 1. Most methods assume that each possible argument is of the format Key=Argument; however...<br>
 * 2. Most methods are written to ignore the Key and only process the Argument. Write your own
 *    methods if you use other assumptions.
 */

public class ArgHelper {
	
    /**
     * Returns the argument value of the command line pair whose key matches the passed in key.
     * <br>NOTE: the KEY passed in is NOT case sensitive when finding a match.
     * @param args String[]<br>
     * the command line set of arguments to search through
     * @param key String<br>
     * the pair key to use to find within the command line pair list.
     * @return String
     * the argument part of the command line pair matching the pair's key.
     */
    public static String getArgValue(String[] args, String key) {
    	// Stops at the first match. Returns null when nothing matches or when the input is
    	// rejected.
    	String[] values = getArgValues(args, key, true);
    	if ( (values != null) && (values.length > 0) ) {
    		return values[0];
    	}
    	return null;
    }
    
    /**
     * Returns a list of command line arguments that are value pairs for the key.  It is possible
     * that multiple matches could be made for the key; thus this returns an array of String.
     * <br>NOTE: the KEY passed in is NOT case sensitive when finding a match.
     * @param args String[]<br>
     * the command line set of arguments to search through
     * @param key String<br>
     * the pair key to use to find within the command line pair list.
     */
    public static String[] getArgValues(String[] args, String key) {
    	return getArgValues(args, key, false);
    }
    
    /**
     * Returns a list of command line arguments that are value pairs for the key.  It is possible
     * that multiple matches could be made for the key; thus this returns an array of String.
     * <br>NOTE: the KEY passed in is NOT case sensitive when finding a match.
     * @param args String[]<br>
     * the command line set of arguments to search through
     * @param key String<br>
     * the pair key to use to find within the command line pair list.
     * @param firstOccurance boolean<br>
     * true - look for the first occurrance (will return an array of size 1 (if any occurrance is found)),
     * false - look for all occurrance (several matches may match and all are added to the list)
     */
    public static String[] getArgValues(String[] args, String key, boolean firstOccurance) {
    	// Null arguments, a null key or a blank key give null rather than an empty array.
    	if ( (args == null) || (key == null) || (key.trim().length() == 0) ) {
    		return null;
    	}
    	
    	ArrayList values = new ArrayList();
		for (int i = 0; i < args.length; i++) {
			// Null and blank entries are skipped without any error.
			if ( (args[i] == null) || (args[i].trim().length() <= 0) ) {
				continue;
			}
			int equalIndex = args[i].indexOf('=');
			// indexOf never returns a value at or past the length, so this test only checks that
			// an '=' is present. "a=" yields the empty value "".
			if ( (equalIndex < args[i].length()) && (equalIndex > -1) ) {		
				// Only the key is trimmed, and it is compared ignoring case; the value keeps its
				// spaces. " Host = x" gives key "Host" and value " x".
				String thisKey = args[i].substring(0,equalIndex).trim();
				if ( thisKey.equalsIgnoreCase(key) ) {
					values.add(args[i].substring(equalIndex+1, args[i].length()));
					if (firstOccurance) {
						break;
					}
				}
			}
		}
		String[] valuesS = null;
		// values is never null here, so a valid search with no match returns an empty array.
		if (values != null) {
			valuesS = new String[values.size()];
			valuesS = (String[]) values.toArray(valuesS);
		}
    	return valuesS;
    }
    
    /**
     * Splits the pairs in the arguments into their parts;
	 * Expected format for each of the arguments (arg pair):
	 *    key=Arg
     * and assigns:
     *    key -> to the "keys" string array (upper-cased and trimmed)
     *    Arg -> to the "values" string array
     * all at the same index position;
     * example:
     * given: ["a=q", "b=w", "c=x"] 
     *        with the same number of indexes for all three arrays created upfront (prereq)
     * after calling this method,
     *   original = ["a=q", "b=w", "c=x"]
     *   keys = ["A", "B", "C"]
     *   values = ["q", "w", "x"]
     * <br>NOTE: 1. All arrays must be created and of same length before calling this method.<br>
     *           2. The method assigns key and args by parsing the '=' char. If an arg does not
     *              conform to this format (there is no '='), then the key and value entries
     *              at that index are left unchanged.
     * @param args String[]<br>
     * original arguments in Key=Assignment format.
     * @param keys String[]<br>
     * array of keys from indexed arg pairs
     * @param values String[]<br>
     * array of "=" assignments from indexed arg pairs
     */
    public static void splitArgs( String[] args, String[] keys, String[] values ) {
		if ( (args == null) || (keys == null) || (values == null) ) {
			return;
		}
		// If the three array lengths differ, nothing is written at all.
		if ( (keys.length != values.length) || (keys.length != args.length) ) {
			return;
		}

		for (int i = 0; i < args.length; i++) {
			if ( (args[i] == null) || (args[i].trim().length() <= 0) ) {
				continue;
			}
			
			int equalIndex = args[i].indexOf('=');
			if ( (equalIndex < args[i].length()) && (equalIndex > -1) ) {
				// The key is upper-cased and then trimmed; the value is kept as is. "a=q" gives
				// "A" and "q". A later '=' stays in the value, so "k=a=b" gives "K" and "a=b".
				keys[i] = args[i].substring(0,equalIndex).toUpperCase().trim();
				values[i] = args[i].substring(equalIndex+1, args[i].length());
			}
		}
    }
    
    /**
     * Splits the pairs in the arguments into their parts;
	 * Expected format for each of the arguments (arg pair):
	 *    KEY=arg
     * and assigns:
     *    KEY -> to the "keys" string array
     *    arg -> to the "values" string array
     * all at the same index position;
     * <br>NOTE: 1. All arrays must be created and of same length before calling this method.<br>
     *           2. The method assigns KEY and arg by parsing the '=' char. If an arg does not
     *              conform to this format (there is no '='), then the key and value entries
     *              at that index are left unchanged.
     * @param args String[]<br>
     * original arguments in KEY=arg format.
     * @param keys String[]<br>
     * array of keys from indexed arg pairs
     * @param values String[]<br>
     * array of values from indexed arg pairs
     * @param argHT Hashtable<br>
     * map of the keys and their values.
     */
    public static void splitArgs(String[] args, String[] keys, String[] values, Hashtable argHT) {
    	splitArgs(args, keys, values);
    	if( (keys == null) || (args == null) || (argHT == null) ||
    		(keys.length == 0) || (keys.length != args.length) ) {
    		return;
    	}
    	
    	for (int i = 0; i < keys.length; i++) {
    		// Hashtable rejects null keys and values. An index left null by splitArgs (a blank or
    		// '='-less argument the caller did not pre-fill) is skipped.
    		// A repeated key keeps the value from the later argument.
    		if ( (keys[i] == null) || (values[i] == null) ) {
    			continue;
    		}
    		argHT.put(keys[i], values[i]);
    	}
    }
}
