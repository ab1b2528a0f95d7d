package com.ralnoro.analytics.risk.erm;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Wraps an Object array as a value with element-wise equality, hashing and ordering, so tuples can
 * serve as map keys or be sorted. Shorter tuples sort before longer ones; tuples of equal length
 * compare element by element, and each element must be Comparable.
 */
public class NTuple implements Comparable, Serializable {
	private Object[] _vals;

	public NTuple(Object [] vals) {
		this._vals = vals;
	}

	public Object[] getValues() {
		return _vals;
	}

	public String toString() {
		String result = "{";
		for (int i = 0; i < _vals.length; i++) {
			result += _vals[i];
			if (i < _vals.length - 1) {
				result += ", ";
			}
		}
		result += "}";
		return result;
	}

	public boolean equals(Object obj) {
		return (obj instanceof NTuple) && Arrays.equals(_vals, ((NTuple) obj).getValues());
	}

	public int hashCode() {
		return Arrays.hashCode(_vals);
	}

	/**
	 * Overload chosen over equals(Object) only when the argument's static type is NTuple; it
	 * compares elements with equals, stopping at the first mismatch.
	 */
	public boolean equals(NTuple tuple) {
		if ((null==tuple) || (tuple.getValues().length != _vals.length)) {
			return false;
		} else {
			boolean result = true;
			for (int i = 0; i < _vals.length; i++) {
				result = result && _vals[i].equals(tuple.getValues()[i]);
			}
			return result;
		}
	}

	public int compareTo(Object obj) {
		NTuple arg = (NTuple) obj;
		Object[] argVals = arg.getValues();
		if (_vals.length != argVals.length) {
			// E.g. a 2-element tuple against a 3-element one returns -1.
			return _vals.length - argVals.length; 
		} else {
			for (int i = 0; i < _vals.length; i++) {
				int compare = ((Comparable)_vals[i]).compareTo(argVals[i]);
				if (compare != 0) {
					return compare;
				} 
			}
		}
		return 0;
	}
}
