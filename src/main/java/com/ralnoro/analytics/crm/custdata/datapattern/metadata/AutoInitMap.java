package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import java.util.TreeMap;

/**
 * A map whose {@link #get(Object)} creates a value with {@link #initialValue()} and stores it
 * when the key has no value yet.
 * Use {@link #containsKey(Object)} to check for a key without creating a value.
 *
 * @param <K>
 * @param <V>
 */
public class AutoInitMap<K,V> extends TreeMap<K,V> {
	
	/**
	 * Gets an existing object or auto-inits and stores a new one.
	 */
	@Override
	public V get(Object key) {
		// A key mapped to null counts as missing, so get stores a fresh initialValue() for it.
		V rv = super.get(key);
		if (null == rv) {
			rv = initialValue();
			@SuppressWarnings("unchecked")
			K k = (K)key;
			this.put(k, rv);
		}
		return rv;
	}
	
	/**
	 * This method should be overridden to supply the default value for the map.
	 * 
	 * @return the value stored for a missing key
	 */
	public V initialValue() {
		// With this default, get stores and returns null for every missing key.
		return null;
	}
}
