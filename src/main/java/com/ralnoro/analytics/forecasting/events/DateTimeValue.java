package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.SASDate;

import java.util.Date;

/**
 * The DateTimeValue class contains a SAS datetime value.
 */
public class DateTimeValue extends TimingValue {

	/**
	 * Marker for the unspecified state. setToUnspecified stores exactly this value, and
	 * isSpecified treats any value at or above it as unspecified, so the two must stay in step.
	 */
	private static final long VALUE_UNSPECIFIED = 7464960000L;

	/**
	 * Creates a new DateTimeValue. Use the {@link com.ralnoro.analytics.forecasting.SASDate}
	 * class to convert java.util.Date values to and from a SAS datetime value.
	 *
	 * @see com.ralnoro.analytics.forecasting.SASDate
	 */
	public DateTimeValue() {
		super();
	}
	/**
	 * Takes a raw SAS datetime value in seconds with no range check. A value at or above
	 * VALUE_UNSPECIFIED gives an unspecified object.
	 */
	public DateTimeValue (double value) {
		super();
		_value = value;
	}


	public String toString() {
		return SASDate.dateTimeLiteralFromDouble(_value);
	}

	/**
	 * Creates a new DateTimeValue and initializes it with an equivalent SAS Datetime value
	 * @param date date
	 */
	public DateTimeValue(Date date) {
		super();
		_value = SASDate.toSASDateTime(date);
	}

	/**
	 * Returns a new default DateTimeValue, not a copy of this one.
	 */
	public DateTimeValue getInstance() {
		return new DateTimeValue();
	}

	/**
	 * Returns the SAS Datetime value or null if this object has
	 * not been specified (i.e. isSpecified() == false).
	 *
	 * @return Returns the SAS Datetime value as a {@link Double} (if specified)
	 */
	public Object getValue() {
		// NaN and any value at or above VALUE_UNSPECIFIED map to null.
		return (isSpecified()) ? new Double(_value) : null;
	}

	/**
	 * Returns the SAS Datetime value as a {@link java.util.Date}.
	 *
	 * @return the SAS Datetime value as a {@link java.util.Date} or null if not specified
	 */
	public Date getDateValue() {
		return SASDate.fromSASDateTime(_value);
	}

