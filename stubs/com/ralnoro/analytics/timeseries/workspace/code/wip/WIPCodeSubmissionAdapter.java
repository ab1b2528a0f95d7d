/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.code.wip.WIPCodeSubmissionAdapter (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.code.wip;

public class WIPCodeSubmissionAdapter
{
    public WIPCodeSubmissionAdapter() {}
    public WIPCodeSubmissionAdapter(com.ralnoro.svcs.workspace.client.LanguageServiceInterface a0, com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface a1) {}
    public void setPollingPolicy(com.ralnoro.analytics.timeseries.workspace.code.wip.ExponentialBackoffPollingPolicy a0) { }
}
