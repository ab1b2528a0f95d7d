/*
 * Stand-in for the platform's com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.resultsetviewing.client;

public class ResultSetViewerInterface
{
    public <T> T store(java.math.BigInteger a0) { return null; }
}
