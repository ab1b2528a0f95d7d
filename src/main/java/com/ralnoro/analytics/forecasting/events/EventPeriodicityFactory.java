package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * This factory class instantiates the proper event for the current session type
 *
 */
public class EventPeriodicityFactory {

	/**
	 *
	 * Create an instance of {@link EventPeriodicity}
	 * that is platform-specific
	 * @return {@link EventPeriodicity}
	 * @throws EventException when the implementation cannot be instantiated
	 */
	public static EventPeriodicity createInstance() throws EventException {
		try {
			// The cause is kept, so the original ForecastingException stays visible to callers.
			return (EventPeriodicity)ObjectFactory.getImplInstance(EventPeriodicity.class);
		}
		catch (ForecastingException ex) {
			// Any lookup failure maps to the CANNOT_INSTANTIATE_EVENT_PERIODICITY key.
			throw new EventException(EventException.CANNOT_INSTANTIATE_EVENT_PERIODICITY, ex);
		}
	}
}
