package com.ralnoro.analytics.forecasting.events;

/**
 *
 * The EventRequired enumeration specifies the required status of an event.
 * End users will need to pay attention to this setting so that they can ensure that
 * correct data values are present in the event at the time that models were built.
 *
 */
public enum EventRequired {
	/**
	 * Event is not required
	 */
	NO,
	/**
	 * Event is required
	 */
	YES,
	/**
	 * The required status of this property is unclear
	 */
	MAYBE,
	/**
	 * The required status is not determined
	 */
	UNDEFINED
}
