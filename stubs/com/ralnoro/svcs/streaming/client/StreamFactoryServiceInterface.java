/*
 * Stand-in for the platform's com.ralnoro.svcs.streaming.client.StreamFactoryServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.streaming.client;

public class StreamFactoryServiceInterface
{
    public <T> T retrieveBinaryStream(java.lang.String streamKey) { return null; }
}
