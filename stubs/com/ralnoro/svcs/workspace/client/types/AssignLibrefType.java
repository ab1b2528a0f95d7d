/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.AssignLibrefType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class AssignLibrefType
{
    public void setEngine(java.lang.String engine) { }
    public void setLibrefName(java.lang.Object librefName) { }
    public void setListeningForEvents(boolean listeningForEvents) { }
    public void setOptions(java.lang.String options) { }
    public void setPath(java.lang.String path) { }
}
