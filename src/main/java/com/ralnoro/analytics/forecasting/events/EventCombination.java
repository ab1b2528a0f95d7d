package com.ralnoro.analytics.forecasting.events;

import com.ralnoro.analytics.forecasting.SASNameException;
import com.ralnoro.analytics.forecasting.rmi.events.EventDefRmi;

import java.util.ArrayList;

/**
 * An EventCombination consists of a set of simple {@link ForecastingEvent}s, referenced by name,
 * whose values are combined by an {@link EventCombinationRule}.
 */
public interface EventCombination
extends ForecastingEvent {
	/**
	 * Adds a simple ForecastingEvent to this combination.
	 * @param name  name of simple event
	 */
	void addSimpleEvent(String name);
	/**
	 * Removes a simple ForecastingEvent from this combination.
	 * @param name the name of the ForecastingEvent to remove from the combination
	 */
	void removeSimpleEvent(String name);
	/**
	 * Returns a list of the names of the simple events in this combination.
	 * @return a list containing the names of all ForecastingEvents in this combination
	 */
	ArrayList<String> getSimpleEvents();
	/**
	 * Sets all of the attributes of this combination based on an EventDef.
	 * @param eventDef an EventDef object containing the attributes for this combination
	 * @throws SASNameException if the names of the events in eventDef are not valid
	 */
	void setAttributes(EventDefRmi eventDef) throws SASNameException;
}
