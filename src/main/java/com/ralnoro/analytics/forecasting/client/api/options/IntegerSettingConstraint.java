/*
 * Holds an integer range with an increment, and turns it to and from a space-separated string.
 * validate() checks only the bounds, and both bounds are inclusive.
 */
package com.ralnoro.analytics.forecasting.client.api.options;

public class IntegerSettingConstraint implements SettingConstraint<Integer> {
    private static final long serialVersionUID = 1L;
    int min;
    int max;
    int increment;
    
    public IntegerSettingConstraint() {
        
    }
    
    public IntegerSettingConstraint(int min, int max, int increment) {
        super();
        this.min = min;
        this.max = max;
        if (increment != 0) {
            this.increment = increment;
        }
    }
    
    /**
     * Parses "min max increment", for example "1 12 1", which is the format toString() writes.
     * Missing tokens or non-integers throw.
     */
    public IntegerSettingConstraint(String stringRepresentation) {
        String[] components = stringRepresentation.split("\\s");
        
        min = Integer.parseInt(components[0]); 
        max = Integer.parseInt(components[1]);
        increment = Integer.parseInt(components[2]);
    }
    
    
    public int getIncrement() {
        return increment;
    }


    public int getMax() {
        return max;
    }


    public int getMin() {
        return min;
    }


    @Override
    public String toString() {
        return Integer.toString(min) + " " +
                Integer.toString(max) + " " + 
                Integer.toString(increment);
    }


    /**
     * Null fails. Otherwise both ends count as valid, so min 1 and max 12 accept 1 and 12.
     */
    @Override
    public boolean validate(Integer value) {
        if (value == null) {
            return false;
        }
        if (value < min) {
            return false;
        }
        if (value > max) {
            return false;
        }
        
        return true;
    }

}
