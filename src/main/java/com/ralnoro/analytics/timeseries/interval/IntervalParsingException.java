/*
 * Signals a syntactically invalid interval specification. Each constructor hands a
 * TimeIntervalMessage, optional String arguments, a cause, or a message plus cause directly to
 * TimeIntervalException.
 */
package com.ralnoro.analytics.timeseries.interval;

/**
 * Thrown when a time interval specification is syntactically invalid.
 * 
 *
 */
public class IntervalParsingException extends TimeIntervalException {

    private static final long serialVersionUID = 1L;

    /**
     * Used when only the underlying cause is known and no TimeIntervalMessage applies.
     */
    public IntervalParsingException(Throwable t) {
        super(t);
    }

    public IntervalParsingException(TimeIntervalMessage timeIntervalMessage) {
        super(timeIntervalMessage);
    }

    public IntervalParsingException(TimeIntervalMessage timeIntervalMessage, String[] messageArgs) {
        super(timeIntervalMessage, messageArgs);
    }

    public IntervalParsingException(TimeIntervalMessage timeIntervalMessage, Throwable t) {
        super(timeIntervalMessage, t);
    }

}
