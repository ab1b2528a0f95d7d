/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.UseLibref (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class UseLibref
{
    public void setLibrefName(java.lang.String librefName) { }
    public void setListeningForEvents(boolean listeningForEvents) { }
}
