/*
 * Checked exception raised by the timing utility, carrying a message, a cause, both or neither
 * through the matching Exception constructors.
 */
package com.ralnoro.analytics.forecasting;

/**
 * Exception class for TimingUtility
 */
public class TimingUtilityException extends Exception {

    public TimingUtilityException () {
    }

    public TimingUtilityException (String message) {
        super (message);
    }

    public TimingUtilityException (Throwable cause) {
        super (cause);
    }

    public TimingUtilityException (String message, Throwable cause) {
        super (message, cause);
    }
}
