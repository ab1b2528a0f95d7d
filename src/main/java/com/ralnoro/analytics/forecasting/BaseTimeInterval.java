/*
 * Enumerates the base time intervals, each carrying a shift interval name, a seasonality count, a
 * maximum shift, a display format, a datetime flag and a simple flag. A name map built at class
 * load lets fromString resolve constant names, optionally prefixed with DT. The name-list helpers
 * return names, simple names or localized labels in declaration order. Declaration order also
 * drives getAvailableRecurrenceOptions through compareTo, so moving a constant changes what every
 * interval offers.
 */
package com.ralnoro.analytics.forecasting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public enum BaseTimeInterval {

	SECOND("SECOND", 60, 1, "DATETIME16.", true, true),
	MINUTE("MINUTE", 60, 1, BaseTimeInterval.DATETIME_FORMAT, true, true),
	HOUR("HOUR", 24, 1, "DATETIME10.", true, true),
	DAY("DAY", 7, 1, BaseTimeInterval.DATE_FORMAT, false, true),
	WEEKDAY("WEEKDAY", 5, 1, BaseTimeInterval.DATE_FORMAT, false, false),
	WEEK("DAY", 52, 7, BaseTimeInterval.WEEK44_FORMAT, false, true),
	WEEKV("DAY", 52, 7, BaseTimeInterval.WEEKV_FORMAT, false, false),
	TENDAY("TENDAY", 36, 1, BaseTimeInterval.DATE_FORMAT, false, false),
	SEMIMONTH("SEMIMONTH", 24, 1, BaseTimeInterval.DATE_FORMAT, false, false),

	MONTH("MONTH", 12, 1, BaseTimeInterval.MONTH_FORMAT, false, true),
	R445MON("R445MON", 12, 1, BaseTimeInterval.WEEKV_FORMAT, false, false),
	R454MON("R454MON", 12, 1, BaseTimeInterval.WEEKV_FORMAT, false, false),
	R544MON("R544MON", 12, 1, BaseTimeInterval.WEEKV_FORMAT, false, false),

	/**
	 * Constants sharing a shift interval differ only in their counts. For example, QTR shifts by
	 * MONTH with seasonality 4 and max shift 4, while YEAR shifts by MONTH with seasonality 1 and
	 * max shift 12.
	 */
	QTR("MONTH", 4, 4, BaseTimeInterval.QUARTER_FORMAT, false, true),
	R445QTR("R445MON", 4, 4, BaseTimeInterval.WEEKV_FORMAT, false, false),
	R454QTR("R454MON", 4, 4, BaseTimeInterval.WEEKV_FORMAT, false, false),
	R544QTR("R544MON", 4, 4, BaseTimeInterval.WEEKV_FORMAT, false, false),

	SEMIYEAR("MONTH", 2, 6, BaseTimeInterval.MONTH_FORMAT, false, true),
	YEAR("MONTH", 1, 12, BaseTimeInterval.YEAR_FORMAT, false, true),
	YEARV("WEEKV", 1, 12, BaseTimeInterval.WEEKV_FORMAT, false, false),
	R445YR("R445MON", 1, 12, BaseTimeInterval.WEEKV_FORMAT, false, false),
	R454YR("R454MON", 1, 12, BaseTimeInterval.WEEKV_FORMAT, false, false),
	R544YR("R544MON", 1, 12, BaseTimeInterval.WEEKV_FORMAT, false, false),

	NONE("NONE", 1, 1, "9.", false, false);

	/**
	 * The constant arguments above can reference these formats only because they are compile-time
	 * constant strings inlined by the compiler. If one became a computed value, it would still be
	 * null when the constants are built.
	 */
	private static final String DATE_FORMAT = "DATE9.";
	private static final String DATETIME_FORMAT = "DATETIME13.";
	private static final String MONTH_FORMAT = "MONYY7.";
	private static final String WEEKV_FORMAT = "WEEKV9.";
	private static final String YEAR_FORMAT = "YEAR4.";
	private static final String QUARTER_FORMAT = "YYQC6.";
	private static final String WEEK44_FORMAT = "WEEKDATX17.";

	/**
	 * Loaded once during class initialization. If the bundle cannot be found, the
	 * MissingResourceException makes the whole enum fail to initialize.
	 */
	private static final ResourceBundle RB = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.resources");

	private final String shiftInterval;
	private final int seasonality;
	private final int maxShift;
	private final String format;
	private final boolean dateTime;
	private final boolean simple;

	BaseTimeInterval(String shiftInterval, int seasonality, int maxShift, String format, boolean dateTime, boolean simple) {
		this.shiftInterval = shiftInterval;
		this.seasonality = seasonality;
		this.maxShift = maxShift;
		this.format = format;
		this.dateTime = dateTime;
		this.simple = simple;
	}

	public String shiftInterval() {
		return shiftInterval;
	}

	public int seasonality() {
		return seasonality;
	}

	public int maxShift() {
		return maxShift;
	}

	public String format() {
		return format;
	}

	public boolean dateTime() {
		return dateTime;
	}

	public boolean simple() {
		return simple;
	}

	/**
	 * Filled after all constants exist and keyed by constant name, since toString is not
	 * overridden. Lookups are therefore exact and case-sensitive.
	 */
	private final static Map<String, BaseTimeInterval> stringToEnum = new HashMap<String, BaseTimeInterval>();
	static {
		for (BaseTimeInterval intv : values())
			stringToEnum.put(intv.toString(),intv);
	}

	/**
	 * Returns null for an unknown name and throws NullPointerException for null. A leading DT is
	 * stripped first, so "DTMONTH" and "MONTH" both give MONTH, while "dtmonth" gives null.
	 */
	public static BaseTimeInterval fromString(String name) {
		if (name == null)
			throw new NullPointerException("null argument passed to fromString()");
		
		// a leading "DT" marks the datetime variant of an interval
		return (name.startsWith("DT")) ? stringToEnum.get(name.substring(2)) : stringToEnum.get(name);
	}

	public static String[] getBaseIntervalNames(){
		BaseTimeInterval[] intervals = BaseTimeInterval.values();
		String[] intervalNames = new String[intervals.length];
		int i=0;
		for (BaseTimeInterval bi : intervals){
			intervalNames[i++] = bi.toString();
		}
		return intervalNames;
	}
	
	/**
	 * Fills a full-length array with only the simple constants, then copies the first i entries
	 * into a right-sized array. With the current constants that is nine names, SECOND through YEAR
	 * in declaration order.
	 */
	public static String[] getSimpleBaseIntervalNames(){
		BaseTimeInterval[] intervals = BaseTimeInterval.values();
		String[] intervalNames = new String[intervals.length];
		int i=0;
		for (BaseTimeInterval bi : intervals){
			// include only the simple forms
			if (bi.simple()) intervalNames[i++] = bi.toString();
		}
		String[] simple = new String[i];
		System.arraycopy(intervalNames, 0, simple, 0, i);
		return simple;
	}	
	
	/**
	 * Returns this constant and every constant declared after it, because compareTo follows
	 * declaration order. For QTR that is QTR through NONE, and NONE yields only itself.
	 */
	public String[] getAvailableRecurrenceOptions(){
		ArrayList<String> availableRecurrenceOptions = new ArrayList<String>();
		
		String[] names = getBaseIntervalNames();
		for (String name : names) {
			BaseTimeInterval elem = stringToEnum.get(name);

			if(this.compareTo(elem)<=0) availableRecurrenceOptions.add(elem.toString());

		}

		return  availableRecurrenceOptions.toArray(new String[0]);
	}

	/**
	 * A missing key throws MissingResourceException. For example, MONTH reads key
	 * BaseTimeInterval.MONTH.label.txt.
	 */
	public String getLocalizedName() {
		return RB.getString("BaseTimeInterval." + toString() + ".label.txt");
	}
	
	public static String[] getLocalizedBaseIntervalNames() {
		BaseTimeInterval[] intervals = BaseTimeInterval.values();
		String[] localizedNames = new String[intervals.length];
		int i=0;
		for (BaseTimeInterval bi : intervals){
			localizedNames[i++] = bi.getLocalizedName();
		}
		return localizedNames;
	}
}
