/*
 * Orders vector rows by one column's element for sorting: null cells go last, other values compare
 * as numbers when both parse, else as trimmed text, with the direction flag reversing every
 * non-null result.
 */
package com.ralnoro.analytics.dtree.visuals.util;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Vector;

/**
 * Compares "rows" (vectors) by the value in a single column.
 */
public class ColumnSorter implements Comparator<Vector<?>>, Serializable {

	private static final long serialVersionUID = -5064674113588353627L;
	/**
	 * Zero-based column read from each row; a shorter row makes get throw.
	 */
	private int colIndex;
	private boolean ascending; 

	public ColumnSorter(int colIndex, boolean ascending) {
		this.colIndex = colIndex;
		this.ascending = ascending;
	}

	@Override
	public int compare(Vector<?> v1, Vector<?> v2) {
		Object o1 = v1.get(colIndex);
		Object o2 = v2.get(colIndex);

		// Nulls always sort after everything else, regardless of direction.
		if (o1 == null && o2 == null)
			return 0;
		else if (o1 == null)
			return 1;
		else if (o2 == null)
			return -1;

		// Numbers of the same type are compared directly.
		if ((o1 instanceof Integer) && (o2 instanceof Integer))
			return compareIntegers((Integer)o1, (Integer)o2);
		if ((o1 instanceof Double) && (o2 instanceof Double))
			return compareDoubles((Double)o1, (Double)o2);

		// Mixed types reach here, so Integer 3 and Double 2.5 become "3" and "2.5"; the integer
		// parse fails on "2.5" and 3.0 is compared with 2.5.
		String s1 = o1.toString();
		String s2 = o2.toString();

		// Compare as numbers if both texts parse, otherwise as strings
		try {
			// Numeric parsing keeps "9" before "10", unlike string order.
			Integer i1 = Integer.valueOf(s1);
			Integer i2 = Integer.valueOf(s2);
			return compareIntegers(i1, i2);
		}
		catch (NumberFormatException e) {
			try {
				Double d1 = Double.valueOf(s1);
				Double d2 = Double.valueOf(s2);
				return compareDoubles(d1, d2);
			}
			catch (NumberFormatException e1) {
				// Reached when either text is not a number, as with "7" against "abc".
				return compareStrings(s1, s2);
			}
		}
	}

	private int compareDoubles(Double v1, Double v2) {
		if (ascending) {
			return v1.compareTo(v2); 
		}
		else {
			return v2.compareTo(v1);
		}
	}

	private int compareIntegers(Integer v1, Integer v2) {
		if (ascending) {
			return v1.compareTo(v2); 
		}
		else {
			return v2.compareTo(v1);
		}
	}

	private int compareStrings(String v1, String v2) {
		v1 = v1.trim();
		v2 = v2.trim();
		if (ascending) {
			return v1.compareTo(v2);
		}
		else {
			return v2.compareTo(v1);
		}
	}
}
