/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.LibrefServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client;

public class LibrefServiceInterface
{
    public <T> T getName() { return null; }
    public <T> T listDatasets() { return null; }
}
