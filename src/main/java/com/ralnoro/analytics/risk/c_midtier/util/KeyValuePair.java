package com.ralnoro.analytics.risk.c_midtier.util;

/**
 * Equality and hash use the key. The value counts in equals only when both sides have one.
 */
public class KeyValuePair implements Comparable {
	private Object _key;
	private Object _value;

	public KeyValuePair(Object key, Object value) {
		this._key = key;
		this._value = value;
	}

	public Object getKey() {
		return this._key;
	}

	public Object getValue() {
		return this._value;
	}

	public void setValue(Object value) {
		this._value = value;
	}

	@Override
	public final int hashCode() {
		// Hash uses only the key, so pairs that are equal through a null value share a hash. A
		// null key throws NullPointerException here and in equals.
		return this._key.hashCode();
	}

	@Override
	public String toString() {
		return this._key + " = " + this._value;
	}

	/**
	 * Keys must match; values are compared only when both are set.
	 * 
	 * @param o
	 *            object
	 * @return boolean
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof KeyValuePair) {
			Object k1 = ((KeyValuePair) o)._key;
			Object k2 = this._key;
			Object v1 = ((KeyValuePair) o)._value;
			Object v2 = this._value;
			// A null value on either side matches any value. ("a",null) equals both ("a",1) and
			// ("a",2), though those two are not equal to each other.
			if (v1 != null && v2 != null) {
				return k1.equals(k2) && v1.equals(v2);
			} else {
				return k1.equals(k2);
			}
		}
		return false;
	}

	/**
	 * alpha ordering for the key then alpha ordering of the value
	 * 
	 * @param o
	 *            object
	 * @return int
	 */
	@Override
	public int compareTo(Object o) {
		if (o != null && o instanceof KeyValuePair) {

			Object k1 = ((KeyValuePair) o)._key;
			Object k2 = this._key;
			Object v1 = ((KeyValuePair) o)._value;
			Object v2 = this._value;

			// handle non-comparable keys
			Comparable c1 = k1 instanceof Comparable ? (Comparable) k1 : String
					.valueOf(k1);
			Comparable c2 = k2 instanceof Comparable ? (Comparable) k2 : String
					.valueOf(k2);

			if (v1 != null && v2 != null) {
				if (c1.equals(c2)) {
					c1 = v1 instanceof Comparable ? (Comparable) v1 : String
							.valueOf(v1);
					c2 = v2 instanceof Comparable ? (Comparable) v2 : String
							.valueOf(v2);
					return c2.compareTo(c1);
				} else {
					return c2.compareTo(c1);
				}
			} else {
				return c2.compareTo(c1);
			}

		}

		// only KeyValuePair objects can be compared
		return 1;
	}
}
