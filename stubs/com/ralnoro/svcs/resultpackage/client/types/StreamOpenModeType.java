/*
 * Stand-in for the platform's com.ralnoro.svcs.resultpackage.client.types.StreamOpenModeType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.resultpackage.client.types;

public class StreamOpenModeType
{
    public static final int STREAM_OPEN_MODE_FOR_READING = 1;
}
