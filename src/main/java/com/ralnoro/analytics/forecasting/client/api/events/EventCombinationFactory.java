package com.ralnoro.analytics.forecasting.client.api.events;

import com.ralnoro.analytics.forecasting.client.impl.events.EventCombinationImpl;

/**
 * The factory for <code>EventCombination </code> implementation classes.
 * 
 * 
 */
public class EventCombinationFactory
{
	/**
	 * Creates an instance of {@link EventCombination}.
	 * 
	 * @return a new event combination
	 * @throws EventException if the instance cannot be created
	 */
	public static EventCombination createInstance() throws EventException
	{
		// Each call builds a new instance, so no state is shared between callers. This body never
		// throws the declared EventException.
		EventCombinationImpl instance = new EventCombinationImpl();

		return instance;
	}

}
