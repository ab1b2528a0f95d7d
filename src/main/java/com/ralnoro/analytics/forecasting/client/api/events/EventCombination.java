package com.ralnoro.analytics.forecasting.client.api.events;

import java.util.ArrayList;

/**
 * An instance of
 * <code>EventCombination </code> represents an pre-defined set of events.
 * 
 * 
 */
public interface EventCombination extends ForecastingEvent
{
	/**
	 * Adds the specified simple event as a member of this combination.
	 * 
	 * @param simpleEvent the simple event to add
	 */
	public void addSimpleEvent(SimpleEvent simpleEvent);

	/**
	 * Removes the specified simple event from this combination.
	 * 
	 * @param simpleEventName the name of the simple event to remove
	 */
	public void removeSimpleEvent(String simpleEventName);

	/**
	 * Gets a list of simple event names that are part of this combination.
	 * 
	 * @return the names of the simple events in this combination
	 */
	public ArrayList<String> getSimpleEvents();

	/**
	 * Get the number of simple events that are part of this
	 * <code>EventCombination</code>.
	 * 
	 * @return the number of simple events that are part of this
	 *         <code>EventCombination</code>
	 */
	public int getNumberOfEvents();

}
