package com.ralnoro.analytics.forecasting.model.support;

import com.ralnoro.analytics.forecasting.ForecastingException;

public abstract class OutsideOfRange extends ForecastingException {

    /**
     * Plugs <code>messageCode</code> for you.
     *
     * @param value out of range
     * @param name name of the variable that is having the problem
     * @param range of valid values
     */
    public OutsideOfRange(int value, String name, String range) {
        // Fixed code 32769 with parameters ordered name, value, range; the five-argument form
        // leaves code and order to the caller.
        super(name + " of " + value + " is invalid. It must be in the range " +
                range, 32769, new String [] {name, "" + value, range});
    }

    /**
     * @param value out of range
     * @param name name of the variable that is having the problem
     * @param range of valid values
     * @param messageCode The code currently associated with the specific
     * violation.
     * @param messageParms placed in properties
     */
    public OutsideOfRange(int value, String name, String range,
            int messageCode, String [] messageParms) {
        // Example text: "Delay of 40000 is invalid. It must be in the range 0 - 32767".
        super(name + " of " + value + " is invalid. It must be in the range " +
                range, messageCode, messageParms);
    }
}
