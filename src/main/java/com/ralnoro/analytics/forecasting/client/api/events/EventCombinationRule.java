package com.ralnoro.analytics.forecasting.client.api.events;

/**
 * An enumeration of the legal event combination rules.
 *
 */
public enum EventCombinationRule
{

    /**
     * A rule that adds the events.
     */
    ADD,

    /**
     * A rule that takes the maximum of the events.
     */
    MAX,

    /**
     * A rule that takes the minimum of the events.
     */
    MIN,

    /**
     * A rule that takes the minimum of the nonzero events.
     */
    MINNZ,

    /**
     * A rule that takes the minimum magnitude of the events.
     */
    MINMAG,

    /**
     * A rule that multiplies the values of the events.
     */
    MULT;

    /**
     * Finds the rule whose name matches the given string, ignoring case.
     *
     * @param string the rule name
     * @return the matching rule, or null if none matches
     */
    public static EventCombinationRule fromString(String string){
        // Compares against the constant names in any case, e.g. "minnz" gives MINNZ. Unknown or
        // null text returns null instead of throwing as valueOf does, so callers must check the
        // result.
        for(EventCombinationRule value: values()){
            if(value.toString().equalsIgnoreCase(string)){
                return value;
            }
        }
        return null;
    }
}
