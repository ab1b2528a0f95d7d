package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.exp.exception.DateTimeIntervalFormatException;

import java.util.HashMap;
import java.util.Map;

/**
 * DateTimeIntervalType - types of repeating intervals used in SAS date and time functions
 */
public class DateTimeIntervalType {
	// Time Category Values
	private static final int TIME_CATEGORY_TIME = 0;
	/**
	 * TENDAY falls in the YEAR category and WEEK in the DAY category. NONE and OBS are in none of
	 * the time, day or year categories.
	 */
	private static final int TIME_CATEGORY_DAY = 1;
	private static final int TIME_CATEGORY_YEAR = 2;
	private static final int TIME_CATEGORY_NONE = 3;

	// DateTimeIntervalType Objects
	/** Null date time interval. I.E. 'NONE' */
	protected static final DateTimeIntervalType NONE = new DateTimeIntervalType(0, "CONTINUOUS=NONE", TIME_CATEGORY_NONE);
	/** Null date time interval. I.E. 'CONTINUOUS' */
	protected static final DateTimeIntervalType CONTINUOUS = new DateTimeIntervalType(0,
			"CONTINUOUS=NONE", TIME_CATEGORY_NONE);
	/** Observation type date time interval. I.E. 'OBS' */
	protected static final DateTimeIntervalType OBS = new DateTimeIntervalType(1, "OBS", TIME_CATEGORY_NONE);
	/** Second type date time interval. I.E. 'SECOND' */
	protected static final DateTimeIntervalType SECOND = new DateTimeIntervalType(10, "SECOND", TIME_CATEGORY_TIME);
	/** Minute type date time interval. I.E. 'MINUTE' */
	protected static final DateTimeIntervalType MINUTE = new DateTimeIntervalType(15, "MINUTE", TIME_CATEGORY_TIME);
	/** Hour type date time interval. I.E. 'HOUR' */
	protected static final DateTimeIntervalType HOUR = new DateTimeIntervalType(20, "HOUR", TIME_CATEGORY_TIME);
	/** Day type date time interval. I.E. 'DAY' */
	protected static final DateTimeIntervalType DAY = new DateTimeIntervalType(25, "DAY", TIME_CATEGORY_DAY);
	/** Weekday type date time interval. I.E. 'WEEKDAY' */
	protected static final DateTimeIntervalType WEEKDAY = new DateTimeIntervalType(27, "WEEKDAY", TIME_CATEGORY_DAY);
	/** Business day type date time interval. I.E. 'BUSDAY' */
	protected static final DateTimeIntervalType BUSDAY = new DateTimeIntervalType(28, "BUSDAY", TIME_CATEGORY_DAY);
	/** Business week type date time interval. I.E. 'BUSWEEK' */
	protected static final DateTimeIntervalType BUSWEEK = new DateTimeIntervalType(29, "BUSWEEK", TIME_CATEGORY_DAY);
	/** Week type date time interval. I.E. 'WEEK' */
	protected static final DateTimeIntervalType WEEK = new DateTimeIntervalType(30, "WEEK", TIME_CATEGORY_DAY);
	/** Tenday type date time interval. I.E. 'TENDAY' */
	protected static final DateTimeIntervalType TENDAY = new DateTimeIntervalType(35, "TENDAY", TIME_CATEGORY_YEAR);
	/** SemiMonthly business type date time interval. I.E. 'BUSSEMIMON' */
	protected static final DateTimeIntervalType BUSSEMIMON = new DateTimeIntervalType(38, "BUSSEMIMON", TIME_CATEGORY_YEAR);
	/** SemiMonthly type date time interval. I.E. 'SEMIMON' */
	protected static final DateTimeIntervalType SEMIMON = new DateTimeIntervalType(40, "SEMIMON", TIME_CATEGORY_YEAR);
	/** Monthly business type date time interval. I.E. 'BUSMONTH' */
	protected static final DateTimeIntervalType BUSMONTH = new DateTimeIntervalType(43, "BUSMONTH", TIME_CATEGORY_YEAR);
	/** Monthly type date time interval. I.E. 'MONTH' */
	protected static final DateTimeIntervalType MONTH = new DateTimeIntervalType(45, "MONTH", TIME_CATEGORY_YEAR);
	/** Quarterly business type date time interval. I.E. 'BUSQTR' */
	protected static final DateTimeIntervalType BUSQTR = new DateTimeIntervalType(48, "BUSQTR", TIME_CATEGORY_YEAR);
	/** Quarterly type date time interval. I.E. 'QTR' */
	protected static final DateTimeIntervalType QTR = new DateTimeIntervalType(50, "QTR", TIME_CATEGORY_YEAR);
	/** SemiYearly business type date time interval. I.E. 'BUSSEMIYR' */
	protected static final DateTimeIntervalType BUSSEMIYR = new DateTimeIntervalType(53, "BUSSEMIYR", TIME_CATEGORY_YEAR);
	/** SemiYearly type date time interval. I.E. 'SEMIYEAR' */
	protected static final DateTimeIntervalType SEMIYEAR = new DateTimeIntervalType(55, "SEMIYEAR", TIME_CATEGORY_YEAR);
	/** Yearly business type date time interval. I.E. 'BUSYEAR' */
	protected static final DateTimeIntervalType BUSYEAR = new DateTimeIntervalType(58, "BUSYEAR", TIME_CATEGORY_YEAR);
	/** Yearly type date time interval. I.E. 'YEAR' */
	protected static final DateTimeIntervalType YEAR = new DateTimeIntervalType(60, "YEAR", TIME_CATEGORY_YEAR);

