package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * Factory class to construct, in an implementation-independent 
 * manner, new <code>SimpleEvent</code> instances.
 */
public class SimpleEventFactory {
	public static SimpleEvent createInstance() throws EventException {
		try {
                    // A SimpleEvent created here is a PointEvent implementation. Failures share
                    // code 162 with PointEventFactory.
                    return (SimpleEvent) ObjectFactory.getImplInstance(PointEvent.class);
		} catch (ForecastingException ex) {
			throw new EventException(162, ex);
		}  
	}
	
}
