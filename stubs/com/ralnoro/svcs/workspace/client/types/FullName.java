/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.FullName (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class FullName
{
    public void setParentName(java.lang.String parentName) { }
    public void setShortName(java.lang.String shortName) { }
}
