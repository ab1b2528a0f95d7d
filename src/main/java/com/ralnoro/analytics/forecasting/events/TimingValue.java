package com.ralnoro.analytics.forecasting.events;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * This base class encapsulates the timing specification for defining an event. 
 */

public abstract class TimingValue implements Comparable, Serializable
{

	/**
	 * Constant to indicate that the value of this object should be interpreted as a SAS date.
	 */
	public static final int VALUE_TYPE_SASDATE = 0;

	/**
	 * Constant to indicate that the value of this object should be interpreted as a SAS datetime.
	 */
	public static final int VALUE_TYPE_SASDATETIME = 1;

	/**
	 * Constant to indicate that the value of this object should be interpreted as a SAS time (without date).
	 */
	public static final int VALUE_TYPE_SASTIME = 2;

	/**
	 * Constant to indicate that the value of this object should be interpreted as a 1-based numeric observation.
	 */
	public static final int VALUE_TYPE_OBS = 3;

	/**
	 * Constant to indicate that the value of this object should be interpreted as a keyword data/time value.
	 */
	public static final int VALUE_TYPE_KEYWORD = 4;
        /**
         * Creates the holiday keywords.
         * 
         * @return Created holiday keywords array.
         */
        private static String[] createHolidayKeywords(){
            
            String []keywords = {
			"EASTER", "THANKSGIVING", "BOXING", "CANADA", "CHRISTMAS", "FATHERS", "HALLOWEEN",
			"USINDEPENDENCE", "LABOR", "MEMORIAL", "MOTHERS", "NEWYEAR", "THANKSGIVINGCANADA",
			"VALENTINES", "VICTORIA", "CANADAOBSERVED"
            };
            // KeywordTimingValue searches these with Arrays.binarySearch, which needs sorted
            // input. An unsorted array would miss valid keywords.
            Arrays.sort(keywords);
            return keywords;
        }
        /**
         * Creates date keywords.
         * 
         * @return Created date keywords array.
         */
        private static String[] createDateKeywords(){
            String []keywords = {
			"SECOND", "MINUTE", "HOUR", "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY",
			"FRIDAY", "SATURDAY", "WEEK", "TENDAY", "SEMIMONTH", "JANUARY", "FEBRUARY", "MARCH",
			"APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER",
			"QTR", "SEMIYEAR"
            };
            Arrays.sort(keywords);
            return keywords;
        }
        
        /**
         * These are initialized during class initialization, before any subclass static field
         * reads them through the getters.
         */
        private static String[] HOLIDAY_KEYWORDS = createHolidayKeywords();
        private static String[] DATE_KEYWORDS = createDateKeywords();
        
        
        /**
         * Returns the shared array itself. Callers must not modify or reorder it, because lookups
         * depend on its order.
         */
        public static String[] getHolidayKeywords(){
            return HOLIDAY_KEYWORDS;
        }
        
        public static String[] getDateKeywords(){
            return DATE_KEYWORDS;
        }
        
        /**
         * Keyword subclasses use _keyword and numeric ones use _value; null and NaN mark the
         * unspecified state.
         */
        String _keyword = null;
        double _value = Double.NaN;
	
	TimingValue(){};
	
	public TimingValue(double value){
            
            _value = value;
        }
	
	/**
	 * Stores the keyword as given, without the uppercasing and validation that
	 * KeywordTimingValue.setValue applies.
	 */
	public TimingValue(String keyword){
            
            _keyword = keyword;
        }
	
	/**
	 * Creates an instance of a timing value subclass.
         * 
	 * @return TimingValue instance instance of the subclass of the {@link TimingValue}
	 */
        public abstract TimingValue getInstance();

	/**
	 * Returns the underlying value associated with this object. This may be a String, Double, or Date.
         * 
	 * @return Object containing the underlying value.
	 */
        public abstract Object getValue();
        
        public abstract boolean isSpecified();
        
        public abstract void setToUnspecified();

	/**
	 * Returns the underlying value as a date. 
	 *
	 * @return Value as a Date object.
	 */
        public Date getDateValue() {
            // The base version returns null. Only subclasses that override it supply a date.
            return null;
        }
	/**
	 * Returns the underlying value as a double. 
	 * @return Value as a double.
	 */
        public double getNumericValue() {
            return _value;
        }
         /**
	 * Returns the underlying value as a String (keyword). 
	 * @return Keyword.
	 */
        public String getStringValue() {
            return _keyword;
        }
	
	public abstract int compareTo(Object object);
                
        
        /**
         * Returns null when the values are equal and a description otherwise. A null argument
         * always yields a description.
         */
        public String compare(TimingValue timingValue) {
            if (timingValue == null)
                return "TimingValue compare: " + this +" vs. "+(Object) null;
            else
                return equals(timingValue) ? null : "TimingValue compare: " + this +" vs. "+timingValue;
        }
	
	@Override
	public abstract int hashCode();
	
	public abstract boolean sameTypeAs(Object object);
}
