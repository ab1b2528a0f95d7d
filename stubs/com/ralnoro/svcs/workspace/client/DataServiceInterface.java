/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.DataServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client;

public class DataServiceInterface
{
    public <T> T assignLibref(com.ralnoro.svcs.workspace.client.types.AssignLibrefType a0) { return null; }
    public <T> T createDataConnection(com.ralnoro.svcs.workspace.client.types.CreateDataConnection a0) { return null; }
    public void deassignLibref(com.ralnoro.svcs.workspace.client.types.DeassignLibrefType a0) { }
    public <T> T useLibref(com.ralnoro.svcs.workspace.client.types.UseLibref a0) { return null; }
}
