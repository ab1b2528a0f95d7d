/*
 * Wraps a SAS date-time value, a count of seconds held in the inherited _value, and compares it
 * with other date-time values or with DateValue days, which are scaled by 86400. NaN, or any value
 * at or above VALUE_UNSPECIFIED, counts as unspecified, and setToUnspecified stores that
 * threshold. compareTo and equals share compareDouble, which truncates the difference toward zero.
 */
package com.ralnoro.analytics.timeseries.interval;

import com.ralnoro.analytics.timeseries.interval.impl.SASDate;

import java.util.Date;

/**
 * Represents a Time ID variable that contains SAS date-time values.
 * 
 * If the Time ID value is unspecified, then the double value is set to VALUE_UNSPECIFIED.
 */
public class DateTimeValue extends TimingValue {

    private static final long serialVersionUID = 1L;
    
	public DateTimeValue() {
	}

	public DateTimeValue(double value) {
		_value = value;
	}
	
	public String toString() {
		return SASDate.dateTimeLiteralFromDouble(_value);
	}
	
	public DateTimeValue(Date date) {
	    _value = SASDate.toSASDateTime(date);
	}
	
	public DateTimeValue getInstance() {
		return new DateTimeValue();
	}

	public Object getValue() {
		// A NaN value is returned as null rather than as a boxed Double.
		return Double.isNaN(_value) ? null : Double.valueOf(_value);
	}
	
	public java.util.Date getDateValue() {
		return SASDate.fromSASDateTime(_value);
	}
	
	public boolean isSpecified() {
		if (Double.isNaN(_value)) {
			return false;
		}
		
		if (_value >= VALUE_UNSPECIFIED) {
			return false;
		}
		
		return true;
	}
	
	public void setToUnspecified() {
		_value = VALUE_UNSPECIFIED;
	}
	
	public int compareTo(TimingValue tv) {
        double diff = compareDouble(tv);
        int result = (diff > 0) ? 1 : (diff < 0) ? -1 : 0;
        return result;
	}
	
	private double compareDouble(Object obj) {
	    double diff = Double.NaN;
	    
	    if (obj == null) {
	        throw new NullPointerException("Cannot compare DateTimeValue with a null object");
	    }
	    else if (obj instanceof DateValue) {
	        // A DateValue counts days, so it is scaled to seconds first: date 1 becomes 86400, and
	        // a date-time of 86400.5 differs from it by 0.5.
	        diff = _value - (((DateValue) obj).getNumericValue() * 86400.0);
	    }
	    else if (obj instanceof DateTimeValue) {
	        diff = _value - ((DateTimeValue) obj).getNumericValue();
	    }
	    else {
	        throw new ClassCastException("Cannot compare DateTimeValue with " + obj.getClass().getName());
	    }
	    // Truncation makes values less than one second apart compare as equal: 100.7 against 100.2
	    // gives 0.5, which floors to 0, and -0.5 ceils to 0.
	    diff = (diff < 0) ? Math.ceil(diff) : Math.floor(diff);
	    return diff;
	}
	
	public boolean equalsX(Object obj) {
	    if (! (obj instanceof DateTimeValue)) {
	        return super.equals(obj);
	        
	    }
	    
	    return obj == null ? false : (_value ==  ((DateTimeValue) obj).getNumericValue());
	}
	
    public boolean equalsY(Object obj) {
        if (obj instanceof DateValue) {
            double diff = (((DateValue) obj).getNumericValue() * 86400.0) - _value;
            // The long cast drops the fraction, so a DateValue within one second of this value
            // counts as equal.
            long ld = (long)diff;
            return ld == 0;
        }
        if (!(obj instanceof DateTimeValue)) {
            return super.equals(obj);
            
        }
        
        return obj == null ? false : (_value ==  ((DateTimeValue) obj).getNumericValue());
    }


	/**
	 * A null argument raises NullPointerException inside compareDouble and yields false; any other
	 * type falls back to Object equality.
	 */
	public boolean equals(Object obj) {
		try {
			return (compareDouble(obj) == 0);
		} 
		catch (ClassCastException cce) {
			return super.equals(obj);
		}
		catch (NullPointerException npe) {
			return false;
		}
	}
	
	public int hashCode() {
		int result = 17;
		// The cast drops fractional seconds, so 100.2 and 100.7 both hash from 100.
		long lv = (long) _value;
		result = (int) (lv ^ (lv >>> 32));
		return result;
	}

	public boolean sameTypeAs (Object object) {
		return (object instanceof DateTimeValue);
	}

	private static final long VALUE_UNSPECIFIED = 7464960000L;    
}
