/*
 * Stand-in for the platform's com.ralnoro.svcs.streaming.client.types.StreamOpenModeType (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.streaming.client.types;

public class StreamOpenModeType
{
    public static final int READ = 1;
}
