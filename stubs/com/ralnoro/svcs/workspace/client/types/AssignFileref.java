/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.AssignFileref (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class AssignFileref
{
    public void setAccessMethodOrDevice(java.lang.String a0) { }
    public void setExternalFile(java.lang.String a0) { }
    public void setHostOptions(java.lang.Object a0) { }
    public void setRequestedName(java.lang.String a0) { }
}
