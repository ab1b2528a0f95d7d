/*
 * Stand-in for the platform's com.ralnoro.console.ConsoleInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use. An interface, as the console's main window
 * (visuals.MainConsole) implements it and the plug-ins' views cast their top-level window to it.
 */
package com.ralnoro.console;

public interface ConsoleInterface
{
    default void addConsoleListener(java.lang.Object listener) { }
    /** The console user's session on the metadata server: none here. */
    default com.ralnoro.services.session.SessionContextInterface getSessionContext() { return null; }
    /** The console's connection to the metadata server: none here. */
    default com.ralnoro.meta.SASOMI.IOMI getOMIConnection() { return null; }
    /** The console's repository: none here. */
    default com.ralnoro.metadata.remote.CMetadata getDefaultRepository() { return null; }
    /** Whether the console is connected to a metadata server: not here. */
    default boolean isConnected() { return false; }
}
