/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SASEvents;

public final class ILanguageEventsHelper {
    private ILanguageEventsHelper() {
    }

    /** The repository id of the language events interface. */
    public static String id() {
        return "DCE:00000000-0000-0000-0000-000000000001:1";
    }
}
