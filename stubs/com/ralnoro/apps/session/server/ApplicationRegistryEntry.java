/*
 * Stand-in for the platform's com.ralnoro.apps.session.server.ApplicationRegistryEntry (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.apps.session.server;

public class ApplicationRegistryEntry
{
    public <T> T getApplicationHome() { return null; }
    public <T> T getProperties() { return null; }
}
