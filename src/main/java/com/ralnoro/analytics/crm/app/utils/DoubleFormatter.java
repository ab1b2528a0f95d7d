package com.ralnoro.analytics.crm.app.utils;

import java.text.NumberFormat;

/**
 * The <code>DoubleFormatter</code> is a <code>BaseFormatter</code> subclass
 * that formats/parses Double values using a NumberFormat instance that
 * is from <code>NumberFormat.getNumberInstance()</code>. By default, a
 * double P where 0 <= P <= <code>Double.MAX_VALUE</code> is allowed.
 * To change this range, use the constructors that takes minimum/maximum
 * range.
 */
public class DoubleFormatter extends BaseFormatter {

	/**
	 * Creates a new <code>DoubleFormatter</code>.
	 * <p>
	 * If you use the no-args form of the constructor, the range of doubles will be from
	 * (0, <code>Double.MAX_VALUE</code>).
	 */
	public DoubleFormatter() {
		// The default range is 0 to Double.MAX_VALUE, so negative input is out of range.
		this(0.0, Double.MAX_VALUE);
	}

	/**
	 * Creates a new <code>DoubleFormatter</code> using the passed in minimum/maximum
	 * value range to limit the user input.
	 */
	public DoubleFormatter(double minimum, double maximum) {
		// The two-argument form always displays -1 as an empty string.
		this(minimum, maximum, true);
	}
	
	/**
	 * Creates a new <code>DoubleFormatter</code> using the passed in minimum/maximum
	 * value range to limit the user input. The flag tells whether <code>-1</code>
	 * is displayed as an empty string.
	 */
	public DoubleFormatter(double minimum, double maximum, boolean displayNegOneAsEmptyString) {
		super(NumberFormat.getNumberInstance(), displayNegOneAsEmptyString);
		// The value class and the boxed limits are all Double, so values and range compare as the
		// same type.
		setValueClass(Double.class);
		setMinimum(new Double(minimum));
		setMaximum(new Double(maximum));
	}
}
