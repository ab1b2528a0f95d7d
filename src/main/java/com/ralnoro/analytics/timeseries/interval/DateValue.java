/*
 * Wraps a SAS date value, a count of days held in the inherited _value, and orders it against
 * other dates or against DateTimeValue seconds by scaling its own days by 86400. compareTo
 * truncates the difference toward zero, but equals needs another DateValue holding exactly the
 * same number. For example, 10.9 and 10.0 compare as 0 yet are not equal. NaN, or any value at or
 * above VALUE_UNSPECIFIED, counts as unspecified.
 */
package com.ralnoro.analytics.timeseries.interval;

import com.ralnoro.analytics.timeseries.interval.impl.SASDate;

import java.util.Date;

/**
 * Represents a Time ID variable that contains SAS date values.
 * 
 * A value at or above VALUE_UNSPECIFIED counts as unspecified.
 *
 */
public class DateValue extends TimingValue {

    private static final long serialVersionUID = 1L;
	public DateValue() {
		
	}
	
	public DateValue(double value) {
		_value = value;
	}
	
	public DateValue(Date date) {
        _value = SASDate.toSASDate(date, true);
    }
	
	public DateValue getInstance() {
		return new DateValue();
	}

	public String toString() {
		// For NaN this returns null instead of a date literal.
		return Double.isNaN(_value) ? null : SASDate.dateLiteralFromDouble(_value);
	}
	
	public Object getValue() {
		return Double.isNaN(_value) ? null : Double.valueOf(_value);
	}
	
	public java.util.Date getDateValue() {
		return SASDate.fromSASDate(_value);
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
		// 86400.0 lies above VALUE_UNSPECIFIED, so isSpecified reports false afterwards, while
		// getValue still returns the number.
		_value = 86400.0;
	}
	
	public boolean sameTypeAs (Object object) {
		return (object instanceof DateValue);
	}
	
	public int compareTo(TimingValue tv) {
        double diff = compareDouble(tv);
        int result = (diff > 0) ? 1 : (diff < 0) ? -1 : 0;
        return result;
	}
	
    private double compareDouble(Object obj) {
        double diff = Double.NaN;
        
        if (obj == null) {
            throw new NullPointerException("Cannot compare DateValue with a null object");
        }
        else if (obj instanceof DateTimeValue) {
            // Date 2 becomes 172800 seconds; against a date-time of 172799.5 the difference 0.5
            // floors to 0, so the two rank equal.
            double d1 = _value * 86400.0;
            double d2 =  ((DateTimeValue) obj).getNumericValue();
            diff = d1 - d2;
        }
        else if (obj instanceof DateValue) {
            double d1 =   ((DateValue) obj).getNumericValue();
            diff = _value - d1;
        }
        else {
            throw new ClassCastException("Cannot compare DateValue with " + obj.getClass().getName());
        }
       
        diff = (diff < 0) ? Math.ceil(diff) : Math.floor(diff);
        return diff;
    }	
	

	public boolean equals (Object obj) {
		if (obj == this) {
			return true;
		}
		
		if (obj == null) {
			return false;
		}
		
		if (!(obj instanceof DateValue)) {
			return false;
		}
		
		DateValue dv = (DateValue) obj;
		
		double d1 = dv.getNumericValue();
		double diff = d1 - _value;
		return (diff == 0);
	}
	

    public int hashCode() {
        int result = 17;
        // The hash uses the exact bit pattern, which matches the exact comparison in equals.
        long lv = Double.doubleToLongBits(_value);
        result = (int) (lv ^ (lv >>> 32));
        return result;
    }

	private static final long VALUE_UNSPECIFIED = 86198L;
}
