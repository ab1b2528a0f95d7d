/*
 * Stand-in for the platform's com.ralnoro.svcs.resultpackage.client.types.StreamOpen (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.resultpackage.client.types;

public class StreamOpen
{
    public void setStreamOpenMode(int mode) { }
}
