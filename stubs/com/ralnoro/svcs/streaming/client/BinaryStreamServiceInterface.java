/*
 * Stand-in for the platform's com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.streaming.client;

public class BinaryStreamServiceInterface
{
    public <T> T store(java.math.BigInteger a0) { return null; }
}
