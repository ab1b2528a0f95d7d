package com.ralnoro.ci.services.staging.dataobjects;

/**
 * A value as it is shown and as it is kept: the display and actual values of a link field or of
 * a list field's item.
 */
public class DisplayValuePair {

    private final String displayValue;

    private final String actualValue;

    public DisplayValuePair(String displayValue, String actualValue) {
        this.displayValue = displayValue;
        this.actualValue = actualValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getActualValue() {
        return actualValue;
    }

    @Override
    public String toString() {
        return displayValue + "=" + actualValue;
    }
}
