/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.session.wip.WIPMVASessionAdapter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.session.wip;

public class WIPMVASessionAdapter extends com.ralnoro.analytics.timeseries.workspace.session.MVASessionInterface
{
    public WIPMVASessionAdapter() {}
    public WIPMVASessionAdapter(com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface utilitiesService) {}
}
