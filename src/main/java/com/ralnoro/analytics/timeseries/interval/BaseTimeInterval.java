/*
 * Declares the properties of a base time interval, with getter/setter pairs for its name, order,
 * seasonality, display formats, date-time flag, maximum shift and shift interval. It also has
 * methods that rank one interval against another and report the NONE case.
 */
package com.ralnoro.analytics.timeseries.interval;

/**
 * Describes a time-interval.
 */
public interface BaseTimeInterval {
    String getName();
    void setName(String name);
    int getOrder();
    void setOrder(int order);
    int getSeasonality();
    void setSeasonality(int seasonality);
    String getFormat();
    void setFormat(String format);
    String getDtFormat();
    void setDtFormat(String dtformat);
    boolean isDateTime() ;
    void setDateTime(boolean isDateTime);
    /**
     * Implementations decide how intervals are ordered; isLessThan is declared separately from
     * compareTo.
     */
    int compareTo(BaseTimeInterval other);
    boolean isLessThan(BaseTimeInterval other);
    String getLocalizedName();
    int getMaxShift() ;
    void setMaxShift(int maxShift) ;
    String getShiftInterval() ;
    void setShiftInterval(String shiftInterval);
	boolean isNone();
	boolean getIsSimpl();
	void setIsSimpl(boolean b);
}
