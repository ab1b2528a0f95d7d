package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.SASDate;

import java.util.Date;

/**
 * The DateValue class contains a SAS date value.
 *
 */
public class DateValue extends TimingValue {
	/**
	 * isSpecified treats any value at or above this marker as unspecified.
	 */
	private static final long VALUE_UNSPECIFIED = 86198L;

	/**
	 * Creates a new DateValue
	 */
	public DateValue() {
		super();
	}
	/**
	 * Takes a raw SAS date value in days. compareDouble multiplies it by 86400.0 to compare
	 * against datetime seconds.
	 */
	public DateValue (double value) {
		super();
		_value = value;
	}
	/**
	 * Creates a new DateValue and initializes it with an equivalent SAS date value
	 * @param date date
	 */
	public DateValue(Date date) {
		super();
		_value = SASDate.toSASDate(date,true);
	}

	/**
	 * Returns a new default DateValue, not a copy of this one.
	 */
	public DateValue getInstance() {
		return new DateValue();
	}

	/**
	 * Returns the string representation of this value in SAS date format (ex: '25jun00'd)
	 * @return Returns null if this event is unspecified
	 */
	public String toString() {
		// NaN or a value at or above VALUE_UNSPECIFIED yields null.
		return (!isSpecified()) ? null : SASDate.dateLiteralFromDouble(_value);
	}

	/**
	 * Returns the SAS date value or null if this object has not been specified (i.e. isSpecified() == false)
	 * @return Returns the SAS date value as a {@link Double}
	 */
	public Object getValue() {
		// NaN or a value at or above VALUE_UNSPECIFIED maps to null.
		return (!isSpecified()) ? null : new Double(_value);
	}

	/**
	 * Returns the SAS date value as a {@link Date}
	 * @return the SAS date value as a {@link Date} or null if not specified
	 */
	public Date getDateValue() {
		return SASDate.fromSASDate(_value);
	}

	/**
	 * Returns true if this DateValue is specified. A DateValue is considered to be unspecified if
	 * it has a NaN value or a value at or above the unspecified marker.
	 * @return true if this value is valid.
	 */
	public boolean isSpecified() {
		// NaN is tested first because NaN fails every comparison and would otherwise count as
		// specified.
		if (Double.isNaN(_value))
		{
			return false;
		}
		else if (_value >= VALUE_UNSPECIFIED)
		{
			return false;
		}
		return true;
	}

	/**
	 * Sets this TimingValue to the unspecified state.
	 */
	public void setToUnspecified() {
		// This stores 86400.0 rather than VALUE_UNSPECIFIED. It is above the marker, so
		// isSpecified() is false only because that check uses >=.
		_value = 86400.0;
	}

	/**
	 * Return true if the two objects are of the same type
	 */
	public boolean sameTypeAs(Object object) {
		// Only DateValue or a subclass qualifies. A DateTimeValue never does.
		return (object instanceof DateValue);
	}
	/**
	 * This complicated method fulfills several requirements:
	 * <ol>
	 *   <li> Fulfill the requirement of interface {@link Comparable} of
	 *        returning:
	 *     <ul>
	 *       <li> -1 if the first object (this) is "less than" the second
	 *           object (obj)
	 *       <li> 0 if the first object (this) "equals" the second object
	 *            (obj)
	 *       <li> +1 if the first object (this) is "greater than" the
	 *           second object (obj)
	 *     </ul>
	 *   <li> Allow sorting with an opportunity to use Arrays and TreeMaps
     *   <li> Be transitive
	 * </ol>
	 * "0" is only returned when the two values are exactly the same.
	 * <p>
	 *   This method is used in sorting and for equality testing.
	 * <p>
	 * Caveat:  there are time zone differences between DateTime and
	 * Date values (and timezones in general). As a result, the comparison
 	 * may not always return 0 when you might expect it to do so.
	 *
	 * @param obj the object to compare this to
	 *
     * @exception NullPointerException when obj is null
     * @exception ClassCastException when obj is not a DateTimeValue or a DateValue
     *     (or a subclass of these)
     */
	public int compareTo(Object obj) {
		// diff is truncated toward zero only against a DateTimeValue. Two DateValues (3.5 and
		// 3) compare exactly.
		double diff = compareDouble(obj);
		int result = ((diff > 0) ? 1 : ((diff < 0) ? -1 : 0));
		return result;
	}
	/*
	 * Compares all of the TimingValues (no matter which type) as a double.
	 */
	private double compareDouble(Object obj) {
		double diff = Double.NaN;
		// Look for null pointer
		if (obj == null)
		{
			// Only compareTo reaches this, since DateValue.equals does its own null check.
			throw new NullPointerException("Cannot compare DateValue with a null object");
		}
		// Check for the simple case
		if (obj instanceof DateTimeValue)
		{
			// Scales days to seconds first. For example, DateValue 2 against DateTimeValue
			// 172800.0 gives 0.
			diff = this._value*86400.0 - ((DateTimeValue)obj).getNumericValue();
		}
		else if (obj instanceof DateValue)
		{
			return this._value - ((DateValue)obj).getNumericValue();
		}
		else
		{
			// Any type other than DateValue and DateTimeValue cannot be ordered against a
			// DateValue.
			throw new ClassCastException("Cannot compare DateValue with " + obj.getClass().getName());
		}
		// Truncates toward zero, so fractions below one second against a DateTimeValue
		// give 0.
		diff = (diff < 0) ? Math.ceil(diff) : Math.floor(diff);
		return diff;
	}

    /**
     * Returns true when obj is a DateValue holding exactly the same value.
     *
     * @param obj the object to compare this to
     *
     * @return true if the two objects are exactly the same value.
     */
    public boolean equals(Object obj) {
		// Check quickly
    	if (obj == this)
		{
			return true;
		}
		// Do the normal checks
    	if (obj == null)
		{
			return false;
		}
		if (! (obj instanceof DateValue))
		{
			// A DateTimeValue is never equal here, even when compareTo returns 0 for it.
			return false;
		}
		// Compare the values
		DateValue dv = (DateValue)obj;
		double d1 = dv.getNumericValue();
		double diff = d1 - _value;
		// Exact comparison with no truncation, so 3.5 and 3 are unequal here though compareTo
		// returns 0.
		return diff == 0.0;
    }

    public int hashCode() {
		int result = 17;
		// Hashes the full bit pattern of the double, folding the upper 32 bits into the lower 32.
		long lv = Double.doubleToLongBits(_value);
		result = (int)(lv ^ (lv >>> 32));
		return result;
    }

}
