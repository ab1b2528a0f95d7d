package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ObjectFactory;

/**
 * This factory class  instantiates the proper event for the current session type
 *
 */
public class EventCombinationFactory {

	/**
	 *
	 * Create an instance of {@link EventCombination}
	 * that is platform-specific
	 * @return {@link EventCombination}
	 * @throws EventException when the implementation cannot be instantiated
	 */
	public static EventCombination createInstance() throws EventException {
		try {
			// A lookup failure surfaces as an EventException with the
			// CANNOT_INSTANTIATE_COMBINATION_EVENT key.
			return (EventCombination)ObjectFactory.getImplInstance(EventCombination.class);
		}
		catch (ForecastingException ex) {
			// Only the key is passed on. The caught ForecastingException is not attached as the
			// cause.
			throw new EventException(EventException.CANNOT_INSTANTIATE_COMBINATION_EVENT);
		}
	}
}
