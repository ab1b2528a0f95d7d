/*
 * Each overload looks up a TimeInterval implementation through ObjectFactory.getImplInstance and
 * then configures that instance from one source: defaults, a TimeIdIntervalData, another interval,
 * the string form of a BaseTimeInterval, or an interval name. A ForecastingException from the
 * lookup is rewrapped as a TimeIntervalException with code COULD_NOT_CREATE_INTERVAL, so callers
 * handle a single exception type.
 */
package com.ralnoro.analytics.forecasting;

import com.ralnoro.analytics.forecasting.dataspec.TimeIdIntervalData;

/**
 * Basic factory for creating time interval instances.
 */
public class TimeIntervalFactory {

	
	/**
	 * Return an instance of TimeInterval.
	 */
    public static TimeInterval createInstance() throws TimeIntervalException {
    	TimeInterval timeInterval;
    	
    	try {
    		timeInterval = (TimeInterval) ObjectFactory.getImplInstance(TimeInterval.class);
    	} catch (ForecastingException e) {
    		throw new TimeIntervalException(TimeIntervalException.COULD_NOT_CREATE_INTERVAL, e);
    	}
    	// Only this no-argument overload calls initializeDefaultValues; the other overloads leave
    	// setup to the setter they call.
    	timeInterval.initializeDefaultValues();
    	
    	return timeInterval;
    }

    /**
     * Return an interval based on a TimeidIntervalData.
     */
    public static TimeInterval createInstance(TimeIdIntervalData tidinfo) throws TimeIntervalException {
    	TimeInterval timeInterval;
    	
    	try {
    		timeInterval = (TimeInterval) ObjectFactory.getImplInstance(TimeInterval.class);
    	} catch (ForecastingException e) {
    		throw new TimeIntervalException(TimeIntervalException.COULD_NOT_CREATE_INTERVAL, e);
    	}
    	try {
			// A parsing failure here is rewrapped with the same COULD_NOT_CREATE_INTERVAL code as
			// a lookup failure, so the code alone does not tell the two apart; the cause holds the
			// difference.
			timeInterval.setInterval(tidinfo);
		} catch (IntervalParsingException e) {
    		throw new TimeIntervalException(TimeIntervalException.COULD_NOT_CREATE_INTERVAL, e);
		}
    	
    	return timeInterval;
    }

   
    /**
	 * Return a copy of an existing time interval.
	 */
    public static TimeInterval createInstance(TimeInterval timeInterval) throws TimeIntervalException {
    	// The null check comes before the lookup, so a null argument creates no instance and fails
    	// with a descriptive message.
    	if(timeInterval==null)
    		throw new NullPointerException("Null argument passed to createInstance(TimeInterval).");
    	
    	TimeInterval newInterval;
    	try {
    		newInterval = (TimeInterval) ObjectFactory.getImplInstance(TimeInterval.class);
    	} catch (ForecastingException e) {
    		throw new TimeIntervalException(TimeIntervalException.COULD_NOT_CREATE_INTERVAL, e);
    	}
    	// The new instance is configured from the argument and returned as a separate object; any
    	// TimeIntervalException from this call propagates unwrapped.
    	newInterval.setInterval(timeInterval);
    	
    	return newInterval;
    }

    
    /**
     * Return creates an interval based on a {@link BaseTimeInterval}.
     */
    public static TimeInterval createInstance(BaseTimeInterval baseInterval) throws TimeIntervalException {
    	TimeInterval newInterval;
    	try {
    		newInterval = (TimeInterval) ObjectFactory.getImplInstance(TimeInterval.class);
    	} catch (ForecastingException e) {
    		throw new TimeIntervalException(TimeIntervalException.COULD_NOT_CREATE_INTERVAL, e);
    	}
    	newInterval.setBaseIntervalName(baseInterval.toString());
    	
    	return newInterval;
    }

    
    /**
     * Return an interval based on a string name (e.g. YEAR, WEEKDAY(1111100)).
     */
    public static TimeInterval createInstance(String intervalName) throws TimeIntervalException {
	// Names shorter than two characters, such as "" or "Y", are rejected before any lookup; longer
	// names are checked only by setInterval.
	if(intervalName==null || intervalName.length()<2)
	    throw new IllegalArgumentException(intervalName);

    	try {
    		TimeInterval newInterval = (TimeInterval) ObjectFactory.getImplInstance(TimeInterval.class);
    		// A ForecastingException thrown by setInterval reaches the same catch as the lookup,
    		// so both end up with code COULD_NOT_CREATE_INTERVAL.
    		newInterval.setInterval(intervalName);

    		return newInterval;
    	} catch (ForecastingException e) {
    		throw new TimeIntervalException(TimeIntervalException.COULD_NOT_CREATE_INTERVAL, e);
    	}
    }

}
