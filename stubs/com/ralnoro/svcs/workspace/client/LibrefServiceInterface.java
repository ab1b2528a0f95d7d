/*
 * Stand-in for the platform's com.ralnoro.svcs.workspace.client.LibrefServiceInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.workspace.client;

public class LibrefServiceInterface
{
    public <T> T getName() { return null; }
    public com.ralnoro.svcs.workspace.client.types.DatasetList listDatasets() { return new com.ralnoro.svcs.workspace.client.types.DatasetList(); }
    public com.ralnoro.svcs.workspace.client.types.LevelInfoResponseType levelInfo(com.ralnoro.svcs.workspace.client.types.LevelInfoType request) { throw new UnsupportedOperationException("levelInfo"); }
    public void destroy() { }
}
