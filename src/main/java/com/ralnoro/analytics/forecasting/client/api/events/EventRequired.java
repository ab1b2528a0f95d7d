package com.ralnoro.analytics.forecasting.client.api.events;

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
	UNDEFINED;

	/**
	 * The status of that name (as toString writes it, in any case, blanks around it ignored), or
	 * UNDEFINED for null or any other text.
	 */
	public static EventRequired find(String name) {
		if (name != null) {
			for (EventRequired r : values()) {
				if (r.name().equalsIgnoreCase(name.trim())) {
					return r;
				}
			}
		}
		return UNDEFINED;
	}
}
