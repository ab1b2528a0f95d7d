package com.ralnoro.analytics.forecasting.events;

/**
 * The EventCombinationRule enumeration type specifies how the values of multiple events are combined to produce a single value
 * when a combination contains two or more events.
 */
public enum EventCombinationRule {
	/**
	 * Sum values of events
	 */
	ADD,
	/**
	 * Use the maximum value across all events
	 */
	MAX,
	/**
	 * Use the minimum value across all events
	 */
	MIN,
	/**
	 * Use the minimum value across all non-zero events
	 */
	MINNZ,
	/**
	 * Use the value with the minimum signed magnitude
	 */
	MINMAG,
	/**
	 * Multiply the values of all occurring events
	 */
	MULT;

	/**
	 * Matches the constant name case-insensitively, so "minnz" gives MINNZ. Unknown text returns
	 * null, and so does null, because equalsIgnoreCase(null) is false.
	 */
	public static EventCombinationRule fromString(String string) {
		EventCombinationRule[] rules = values();
		for (EventCombinationRule rule: rules) {
			if (rule.toString().equalsIgnoreCase(string)) {
				return rule;
			}
		}
		return null;
	}

}
