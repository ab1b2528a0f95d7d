/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class LanguageServiceEventsProfileType
{
    public void setListeningForLanguageEvents(boolean a0) { }
    public void setListeningForLanguageLogEvents(boolean a0) { }
}
