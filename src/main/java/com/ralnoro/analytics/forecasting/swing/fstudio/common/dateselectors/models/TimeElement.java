package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

/**
 * A SAS data element corresponding to a time interval.
 *
  */
public class TimeElement {

    // Millisecond value corresponding to the TimeInterval.
    // Must be in GMT time.
    private long value;

    // Set if this TimeElement is valid for selection.
    private boolean isValid;

    // Set if this element is the first element in a new instance of the complement intervals type.
    private boolean isStartOfInterval;



    /**
     * Fields never change after construction. value holds GMT milliseconds since the epoch, as
     * taken from Calendar.getTimeInMillis() by the interval classes.
     */
    public TimeElement(long value, boolean isValid, boolean isStartOfInterval) {
        this.value = value;
        this.isValid = isValid;
        this.isStartOfInterval = isStartOfInterval;
    }

    /**
     * GMT milleseconds.
     */
    public long getValue() {
        return value;
    }

    /**
     * Should this element be selected.
     */
    public boolean isValid() {
        return isValid;
    }

    public boolean isStartOfInterval() {
        return isStartOfInterval;
    }

    @Override
    public String toString() {
        // Prints only the millisecond value.
        return value + "";
    }

}
