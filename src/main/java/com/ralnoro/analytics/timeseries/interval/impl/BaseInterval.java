/*
 * Holds the fixed properties of one time interval as a mutable bean: name, shift interval,
 * seasonality, shift limit, two format strings, date-time and simple flags, and a sort order.
 * Equality and hashing use seven of these fields, but ordering uses only the order value, so two
 * unequal intervals can compare as 0. Localized labels come from a resource bundle keyed by the
 * interval name.
 */
package com.ralnoro.analytics.timeseries.interval.impl;

import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;

import java.io.Serializable;
import java.util.ResourceBundle;

public class BaseInterval implements BaseTimeInterval, Comparable<BaseTimeInterval>, Serializable {
    
	private static final long serialVersionUID = 3336461136507150167L;

    private String name;
	
	private String shiftInterval;
	
	private int seasonality;
	
	private int maxShift;
	
	private String format;
	
	private String dtformat;
	
	private boolean dateTime;
	
	private boolean isSimple;
	
	/**
	 * This is the only key for compareTo and isLessThan. NONE uses 0, so it sorts before SECOND's
	 * 1.
	 */
	private int order;
    
    /**
     * Loaded once when the class is initialized. If the bundle cannot be found, ResourceBundle
     * throws MissingResourceException and the class fails to initialize.
     */
    protected static final ResourceBundle RB = ResourceBundle
    		.getBundle("com.ralnoro.analytics.timeseries.interval.impl.resources");
	
	public BaseInterval() {
	}
	
	public BaseInterval(String name, 
	                    String shiftInterval, 
	                    int seasonality, 
	                    int maxShift, 
	                    String format, 
	                    String dtformat,
	                    boolean dateTime,
	                    boolean isSimple,
	                    int order) {
	    this.name = name;
	    this.shiftInterval = shiftInterval;
	    this.seasonality = seasonality;
	    this.maxShift = maxShift;
	    this.format = format;
	    this.dtformat = dtformat;
	    this.dateTime = dateTime;
	    this.isSimple = isSimple;
	    this.order = order;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShiftInterval() {
		return shiftInterval;
	}

	public void setShiftInterval(String shiftInterval) {
		this.shiftInterval = shiftInterval;
	}

	public int getSeasonality() {
		return seasonality;
	}

	public void setSeasonality(int seasonality) {
		this.seasonality = seasonality;
	}

	public int getMaxShift() {
		// A stored 0, as left by the no-argument constructor, is reported as 1. Any other value,
		// such as 7 for WEEK, is returned unchanged.
		return (maxShift == 0)? 1: maxShift;
	}

	public void setMaxShift(int maxShift) {
		this.maxShift = maxShift;
	}

	public String getFormat() {
		return format;
	}
	
	public String getDtFormat() {
		return dtformat;
	}

	public void setFormat(String format) {
		this.format = format;
	}
	
	public void setDtFormat(String dtformat) {
		this.dtformat = dtformat;
	}
	
	public boolean isDateTime() {
		return dateTime;
	}
	
	public boolean getDateTime() {
	    return dateTime;
	}
	
	public void setDateTime( boolean dateTime ) {
	    this.dateTime = dateTime;
	}
	
	public boolean getIsSimpl() {
		return isSimple;
	}
	
	public boolean isNone() {
		// The match is case-insensitive against the NONE constant's name, so "none" and "None"
		// both count.
		return name.equalsIgnoreCase(PredefinedTimeInterval.NONE.toString());
	}
	
	public void setIsSimpl( boolean isSimple ) {
	    this.isSimple = isSimple;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
    
    /**
     * maxShift and dtformat are not compared, so intervals that differ only in those fields are
     * equal.
     */
    public boolean equals(Object obj) {
        if ( obj == null ) return false;
        if ( !(obj instanceof BaseInterval) ) return false;
        BaseInterval bti = (BaseInterval) obj;
        if( bti == this ) return true;
        if( !this.name.equals(bti.name) ) return false; 
        // This parses as (!a) == b, which is true only when the two flags differ.
        if( !this.dateTime == bti.dateTime ) return false;
        if( !this.isSimple == bti.isSimple) return false;
        if( !this.format.equals(bti.format) ) return false;
        if( !this.shiftInterval.equals(bti.shiftInterval) ) return false;
        if( this.seasonality != bti.seasonality ) return false;
        if( this.order != bti.order ) return false;
        return true;        
    }
    
    /**
     * Combines exactly the fields that equals compares, with null strings hashing as 0, so equal
     * intervals get equal hashes.
     */
    public int hashCode() {
        int result = (name == null) ? 0 : name.hashCode();
        result = 31 * result + (dateTime ? 1 : 0);
        result = 31 * result + (isSimple ? 1 : 0);
        result = 31 * result + ((format == null) ? 0 : format.hashCode());
        result = 31 * result + ((shiftInterval == null) ? 0 : shiftInterval.hashCode());
        result = 31 * result + seasonality;
        result = 31 * result + order;
        return result;
    }
    
    public String getLocalizedName () {
        // For example, the name MONTH looks up BaseTimeInterval.MONTH.label.txt. A missing key
        // makes getString throw MissingResourceException.
        return RB.getString ( "BaseTimeInterval." + getName() + ".label.txt" );
    }
    
    /**
     * This overloads equals(Object) rather than overriding it, so it is chosen only when the
     * argument's static type is PredefinedTimeInterval. It checks only name, dateTime, format,
     * shiftInterval and isSimple against the constant's interval, and ignores seasonality and
     * order.
     */
    public boolean equals(PredefinedTimeInterval bti) {
        if ( bti == null ) return false;
        BaseInterval bi = bti.interval();
        if( !this.name.equals(bi.getName()) ) return false; 
        if( !this.dateTime == bi.dateTime ) return false;
        if( !this.format.equals(bi.getFormat()) ) return false;
        if( !this.shiftInterval.equals(bi.getShiftInterval()) ) return false;
        if( !this.isSimple == bi.getIsSimpl()) return false;
        return true;
    }
    
	@Override
    public int compareTo(BaseTimeInterval bti) {
		// For example, MONTH (10) sorts before QTR (14) whatever their names.
		if (this.order < bti.getOrder()) return -1;
		if (this.order > bti.getOrder()) return 1;
		return 0;
	}
	
	public int compareTo(BaseInterval bti) {
		// The cast selects the interface overload, so both paths share one comparison.
		return compareTo((BaseTimeInterval) bti);
	}

	@Override
	public boolean isLessThan(BaseTimeInterval bti) {
		return compareTo(bti)<0;
	}

	public String toString() {
	    return this.name;
	}
}