	/**
	 * Returns true if this DateTimeValue is specified. A DateTimeValue is
	 * considered to be unspecified if it has a NaN value or a value at or
	 * above the unspecified marker.
	 *
	 * @return true if this value is valid.
	 */
	public boolean isSpecified() {
		// NaN must be tested first because every comparison with NaN is false. Without this test a
		// NaN would pass the marker check and count as specified.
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
		// Stores the marker rather than NaN; getValue() returns null afterwards.
		_value = VALUE_UNSPECIFIED;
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
	 *
 	 * "0" is only returned when the two values are exactly the same.
	 * <p>
	 *   This method is used in sorting and for equality testing.
	 * <p>
	 * Caveat:  there are time zone differences between DateTime and
	 * Date values (and timezones in general). As a result, the comparison
 	 * may not always return 0 when you might expect it to do so.
	 *
	 * @param obj the object to compare this to
     * @exception NullPointerException when obj is null
     * @exception ClassCastException when obj is not a DateTimeValue or a DateValue
     *     (or a subclass of these)
      */
	public int compareTo(Object obj) {
		// diff has already been truncated toward zero. For example, 100.4 compared with 100.0
		// gives 0.4, which truncates to 0, so this returns 0.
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
			// An explicit NullPointerException keeps the Comparable contract. equals() catches it
			// and returns false.
			throw new NullPointerException("Cannot compare DateTimeValue with a null object");
		}
		// Check for the simple case
		if (obj instanceof DateValue)
		{
			// Convert the date to seconds before comparing
			diff = this._value - ((DateValue)obj).getNumericValue()*86400.0;
		}
		else if (obj instanceof DateTimeValue)
		{
			// Both values are in seconds here, so they are subtracted directly.
			diff = this._value - ((DateTimeValue)obj).getNumericValue();
		}
		else
		{
			// equals() catches this exception and falls back to super.equals for other types.
			throw new ClassCastException("Cannot compare DateTimeValue with " + obj.getClass().getName());
		}
		// Truncates toward zero, so values less than one second apart give 0 (0.6 becomes 0, and
		// -0.6 becomes -0.0, which equals 0.0). A DateValue is scaled first: DateValue 2 against
		// DateTimeValue 172800.5 gives -0.5, which truncates to 0.
		diff = (diff < 0) ? Math.ceil(diff) : Math.floor(diff);
		return diff;
	}
	/*
	 * Performs the comparison similar to equals(), comparing exact values
	 * of two DateTimeValues.
	 */
	public boolean equalsX (Object obj) {
		// Check for the simple case
		if (obj instanceof DateTimeValue)
		{
			// Exact match with no truncation, so 100.0 and 100.4 are unequal here although
			// equals() treats them as equal. A DateValue is not converted and goes to
			// super.equals.
			return (obj == null) ? false
					: (_value == ((DateTimeValue)obj).getNumericValue());
		}
		else
		{
			return super.equals(obj);
		}
	}
	/*
	 * Performs the comparison similar to equals(). A DateValue is converted
	 * to seconds and matches when the difference is less than one second.
	 */
	public boolean equalsY (Object obj) {
		// A DateValue is converted to seconds before comparing, unlike in equalsX.
		if (obj instanceof DateValue)
		{
			double diff = ((DateValue)obj).getNumericValue()*86400.0 - _value;
			// The cast to long truncates toward zero, so any difference strictly between -1 and 1
			// second counts as equal. For example, 0.9 and -0.9 both become 0.
			long ld = (long)diff;
			return (ld == 0L) ? true : false;
		}
		else if (obj instanceof DateTimeValue)
		{
			return (obj == null) ? false
					: (_value == ((DateTimeValue)obj).getNumericValue());
		}
		else
		{
			// Any other type is decided by TimingValue.equals.
			return super.equals(obj);
		}
	}
    /**
     * This method fulfills two requirements:
     * <ol>
     *    <li> Give intuitively correct results
     *    <li> When computing the difference between the two timing objects
     *         as doubles, if the return value is 0.0, then return true.
     *         Otherwise return false.
     * </ol>
     * <p>
     * Math.floor() is used to "widen" the double to get an exact 0.
     *
     * @param obj the object to compare this to
     *
     * @return true if the two objects are exactly the same value.
     */
	public boolean equals(Object obj) {
		// Shares compareDouble with compareTo, so a DateValue and a DateTimeValue at the same
		// second are equal, and sub-second differences are ignored.
		try{
			double diff = compareDouble(obj);
			return (diff == 0.0);
		}
		catch (ClassCastException cce) {
			// Types other than DateValue and DateTimeValue are decided by the superclass.
			return super.equals(obj);
		}
		catch (NullPointerException npe) {
			// Object.equals must return false for null rather than throw.
			return false;
		}
	}

    /**
     * Computes a hashcode to identify the object for putting it into a
     * collection such as a HashSet or HashMap, based on the whole-second
     * part of the value.
     *
     * @return the hashcode for this object.
     */
	public int hashCode() {
		int result = 17;
		// The cast to long keeps the whole-second part, truncating toward zero (12.7 becomes 12).
		// The next line folds the upper 32 bits into the lower 32.
		long lv = (long)_value;
		result = (int)(lv ^ (lv >>> 32));
		return result;
	}
	/**
	 * Return true if the two objects are of the same type
	 */
	public boolean sameTypeAs(Object object) {
		// Only DateTimeValue or a subclass qualifies, so a DateValue at the same instant is not
		// the same type.
		return (object instanceof DateTimeValue);
	}

}
