package com.ralnoro.analytics.timeseries.interval;

/**
 * Represents a Time ID variable that contains observation number values.
 * 
 * If the Time ID value is unspecified, then the double value is set to NaN.
 *
 */
public class ObservationValue extends TimingValue {

    private static final long serialVersionUID = 1L;
	public ObservationValue() {
	}

	public ObservationValue(double value) {
		_value = value;
	}
	
	public ObservationValue getInstance() {
		return new ObservationValue();
	}
	

	public String toString() {
		// Casting to long truncates toward zero, so 3.9 prints as 3 and NaN prints as 0.
		long longValue = (long) _value;
		return String.valueOf(longValue);
	}
	
	public Object getValue() {
		return Double.isNaN(_value) ? null : Double.valueOf(_value);
	}
	
	public boolean isSpecified() {
		if (Double.isNaN(_value)) {
			return false;
		}
		
		return true;
	}
	
	public void setToUnspecified() {
		_value = Double.NaN;
	}
	
	
	public boolean sameTypeAs(Object object) {
		return (object instanceof ObservationValue);
	}
	public boolean equals(Object obj) {
		if (! (obj instanceof ObservationValue)) {
			return super.equals(obj);
			
		}
		
		// Only an exact numeric match with another ObservationValue is equal; other types go to
		// super.equals.
		return obj == null ? false : (_value ==  ((ObservationValue) obj).getNumericValue());
	}
	
	public int compareTo(TimingValue tv) {
    double result = 0;
		
		if (tv == null) {
			throw new NullPointerException("Cannot compare ObservationValue with a null tv");
		} 
		else if (tv instanceof ObservationValue) {
			// Only the sign of the difference is returned, so 5.0 and 5.6 do not compare as
			// equal.
			result = ((ObservationValue) tv).getNumericValue() - getNumericValue();  
			return (int) Math.signum(result);
		}
		else {
			// Observation numbers cannot be ordered against other TimingValue kinds, so these
			// throw instead.
			throw new ClassCastException("Cannot compare ObservationValue with " + tv.getClass().getName());
		}
	}

    public int hashCode() {
        int result = 17;
        long lv = Double.doubleToLongBits(_value);
        result = (int) (lv ^ (lv >>> 32));
        return result;
    }

}
