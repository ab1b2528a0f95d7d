package com.ralnoro.analytics.timeseries.interval;

/**
 * Thrown when an attempt to detect the time interval from the Time ID data set
 * fails.
 */
public class IntervalDetectionException extends TimeIntervalException {

	private static final long serialVersionUID = 1L;

	/**
	 * Each constructor passes its arguments unchanged to the matching TimeIntervalException
	 * constructor.
	 */
	public IntervalDetectionException(TimeIntervalMessage timeIntervalMessage) {
		super(timeIntervalMessage);
	}

	public IntervalDetectionException(TimeIntervalMessage timeIntervalMessage, String[] messageArgs) {
		super(timeIntervalMessage, messageArgs);
	}
	public IntervalDetectionException(Throwable t) {
		super(t);
	}

	public IntervalDetectionException(TimeIntervalMessage timeIntervalMessage, Throwable t) {
		super(timeIntervalMessage, t);
	}
	/**
	 * This lets a general TimeIntervalException, for example one raised while parsing, be rethrown
	 * as a detection failure.
	 */
	public IntervalDetectionException(TimeIntervalException e) {
		super(e);
	}
}
