package com.ralnoro.analytics.crm.ccs.ccsservice.sp;

import java.util.Comparator;
import java.util.Map;

/**
 * A specific instance of <code>java.util.Comparator</code>, only used for
 * list with XML list values.
 */
public class XMLDataComparator implements Comparator {
	public static final int PT_FIXED_LENGTH = 5;
	public static final int CH_FIXED_LENGTH = 6;
	public static final int RH_FIXED_LENGTH = 8;
	
	private int fixedLength = CH_FIXED_LENGTH;

	/**
	 * Constructor
	 */
	public XMLDataComparator(int fixedLength) {
		this.fixedLength = fixedLength;
	}

	/**
	 * Compares its two arguments for order.  Returns a negative integer,
	 * zero, or a positive integer as the first argument is less than, 
	 * equal to, or greater than the second. A Map always sorts before a
	 * non-Map value; two Maps are ordered by their size.
	 */
	public int compare(Object o1, Object o2) {
		int retValue = 0;
		if((o1 instanceof Map) && !(o2 instanceof Map)) {
			retValue = -1;
		} else if ((o2 instanceof Map) && !(o1 instanceof Map)) {
			retValue = 1;
		} else if((o1 instanceof Map) && (o2 instanceof Map)) {
			// The same fixedLength is subtracted from both sizes, so the order is by map size
			// alone. For example, sizes 8 and 10 with a length of 6 give 2 and 4.
			Integer l1 = new Integer(((Map)o1).size() - fixedLength);
			Integer l2 = new Integer(((Map)o2).size() - fixedLength);
			retValue = l1.compareTo(l2);
		}
		// Two values that are not Maps compare as equal.
		return retValue;
	}
}
