/*
 * Declares integer codes 0 through 22, one for each kind of time interval, and the accessors every
 * interval model supplies: a reference date, a multiplier, a shift, and the time elements derived
 * from them.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import java.util.Date;

/**
 * This is a generic interface to be followed by all 
 * time interval implementors like Weekday and Gregorian Week 
 *
 */
public interface DateInterval{
	public static final int YEAR = 0;
    public static final int SEMIYEAR = 1;
    public static final int QTR = 2;
    public static final int MONTH = 3;
    
    public static final int SEMIMONTH = 4;
    public static final int TENDAY = 5;
    public static final int WEEK= 6;
    public static final int WEEKDAY= 7;
    
    public static final int DAY = 8;
    public static final int HOUR = 9;
    public static final int MINUTE = 10;
    public static final int SECOND = 11;
    
    public static final int R445MON = 12;
    public static final int R454MON = 13;
    public static final int R544MON = 14;
    
    public static final int R445QTR = 15;
    public static final int R454QTR = 16;
    public static final int R544QTR = 17;
    
    public static final int R445YR = 18;
    public static final int R454YR = 19;
    public static final int R544YR = 20;
    
    public static final int WEEKV = 21;
    public static final int YEARV = 22;
    
    /**
     * The multiplier and shift are passed unchanged to IntervalPeriodCalculator when implementors
     * compute their periods.
     */
    public int getMultiplier();
    public int getShift();
    public Date getDate();
    /**
     * Implementors build these from the reference date; HourInterval returns one element per hour
     * period of that day.
     */
    public TimeElement[] getTimeElements();
    
    
}
