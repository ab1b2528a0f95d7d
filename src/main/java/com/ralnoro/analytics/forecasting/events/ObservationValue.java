package com.ralnoro.analytics.forecasting.events;

public class ObservationValue extends TimingValue {

    /**
     * Leaves _value as NaN, which isSpecified reports as unspecified and getValue returns as null.
     */
    public ObservationValue() {

    }

    /**
     * Constructs an ObservationValue object.
     * @param value An observation value
     */
    public ObservationValue(double value) {

        _value = value;
    }
    
    /**
     * Returns the instance.
     * @return The new instance of this class.
     */
    @Override
    public ObservationValue getInstance() {
        return new ObservationValue();
    }
    
    @Override
    public String toString() {
        // Truncates toward zero: 2.9 prints as 2 and NaN prints as 0.
        long longValue = (long) _value;
        return String.valueOf(longValue);
    }

    @Override
    public Object getValue() {

        return Double.isNaN(_value) ? null : new Double(_value);
    }

    @Override
    public boolean isSpecified() {

        if (Double.isNaN(_value))
            return false;
        else
            return true;
    }

    @Override
    public void setToUnspecified() {
        _value = Double.NaN;
    }

    @Override
    public boolean equals(Object obj) {
	// Arguments that are not an ObservationValue fall back to the inherited equals.
	if (!(obj instanceof ObservationValue))
            return super.equals(obj);
	
	return (obj == null) ? false : _value == ((ObservationValue) obj).getNumericValue();
    }

    /**
     * Compares this observation value against another observation value.
     * @throws ClassCastException if the parameter is not of type ObservationValue.
     * 
     * @param theObservationValue object to compare against
     * @return The sign of the difference of the other value and this value, as an int.
     **/
    @Override
    public int compareTo(Object theObservationValue) {
        
        double result = 0;

        if (theObservationValue == null)
            throw new NullPointerException("Cannot compare ObservationValue with a null object");

        else if (theObservationValue instanceof ObservationValue) {

            // The result is the other value minus this one. Only its sign is returned, so
            // 3.7 against 3.2 does not compare as equal.
            result = ((ObservationValue) theObservationValue).getNumericValue() - getNumericValue();
        
	} else {
            throw new ClassCastException("Cannot compare ObservationValue with " + theObservationValue.getClass().getName());
        }

        return (int) Math.signum(result);
    }
    
    @Override
    public boolean sameTypeAs(Object object) {
	
	return (object instanceof ObservationValue)? true : false;
    }
    
    @Override
    public int hashCode() {
	int result = 17;
	// Folds the 64 bits of the double into 32, the same way Double.hashCode does.
	long lv = Double.doubleToLongBits(_value);
	result = (int) (lv ^ (lv >>> 32));
	
	return result;
    }
}
