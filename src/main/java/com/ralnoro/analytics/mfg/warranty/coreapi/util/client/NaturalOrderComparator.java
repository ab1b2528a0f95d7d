package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;
import java.util.Comparator;
import java.util.Locale;

/**
 * Values with a leading number are ordered by that number first, so "2b" sorts before "10a".
 */
public class NaturalOrderComparator implements Comparator {

	private DecimalFormatSymbols decFormatSymbols;
	private Comparator comparator;

	public NaturalOrderComparator(Locale locale, Comparator comparator) {
		this.decFormatSymbols = new DecimalFormatSymbols(locale);
		this.comparator = comparator;
	}

	public NaturalOrderComparator(Locale locale) {
		this(locale, MiscUtil.getComparator(locale, false));
	}

	/**
	 * This comparator currently does the following:<br>
	 * > If both objects are null then return 0<br>
	 * > If first object is null and second object is not null then return -1<br>
	 * > If first object is not null and second object is null then return 1<br>
	 * > If first object has a blank string then return -1.<br>
	 * > If second object is blank string and first one is not then return 1.<br>
	 * > If both are not, then create their comparable variants and delegate to comparable itself for comparison.
	 * 
	 * @param o1
	 *            Object 1
	 * @param o2
	 *            Object 2
	 * 
	 * @return <br>
	 *         > a negative value if object 1 is less than object 2 <br>
	 *         > a positive value if object 1 is greater than object 2 <br>
	 *         > 0 if object 1 is equals to object 2
	 * 
	 */
	public int compare(Object o1, Object o2) {
		SimpleNaturalOrderComparable firstOne = createComparable(o1);
		SimpleNaturalOrderComparable secondOne = createComparable(o2);

		// Null, blank and unparseable values all sort first and compare equal to each other.
		if (firstOne == null && secondOne == null)
			return 0;
		if (firstOne == null)
			return -1;
		if (secondOne == null)
			return 1;

		int res = firstOne.compareTo(secondOne);
		return res;
	}

	/**
	 * Returns null for null, whitespace-only or unparseable input. A value starting with a digit
	 * is split into its leading number and the rest: in Locale.US "12.5kg" gives 12.5 and "kg".
	 */
	private SimpleNaturalOrderComparable createComparable(Object obj) {
		SimpleNaturalOrderComparable result = null;
		try {
			if (obj != null) {
				String value = obj.toString().trim();

				if (value.length() > 0) {
					boolean isFirstCharNum = Character.isDigit(value.charAt(0));

					if (isFirstCharNum) {
						String numPart = getNumPart(value);
						int numLength = getNumPartLength(value);

						// now create a big decimal and then double.
						BigDecimal bd = new BigDecimal(numPart);
						// Only the double value is kept for comparison.
						Double d = bd.doubleValue();

						if (numLength != value.length()) {
							String strPart = value.substring(numLength);

							result = new SimpleNaturalOrderComparable(d, strPart, comparator);
						} else {
							result = new SimpleNaturalOrderComparable(d, null, comparator);
						}

					} else {
						result = new SimpleNaturalOrderComparable(null, value, comparator);
					}
				}
			}
		} catch (Exception exp) {
			// The value is then treated like null.
			System.out.println("Exception while creating a comparable for [" + obj + "]");
			exp.printStackTrace();
		}
		return result;
	}

	/**
	 * Collects characters from the start until the first one that is neither a digit nor a
	 * separator; the locale decimal separator becomes '.' and grouping separators are dropped so
	 * BigDecimal can parse the result.
	 */
	private String getNumPart(String value) {
		StringBuffer buffer = new StringBuffer();

		for (int index = 0; index < value.length(); index++) {
			char charVal = value.charAt(index);

			if (isAcceptableChar(charVal) == false)
				break;
			else {
				if (Character.isDigit(charVal))
					buffer.append(charVal);
				else if (decFormatSymbols.getDecimalSeparator() == charVal)
					buffer.append(".");
			}
		}

		return buffer.toString();
	}

	private int getNumPartLength(String value) {
		int index = 0;
		while (index < value.length() && isAcceptableChar(value.charAt(index)))
			index++;
		return index;
	}

	private boolean isAcceptableChar(char charVal) {
		if (!Character.isDigit(charVal) && !isDecimalFormatSymbol(charVal))
			return false;
		else
			return true;
	}

	private boolean isDecimalFormatSymbol(char charVal) {
		if (decFormatSymbols.getDecimalSeparator() != charVal && decFormatSymbols.getGroupingSeparator() != charVal)
			return false;
		else
			return true;
	}
}
