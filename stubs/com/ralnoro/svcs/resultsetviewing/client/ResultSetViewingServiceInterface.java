/*
 * Stand-in for the platform's com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.resultsetviewing.client;

public class ResultSetViewingServiceInterface
{
    public <T> T retrieveResultSetViewer(java.lang.String a0) { return null; }
}
