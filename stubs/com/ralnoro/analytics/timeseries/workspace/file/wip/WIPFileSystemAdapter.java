/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.file.wip.WIPFileSystemAdapter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.file.wip;

public class WIPFileSystemAdapter extends com.ralnoro.analytics.timeseries.workspace.file.MVAFileSystemInterface
{
    public WIPFileSystemAdapter() {}
    public WIPFileSystemAdapter(com.ralnoro.svcs.workspace.client.FileServiceInterface a0) {}
}
