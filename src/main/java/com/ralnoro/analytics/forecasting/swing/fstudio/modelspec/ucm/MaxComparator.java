package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ucm;

/******************************************************************************
 * 
 * A Number that wraps a maximum value and compares against it. Equal or
 * non-comparable values compare as greater than this one.
 * 
 */
public class MaxComparator extends Number implements Comparable {
	/**
	 * All Number conversions delegate to this wrapped value.
	 */
	private Number maxValue;

	public MaxComparator(Number max) {
		maxValue = max;
	}

	public String toString() {
		return maxValue.toString();
	}

	public int intValue() {
		return maxValue.intValue();
	}

	public int compareTo(Object value) {
		// The default of -1 covers both an argument that is not Comparable and one equal to the
		// maximum.
		int result = -1;
		if (value instanceof Comparable) {
			// Throws ClassCastException if the wrapped Number is not Comparable.
			Comparable comparable = (Comparable) maxValue;
			// For example, with max 10: 5 gives a positive result, 10 gives -1, and 20 gives the
			// negative result from the wrapped value.
			int compareTo = comparable.compareTo(value);
			if (compareTo != 0)
				result = compareTo;
		}
		return result;
	}

	public byte byteValue() {
		return maxValue.byteValue();
	}

	public double doubleValue() {
		return maxValue.doubleValue();
	}

	public float floatValue() {
		return maxValue.floatValue();
	}

	public long longValue() {
		return maxValue.longValue();
	}

	public short shortValue() {
		return maxValue.shortValue();
	}

}
