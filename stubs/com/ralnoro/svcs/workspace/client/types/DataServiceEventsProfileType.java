/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.DataServiceEventsProfileType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class DataServiceEventsProfileType
{
    public void setListeningForDataEvents(boolean a0) { }
    public void setListeningForDataMemberEvents(boolean a0) { }
}
