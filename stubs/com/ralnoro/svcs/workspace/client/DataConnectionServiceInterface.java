/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client;

public class DataConnectionServiceInterface
{
    public <T> T createResultSetViewer(java.lang.String a0) { return null; }
    public void destroy() { }
}
