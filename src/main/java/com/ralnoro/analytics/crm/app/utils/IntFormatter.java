package com.ralnoro.analytics.crm.app.utils;

import java.text.NumberFormat;

/**
 * The <code>IntFormatter</code> is a <code>BaseFormatter</code> subclass
 * that formats/parses Integer values using a NumberFormat instance that
 * is from <code>NumberFormat.getIntegerInstance()</code>. By default, an
 * int P where 0 <= P <= <code>Integer.MAX_VALUE</code> is allowed. To
 * change this range, use the constructors that takes minimum/maximum
 * range.
 */
public class IntFormatter extends BaseFormatter {

	/**
	 * Creates a new <code>IntFormatter</code>.
	 * <p>
	 * If you use the no-args form of the constructor, the range of integers will be from
	 * (0, <code>Integer.MAX_VALUE</code>).
	 */
	public IntFormatter() {
		// The default range is 0 to Integer.MAX_VALUE, so negative input is out of range.
		this(0, Integer.MAX_VALUE);
	}

	/**
	 * Creates a new <code>IntFormatter</code>, using the passed in minimum/maximum value range
	 * to limit the user input.
	 */
	public IntFormatter(int minimum, int maximum) {
		// The two-argument form always displays -1 as an empty string.
		this(minimum, maximum, true);
	}
	
	/**
	 * Creates a new <code>IntFormatter</code> using the passed in minimum/maximum
	 * value range to limit the user input. The flag tells whether <code>-1</code>
	 * is displayed as an empty string.
	 */
	public IntFormatter(int minimum, int maximum, boolean displayNegOneAsEmptyString) {
		super(NumberFormat.getIntegerInstance(), displayNegOneAsEmptyString);
		// The value class and the boxed limits are all Integer, so values and range compare as the
		// same type.
		setValueClass(Integer.class);
		setMinimum(new Integer(minimum));
		setMaximum(new Integer(maximum));
	}
}
