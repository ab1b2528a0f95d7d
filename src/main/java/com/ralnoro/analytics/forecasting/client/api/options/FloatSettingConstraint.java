/*
 * Holds an inclusive-or-exclusive range for float settings plus an increment, and turns it to and
 * from a space-separated string. validate() uses only the two bounds and their exclusion flags.
 */
package com.ralnoro.analytics.forecasting.client.api.options;

public class FloatSettingConstraint implements SettingConstraint<Float> {
    private static final long serialVersionUID = 1L;
    float min;
    boolean minExcluded;
    float max;
    boolean maxExcluded;
    float increment;
    
    public FloatSettingConstraint() {
        
    }
    
    /**
     * A zero increment leaves the field at its default of 0.
     */
    public FloatSettingConstraint(float min, boolean minExcluded, float max, boolean maxExcluded, float increment) {
        this.min = min;
        this.minExcluded = minExcluded;
        this.max = max;
        this.maxExcluded = maxExcluded;
        if (increment != 0) {
            this.increment = increment;
        }
    }
    

    /**
     * Expects the five tokens in the order toString() writes them, such as "0.0 true 1.0 false
     * 0.1". Fewer tokens throw ArrayIndexOutOfBoundsException, and bad numbers throw
     * NumberFormatException. Any flag other than "true" (case ignored) reads as false.
     */
    public FloatSettingConstraint(String stringRepresentation) {
        String[] components = stringRepresentation.split("\\s");

        min = Float.parseFloat(components[0]); 
        minExcluded = Boolean.parseBoolean(components[1]); 
        max = Float.parseFloat(components[2]);
        maxExcluded = Boolean.parseBoolean(components[3]);
        increment = Float.parseFloat(components[4]);
    }
    
    public float getIncrement() {
        return increment;
    }

    public float getMax() {
        return max;
    }

    public boolean isMaxExcluded() {
        return maxExcluded;
    }

    public float getMin() {
        return min;
    }

    public boolean isMinExcluded() {
        return minExcluded;
    }

    @Override
    public String toString() {
        // This order is the one the string constructor parses, so the two round-trip.
        return Float.toString(min) + " " +
                Boolean.toString(minExcluded) + " " +
                Float.toString(max) + " " + 
                Boolean.toString(maxExcluded) + " " + 
                Float.toString(increment);
    }


    /**
     * With min 0 excluded and max 1 included, 0.0 is rejected and 1.0 is accepted. Null is always
     * rejected.
     */
    @Override
    public boolean validate(Float value) {
        if (value == null) {
            return false;
        }
        if (minExcluded) {
            if (value <= min) {
                return false;
            }
        } else {
            if (value < min) {
                return false;
            }
        }
        if (maxExcluded) {
            if (value >= max) {
                return false;
            }
        } else {
            if (value > max) {
                return false;
            }
        }
        return true;
    }
}
