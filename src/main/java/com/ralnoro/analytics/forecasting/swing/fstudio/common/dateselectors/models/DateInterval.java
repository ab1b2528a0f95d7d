package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import java.util.Date;

/**
 * Interface for the calendar date selection panel interval selections
 */
public interface DateInterval {

	/**
	 * Each constant is an index into INTERVAL_NAMES, so a new constant needs its name at the same
	 * position.
	 */
	public static final int YEAR      = 0;                   // Years
	public static final int SEMIYEAR  = 1;                   // Half years
	public static final int QTR       = 2;                   // Quarters
	public static final int MONTH     = 3;                   // Months
	public static final int SEMIMONTH = 4;                   // Half months
	public static final int TENDAY    = 5;                   // 10-day intervals
	public static final int WEEK      = 6;                   // Weeks
	public static final int WEEKDAY   = 7;                   // days, given weekends
	public static final int DAY       = 8;                   // Days
	public static final int HOUR      = 9;                   // Hours
	public static final int MINUTE    = 10;                  // Minutes
	public static final int SECOND    = 11;                  // Seconds
	
	/**
	 * Retail intervals continue the same indexing, 12 to 20.
	 */
	public static final int R445MON	  = 12;
	public static final int R454MON   = 13;
	public static final int R544MON   = 14;
	public static final int R445QTR	  = 15;
	public static final int R454QTR   = 16;
	public static final int R544QTR   = 17;
	public static final int R445YR	  = 18;
	public static final int R454YR    = 19;
	public static final int R544YR    = 20;
	
	public static final int WEEKV	  = 21;
	public static final int YEARV	  = 22;

	// Interval names, indexed by the constants above
	public static final String [] INTERVAL_NAMES = new String []
	{
		"YEAR",         // Years
		"SEMIYEAR",     // Half Years
		"QTR",          // Quarters
		"MONTH",        // Months
		"SEMIMONTH",    // Half months
		"TENDAY",       // 10-d intervals
		"WEEK",         // Weekly
		"WEEKDAY",      // Days, given weekends
		"DAY",          // Days
		"HOUR",         // Hours
		"MINUTE",       // Minutes
		"SECOND",        // Seconds

        "R445MON", // retail 4-4-5 months
        "R454MON", // retail 4-5-4 months
        "R544MON", // retail 5-4-4 months
        "R445QTR", // retail 4-4-5 quarters
        "R454QTR", // retail 4-5-4 quarters
        "R544QTR", // retail 5-4-4 quarters
        "R445YR", // retail 4-4-5 years
        "R454YR", // retail 4-5-4 years
        "R544YR", // retail 5-4-4 years
        "WEEKV",
        "YEARV"
    };

    /**
     * Returns one of the constants above.
     */
    public int getType();

    public int getMultiplier();

	public int getShift();

	public Date getDate();

	public TimeElement[] getTimeElements();

}
