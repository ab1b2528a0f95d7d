/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.ApplicationRegistryEntry (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use: the application's home folder and its settings, as the
 * application server registered it.
 */
package com.ralnoro.apps.session.server;

public class ApplicationRegistryEntry
{
    private final Object home;
    private final java.util.Properties properties;

    public ApplicationRegistryEntry() { this(null, null); }

    /** The entry of an application deployed in the home folder with the settings given. */
    public ApplicationRegistryEntry(String home, java.util.Properties properties)
    {
        this.home = home;
        this.properties = properties;
    }

    @SuppressWarnings("unchecked")
    public <T> T getApplicationHome() { return (T) home; }
    @SuppressWarnings("unchecked")
    public <T> T getProperties() { return (T) properties; }
}
