/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.types.SubmitType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client.types;

public class SubmitType
{
    public <T> T setSourceLine(java.lang.String a0) { return null; }
}
