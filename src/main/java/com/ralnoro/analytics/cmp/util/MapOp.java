package com.ralnoro.analytics.cmp.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Utility class for performing operations on a <code>Map</code>'s elements.
 */
public final class MapOp {

	/** private to prevent instantiation of this class */
	private MapOp() {
		super();
	}

	/**
	 * Compares two maps and returns <code>true</code> if the
	 * specified maps are equal.	Note that this method does <em>not</em>
	 * verify that the two <code>Map</code>'s entries are in the same order.
	 *
	 * @param m1 first <code>Map</code> to compare
	 * @param m2 second <code>Map</code> to compare
	 * @return boolean
	 */
	public static boolean equals(Map m1, Map m2) {
		// Identity also covers both maps being null, which counts as equal.
		if (m1 == m2) {
			return true;
		}

		if ((m1 == null) || (m2 == null)) {
			return false;
		}

		if (m1.size() != m2.size()) {
			return false;
		}

		// containsKey is checked separately so that a missing key is not mistaken for a key mapped
		// to null.
		for (Iterator it = m1.keySet().iterator(); it.hasNext(); ) {
			Object key = it.next();
			if (!m2.containsKey(key)) {
				return false;
			}

			Object val1 = m1.get(key);
			Object val2 = m2.get(key);
			if (!safeEquals(val1, val2)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Tests if two objects are <code>equals</code>, if neither
	 * object is <code>null</code>, then this
	 * method calls <code>obj.equals(o)</code>.
	 *
	 * @param obj target object
	 * @param o object
	 * @return boolean <code>true</code> if <code>obj == o</code> or if
	 *          if neither <code>obj</code> or <code>o</code> are <code>null</code>
	 *         and <code>obj.equals(o) == true</code>.
	 */
	protected static boolean safeEquals(Object obj, Object o) {
		// A null argument is equal only to another null. Otherwise obj's equals decides.
		return (obj == o) || ((obj != null) && (o != null) && obj.equals(o));
	}
	
	/** Gets the keys that map to the specified value.  The keys are specified by an 
	 * <code>Iterator</code> and are not in any specific order.  The iterator 
	 * is empty if none of map keys specify the value.
	 *
	 * @param map <code>Map</code> containing values
	 * @param value value in <code>map</code>
	 * @return Iterator
	 */
	public static Iterator getKeys(Map map, Object value) {
		List list = new ArrayList();
		for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
			Object key = it.next();
			Object val = map.get(key);
			// The same test as safeEquals, so a null value matches every key mapped to null.
			if (val == value || (val != null && val.equals(value))) {
				list.add(key);
			}
		}
		return list.iterator();
	}

	/**
	 * Gets the first key that maps to a specified value.
	 *
	 * An <code>IllegalArgumentException</code> is thrown if there is no key in the
	 * <code>Map</code> that maps to the specified value.
	 *
	 * @param map <code>Map</code> object to search for the specified value.
	 * @param value value associated with a key in the <code>Map</code>
	 * @return Object key a key that maps to the specified value
	 */
	public static Object getKey(Map map, Object value) {
		// The first key in the map's own iteration order is returned; for a HashMap that order is
		// unspecified.
		for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
			Object key = it.next();
			Object val = map.get(key);
			if (val == value || (val != null && val.equals(value))) {
				return key;
			}
		}
		// Also thrown for an empty map, so a missing value never comes back as a null key.
		throw new IllegalArgumentException(String.valueOf(value));
	}

	/**
	 * Translates a <code>Map</code>'s key to its correct case.
	 *
	 * @param map target map
	 * @param key case insensitive string key
	 * @return String string value of the map's key
	 */
	public static String translateKey(Map map, String key) {
		return MapOp.translateKey(map, key, true);
	}

	/**
	 * Checks if <code>Map</code> contains the specified key, ignoring case.
	 *
	 * @param map target <code>Map</code> object
	 * @param key key of the value to get
	 * @return boolean
	 */
	public static boolean containsKey(Map map, String key) {
		return MapOp.containsKey(map, key, true);
	}

	/**
	 * Gets the value from the <code>Map</code> for the specified key.
	 *
	 * @param map target <code>Map</code>
	 * @param key key of the value to get
	 * @return Object value associated with the key
	 */
	public static Object get(Map map, String key) {
		return MapOp.get(map, key, true);
	}

	/**
	 * Checks if <code>Map</code> contains the specified key.
	 *
	 * If <code>ignoreCase</code> is <code>true</code>, then this routine
	 * ignores the case of the key and only recovers the first case insensitive
	 * match.
	 *
	 * @param map target <code>Map</code> object
	 * @param key key of the value to get
	 * @param ignoreCase if <code>true</code>, case of <code>key</code> is ignored
	 * @return boolean returns <code>true</code> if the <code>Map</code> contains key
	 */
	public static boolean containsKey(Map map, String key, boolean ignoreCase) {
		if (!ignoreCase) {
			return map.containsKey(key);
		}

		// The exact key is tried first so the common case skips the linear scan.
		if (map.containsKey(key)) {
			return true;
		}

		try {
			// The translated key is discarded; only whether the lookup threw matters.
			key = MapOp.translateKey(map, key, ignoreCase);
			return true;
		} catch (NoSuchElementException nsee) {
			return false;
		}
	}

	/**
	 * Translates a <code>Map</code>'s key to its correct case or throws 
	 * <code>NoSuchElementException</code> if the key is not found in the 
	 * <code>Map</code>.
	 *
	 * If <code>ignoreCase</code> is <code>true</code>, then this routine
	 * ignores the case of the key and only recovers the first case insensitive
	 * match.
	 *
	 * @param map target <code>Map</code> object
	 * @param key key of the value to get
	 * @param ignoreCase if <code>true</code>, case of <code>key</code> is ignored
	 * @return String string value of the map's key
	 * @throws NoSuchElementException
	 */
	public static String translateKey(Map map, String key, boolean ignoreCase) {
		// Without ignoreCase the key is returned unchanged even if it is absent. An exact match
		// also returns at once.
		if ((!ignoreCase) || map.containsKey(key)) {
			return key;
		}

		for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
			// Keys are compared by their string form, and that form is what gets returned. A key
			// Integer 5 matches "5" and comes back as "5", which equals the map's key only when
			// the key is a String.
			String s = String.valueOf(it.next());
			if (s.equalsIgnoreCase(key)) {
				return s;
			}
		}
		// A null key that is not itself in the map always ends here, since equalsIgnoreCase(null)
		// is false.
		throw new NoSuchElementException(key);
	}

	/**
	 * Gets the value from the <code>Map</code> for the specified key.
	 *
	 * If <code>ignoreCase</code> is <code>true</code>, then this routine
	 * ignores the case of the key and only recovers the first case insensitive
	 * match.
	 *
	 * @param map target <code>Map</code> object
	 * @param key key of the value to recover
	 * @param ignoreCase if <code>true</code>, case of <code>key</code> is ignored
	 * @return Object the value associated with the key
	 * @throws NoSuchElementException
	 */
	public static Object get(Map map, String key, boolean ignoreCase) {
		if (!ignoreCase) {
			return map.get(key);
		}
		// Unlike Map.get, this throws NoSuchElementException when no key matches, instead of
		// returning null.
		return map.get(MapOp.translateKey(map, key, ignoreCase));
	}
}
