package com.ralnoro.analytics.forecasting.client.impl;

import com.ralnoro.analytics.forecasting.client.api.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.client.api.PredefinedTimeInterval;
import com.ralnoro.analytics.timeseries.commons.ResourceUtility;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;
import java.util.ResourceBundle;

/**
 * The class <code>BaseInterval</code> is used internally to represent a base time interval.
 * <br><br>
 * Users should use {@link PredefinedTimeInterval} to obtain a list of predefined <code>BaseTimeInterval</code> objects.
 * 
 * @see BaseTimeInterval
 * @see PredefinedTimeInterval
 */
public class BaseInterval implements BaseTimeInterval, Comparable<BaseTimeInterval>,Serializable {
		
	/**
	 * Changing this value makes serialized forms written by earlier builds of this class fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 3336461136507150167L;

	private String name;
	private String shiftInterval;
	private int seasonality;
	private int maxShift;
	private String format;
	private boolean dateTime;
	private boolean isSimple;
	private int order;
	
	
	/**
	 * Loaded once for the class from the bundle of the BaseTimeInterval package; CustomInterval
	 * reads its label from it too.
	 */
	protected static final ResourceBundle RB = 
		ResourceUtility.getPackageBundle( BaseTimeInterval.class.getPackage() ); 
	
	public BaseInterval() {
		super();
	}
	
	/**
	 * Creates an interval whose date time status is derived from its format.
	 * @param name
	 * @param shiftInterval
	 * @param seasonality
	 * @param maxShift
	 * @param format
	 * @param isSimple
	 * @param order
	 */
	BaseInterval(String name, String shiftInterval, int seasonality,
			int maxShift, String format, boolean isSimple, int order ) {
		super();
		this.name = name;
		this.shiftInterval = shiftInterval;
		this.seasonality = seasonality;
		this.maxShift = maxShift;
		this.format = format;
		this.isSimple = isSimple;
		this.order = order;
		// dateTime stays false when the format is null, empty or unknown to SASFormat.
		if (format!=null && format.length()!=0){
			SASFormat frmt = SASFormat.getInstance(format);
			if (frmt!=null){
				// The check matches the exact runtime class name, so a subclass of that format
				// type counts as not datetime.
				dateTime = frmt.getClass().getName().equals("com.ralnoro.text.DateTimeValue");
			}
		}
	}
	
	/**
	 * Constructor
	 * @param name interval name
	 * @param shiftInterval shift interval definition string
	 * @param seasonality seasonality
	 * @param maxShift maxShift
	 * @param format format string
	 * @param isDateTime true if it is interpreted as SAS DateTime value
	 * @param isSimple true if this is a simple time interval 
	 * @param order order its sequence
	 */
	public BaseInterval(String name, String shiftInterval, int seasonality,
			int maxShift, String format, boolean isDateTime, boolean isSimple, int order ) {
		super();
		this.name = name;
		this.shiftInterval = shiftInterval;
		this.seasonality = seasonality;
		this.maxShift = maxShift;
		this.format = format;
		this.dateTime = isDateTime;
		this.isSimple = isSimple;
		this.order = order;
	}

	/**
	 * Retrieves interval name
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets interval name
	 * @param name interval name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Retrieves shift interval
	 * @return shift interval
	 */
	public String getShiftInterval() {
		return shiftInterval;
	}

	/**
	 * Sets shift interval
	 * @param shiftInterval shift interval
	 */
	public void setShiftInterval(String shiftInterval) {
		this.shiftInterval = shiftInterval;
	}

	/**
	 * Retrieves seasonality
	 * @return seasonality
	 */
	public int getSeasonality() {
		return seasonality;
	}

	/**
	 * Sets seasonality
	 * @param seasonality
	 */
	public void setSeasonality(int seasonality) {
		this.seasonality = seasonality;
	}

	/**
	 * Retrieves max shift
	 * @return maxShift
	 */
	public int getMaxShift() {
		// A maxShift of 0 means unset: use the predefined interval of the same name, or 1 when
		// there is no name or no match.
		if (maxShift==0) {
	        int max = 1;
			if (name!=null) {
              BaseTimeInterval bti = PredefinedTimeInterval.getBaseIntervalNamed(name);
              if (bti!=null) {
                  max = bti.getMaxShift();
              }
		    }
	        return max;
			
		} else {
			return this.maxShift;
		}
	}

	/**
	 * Sets max shift
	 * @param maxShift max shift
	 */
	public void setMaxShift(int maxShift) {
		this.maxShift = maxShift;
	}

	/**
	 * Retrieves format string
	 * @return format
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * Sets format String
	 * @param format
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * Retrieves date time status
	 * @return isDateTime
	 */
	public boolean isDateTime() {
		return dateTime;
	}
	
	public boolean getDateTime() {
		return dateTime;
	}

	/**
	 * Sets date time status
	 * @param isDateTime date time status
	 */
	public void setDateTime(boolean isDateTime) {
		this.dateTime = isDateTime;
	}

