/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.data.wip.WIPMVADataAdapter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.data.wip;

public class WIPMVADataAdapter extends com.ralnoro.analytics.timeseries.workspace.data.MVADataInterface
{
    public WIPMVADataAdapter() {}
    public WIPMVADataAdapter(com.ralnoro.svcs.workspace.client.DataServiceInterface a0) {}
}
