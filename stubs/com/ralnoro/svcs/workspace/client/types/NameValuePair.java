/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.NameValuePair (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class NameValuePair
{
    public void setName(java.lang.String a0) { }
    public void setValue(java.lang.String a0) { }
}