	/**
	 * The constants are declared above this map and the static block, so they are already set when
	 * put() runs; moving them below would store nulls. Keys are upper case. No name maps to
	 * CONTINUOUS or to any BUS type, so getTypeForName never returns those.
	 */
	private static Map<String, DateTimeIntervalType> m_nameToIntervalMap = new HashMap<String, DateTimeIntervalType>(); // map from name
																									// to interval,
																									// including
																									// synonyms

	private final int m_legacyCode; // original code for this interval type.
	private final String m_abbreviation; // short string representation of this interval type.
	private final int m_timeCategory; // constant for date time interval type (DAY, TIME, etc..)

	static {
		m_nameToIntervalMap.put(new String("ANNUAL"), YEAR);
		m_nameToIntervalMap.put(new String("ANNUALLY"), YEAR);
		m_nameToIntervalMap.put(new String("ANNUALS"), YEAR);
		m_nameToIntervalMap.put(new String("DAY"), DAY);
		m_nameToIntervalMap.put(new String("DAILY"), DAY);
		m_nameToIntervalMap.put(new String("DAYS"), DAY);
		m_nameToIntervalMap.put(new String("HOUR"), HOUR);
		m_nameToIntervalMap.put(new String("HOURLY"), HOUR);
		m_nameToIntervalMap.put(new String("HOURS"), HOUR);
		m_nameToIntervalMap.put(new String("HR"), HOUR);
		m_nameToIntervalMap.put(new String("MONTH"), MONTH);
		m_nameToIntervalMap.put(new String("MONTHLY"), MONTH);
		m_nameToIntervalMap.put(new String("MONTHS"), MONTH);
		m_nameToIntervalMap.put(new String("MON"), MONTH);
		m_nameToIntervalMap.put(new String("MINUTE"), MINUTE);
		m_nameToIntervalMap.put(new String("MINUTES"), MINUTE);
		m_nameToIntervalMap.put(new String("MIN"), MINUTE);
		m_nameToIntervalMap.put(new String("NONE"), NONE);
		m_nameToIntervalMap.put(new String("OBS"), OBS);
		m_nameToIntervalMap.put(new String("QTR"), QTR);
		m_nameToIntervalMap.put(new String("QUARTER"), QTR);
		m_nameToIntervalMap.put(new String("QUARTERLY"), QTR);
		m_nameToIntervalMap.put(new String("QUARTERS"), QTR);
		m_nameToIntervalMap.put(new String("QTRLY"), QTR);
		m_nameToIntervalMap.put(new String("QTRS"), QTR);
		m_nameToIntervalMap.put(new String("SECOND"), SECOND);
		m_nameToIntervalMap.put(new String("SECONDS"), SECOND);
		m_nameToIntervalMap.put(new String("SEC"), SECOND);
		m_nameToIntervalMap.put(new String("SEMIMONTH"), SEMIMON);
		m_nameToIntervalMap.put(new String("SEMIMONTHLY"), SEMIMON);
		m_nameToIntervalMap.put(new String("SEMIMONTHS"), SEMIMON);
		m_nameToIntervalMap.put(new String("SEMIMON"), SEMIMON);
		m_nameToIntervalMap.put(new String("SEMIYEAR"), SEMIYEAR);
		m_nameToIntervalMap.put(new String("SEMIYEARLY"), SEMIYEAR);
		m_nameToIntervalMap.put(new String("SEMIYEARS"), SEMIYEAR);
		m_nameToIntervalMap.put(new String("SEMIYR"), SEMIYEAR);
		m_nameToIntervalMap.put(new String("SEMIANNUAL"), SEMIYEAR);
		m_nameToIntervalMap.put(new String("SEMIANN"), SEMIYEAR);
		m_nameToIntervalMap.put(new String("TENDAY"), TENDAY);
		m_nameToIntervalMap.put(new String("WEEK"), WEEK);
		m_nameToIntervalMap.put(new String("WEEKLY"), WEEK);
		m_nameToIntervalMap.put(new String("WEEKS"), WEEK);
		m_nameToIntervalMap.put(new String("WEEKDAY"), WEEKDAY);
		m_nameToIntervalMap.put(new String("WEEKDAYS"), WEEKDAY);
		m_nameToIntervalMap.put(new String("YEAR"), YEAR);
		m_nameToIntervalMap.put(new String("YEARLY"), YEAR);
		m_nameToIntervalMap.put(new String("YEARS"), YEAR);
		m_nameToIntervalMap.put(new String("YR"), YEAR);
	}