	/**
	 * Retrieves simple interval status
	 * @return isSimple
	 */
	public boolean getIsSimpl() {
		return isSimple;
	}
	
	public boolean isNone(){
	    // Requires a non-null name; the comparison ignores case.
	    return name.equalsIgnoreCase(PredefinedTimeInterval.NONE.toString());
	}

	/**
	 * Sets simple interval status
	 * @param isSimpl simple interval status
	 */
	public void setIsSimpl(boolean isSimpl) {
		this.isSimple = isSimpl;
	}

	/**
	 * Retrieves order
	 * @return order
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * Sets order
	 * @param order order
	 */
	public void setOrder(int order) {
		this.order = order;
	}
	
	/*
	 * A BaseInterval for DAY created from a TimeZone and 
	 * a DAY instance are expected to be equal
	 */
	@Override
	public boolean equals(Object obj){
		// Every field except maxShift takes part, and name, format and shiftInterval must be
		// non-null on this instance.
		if (obj==null) return false;
		if (!(obj instanceof BaseInterval)){
			return false;
		}
		BaseInterval interval = (BaseInterval) obj; 
		if (interval==this) return true;
		if (!this.name.equals(interval.name)) return false;
		// (!a) == b holds exactly when the two flags differ.
		if (!this.dateTime == interval.dateTime) return false;
		if (!this.isSimple == interval.isSimple) return false;
		if (!this.format.equals(interval.format)) return false;
		if (!this.shiftInterval.equals( interval.shiftInterval )) return false;
		if(this.seasonality != interval.seasonality) return false;
		//the order may vary but if not the same the intervals are not equal:
		if (this.order != interval.order) return false;
        return true;
	}
	
	@Override
	public int hashCode(){
		int result = (name==null) ? 0 : name.hashCode();
		result = 31*result + (dateTime ? 1 : 0);
		result = 31*result + (isSimple ? 1 : 0);
		result = 31*result + ((format==null) ? 0 : format.hashCode());
		result = 31*result + ((shiftInterval==null) ? 0 : shiftInterval.hashCode());
		result = 31*result + seasonality;
		result = 31*result + order;
		return result;
	}
	
	
	/**
	 * @return The localized (displayable) name of this BaseTimeInterval. 
	 */
	public String getLocalizedName(){
		// The key is built from the name, e.g. "DAY" gives "BaseTimeInterval.DAY.label.txt"; a
		// missing key makes ResourceBundle throw MissingResourceException.
		return RB.getString( 
				"BaseTimeInterval."+ getName() + ".label.txt" );
	}
	
	/**
	 * Checks if this interval is the same as as PredefinedTimeInterval.
	 * 
	 * @param bti
	 * @return true if the intervals are the same, false otherwise
	 */
	public boolean equals(PredefinedTimeInterval bti){
		// This overload is chosen only when the argument's static type is PredefinedTimeInterval,
		// and it ignores seasonality, order and maxShift.
		if (bti==null) return false;
		BaseInterval interval = bti.interval(); 
		if (!this.name.equals(interval.getName())) return false;
		if (!this.dateTime == interval.dateTime) return false;
		if (!this.format.equals(interval.getFormat())) return false;
		if (!this.shiftInterval.equals( interval.getShiftInterval() )) return false;
		if (!this.isSimple == interval.getIsSimpl()) return false;
		
		return true;
	}
	
	
	/**
	 * Implements the <code>Comparable</code> interface.
	 * <br>
	 * A BaseInterval is natural ordering is its order.
	 * @param interval The Interval being compared.
	 * @return -1 if this Interval's order is lower than interval's order
	 *          1 if this Interval's order is greater interval's order
	 *          0 if they are equal.
	 */
	public int compareTo( BaseTimeInterval interval ) {		
		// Only order is compared, so intervals with different names but the same order compare as
		// 0.
		if( this.order < interval.getOrder() ) {
			return -1;
		} else if( this.order > interval.getOrder() ) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Implementation of the <code>Comparable</code> interface.
	 * @param bi2 the BaseInterval being compared with this one
	 * @return -1 if this Interval's order is lower than interval's order
	 *          1 if this Interval's order is greater interval's order
	 *          0 if they are equal.
	 */	
	public int compareTo( BaseInterval bi2 ){
		// The cast selects the BaseTimeInterval overload; without it this call would resolve to
		// itself and recurse.
		return this.compareTo((BaseTimeInterval)bi2);
	}

	/**
	 * Checks if this `struct' is less than another `struct'
	 * @param interval - another `struct' to compare with
	 * @return true if `this' is less than `interval'
	 */
	public boolean isLessThan( BaseTimeInterval interval ){
		return compareTo( interval ) < 0;
	}
	
	
	/**
	 * 
	 * @return a string representation of this BaseInterval
	 */
	public String toString() {
		// Returns null when no name has been set.
		return this.name;
	}
    
}
