package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import java.util.Comparator;

/**
 * Simple natural order comparable.
 */
public class SimpleNaturalOrderComparable implements Comparable {

	/**
	 * Either part may be null; NaturalOrderComparator never builds one with both null.
	 */
	private Number numPart;
	private String stringPart;

	private Comparator comparator;

	/**
	 * Creates a new instance with the arguments
	 */
	public SimpleNaturalOrderComparable(Number numPart, String stringPart, Comparator comparator) {
		setNumPart(numPart);
		setStringPart(stringPart);
		this.comparator = comparator;
	}

	/**
	 * Compares another comparable with this given the rules.<br>
	 * > If another one is null then simply return 1 <br>
	 * > If this has a number part then compare number parts (another one without a number part gives -1),
	 * and if that is not conclusive then compare string parts <br>
	 * > If only another one has a number part then simply return 1 <br>
	 * > Otherwise compare string parts only
	 * 
	 * @param arg0
	 *            Object against which this is to be compared
	 * 
	 * @return <br>
	 *         > a negative value if this is less than the other object <br>
	 *         > a positive value if this is greater than the other object <br>
	 *         > 0 if this is equals to the other object
	 */
	public int compareTo(Object arg0) {
		// Resulting order: values with a number come before values without, by number and then
		// suffix, where no suffix comes first. For example "2" < "2a" < "10" < "abc".
		int result = -1;

		if (arg0 == null)
			return 1;

		// Throws ClassCastException for any other type.
		SimpleNaturalOrderComparable anotherOne = (SimpleNaturalOrderComparable) arg0;
		if (hasNumPart(getNumPart()))
		{
			result = compareNumPart(anotherOne);
			if (result == 0)
				result = compareStringPart(anotherOne);
		}
		else
		{
			if (hasNumPart(anotherOne.getNumPart()))
				result = 1;
			else
				result = compareStringPart(anotherOne);
		}
		return result;

	}

	private int compareStringPart(SimpleNaturalOrderComparable anotherOne) {
		if (getStringPart() == null && anotherOne.getStringPart() == null)
			return 0;
		else if (getStringPart() != null && anotherOne.getStringPart() == null)
			return 1;
		else if (getStringPart() == null && anotherOne.getStringPart() != null)
			return -1;

		// The comparator passed to the constructor decides the order of the string parts.
		return comparator.compare(getStringPart(), anotherOne.getStringPart());
	}

	private int compareNumPart(SimpleNaturalOrderComparable anotherOne) {
		if (anotherOne.getNumPart() == null)
			return -1;

		// Compared as doubles, so numbers equal as doubles count as equal.
		if (getNumPart().doubleValue() > anotherOne.getNumPart().doubleValue())
			return 1;
		else if (getNumPart().doubleValue() == anotherOne.getNumPart().doubleValue())
			return 0;
		else
			return -1;
	}

	private boolean hasNumPart(Number theNumPart) {
		if (theNumPart != null)
			return true;
		else
			return false;
	}

	protected void setNumPart(Number numPart) {
		this.numPart = numPart;
	}

	protected Number getNumPart() {
		return numPart;
	}

	protected void setStringPart(String stringPart) {
		this.stringPart = stringPart;
	}

	protected String getStringPart() {
		return stringPart;
	}

}