	/**
	 * Default constructor for DateTimeIntervalType.
	 */
	private DateTimeIntervalType() {
		this.m_legacyCode = 0;
		this.m_abbreviation = null;
		this.m_timeCategory = 0;
	}

	/**
	 * Constructor for DateTimeIntervalType.
	 */
	private DateTimeIntervalType(int legacyCode, String abbreviation, int timeCategory) {
		this.m_legacyCode = legacyCode;
		this.m_abbreviation = abbreviation;
		this.m_timeCategory = timeCategory;
	}

	/** return integer value of date/time interval */
	private int intValue() {
		return m_legacyCode;
	}

	/** return string value associated with an date time interal */
	protected String stringValue() {
		return m_abbreviation;
	}

	public String toString() {
		return stringValue();
	}

	/** check for equivalent DateTimeIntervalType values. */
	protected int eq(DateTimeIntervalType rhs) {
		// Orders by legacy code, with the same meaning as compareTo: -1, 0 or 1.
		if (intValue() == rhs.intValue()) {
			return 0;
		} else if (intValue() < rhs.intValue()) {
			return -1;
		} else {
			return 1;
		}
	}

	/**
	 * returns true if this is a time category interval ("seconds", "minutes", etc.)
	 */
	public boolean isTime() {
		return m_timeCategory == TIME_CATEGORY_TIME;
	}

	/** returns true if this is a day/week category interval, false if not. */
	protected boolean isDayBase() {
		return m_timeCategory == TIME_CATEGORY_DAY;
	}

	/** returns true if this is a year category interval, false if not. */
	protected boolean isYearBase() {
		return m_timeCategory == TIME_CATEGORY_YEAR;
	}

	/**
	 * Trims and upper-cases the name before the lookup, so "month " matches MONTH. An unknown name
	 * throws instead of returning null.
	 */
	protected static DateTimeIntervalType getTypeForName(String name) throws DateTimeIntervalFormatException {
		name = name.trim();
		name = name.toUpperCase();
		DateTimeIntervalType ret = m_nameToIntervalMap.get(name);
		if (ret == null) {
			throw new DateTimeIntervalFormatException("Interval type specifier not recognized");
		}
		return ret;
	}
}
