/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.AssignLibrefType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class AssignLibrefType
{
    public void setEngine(java.lang.String a0) { }
    public void setLibrefName(java.lang.Object a0) { }
    public void setListeningForEvents(boolean a0) { }
    public void setOptions(java.lang.String a0) { }
    public void setPath(java.lang.String a0) { }
}
