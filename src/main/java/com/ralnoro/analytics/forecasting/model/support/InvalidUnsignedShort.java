package com.ralnoro.analytics.forecasting.model.support;

/**
 * Message parameters are {value, range}, e.g. {"40000", "0 - 32767"}, under code 32772.
 */
public class InvalidUnsignedShort extends OutsideOfRange {

	private static String UNSIGNED_SHORT_RANGE = "0 - 32767";
	/**
	 * @param delay must be a valid SAS short (<i>unsigned</i> signed short).
	 */
	public InvalidUnsignedShort(int delay, String name, int messageCode) {
		super(delay, name, UNSIGNED_SHORT_RANGE, 32772, new String [] {delay + "", UNSIGNED_SHORT_RANGE});
	}

}
