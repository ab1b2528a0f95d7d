/*
 * Stand-in for the platform's com.ralnoro.svcs.streaming.client.InputStream (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.streaming.client;

public class InputStream extends java.io.InputStream
{
    public InputStream() {}
    public InputStream(com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface a0) {}
}
