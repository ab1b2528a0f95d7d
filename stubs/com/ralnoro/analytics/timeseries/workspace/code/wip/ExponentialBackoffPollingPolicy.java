/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.code.wip.ExponentialBackoffPollingPolicy (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.code.wip;

public class ExponentialBackoffPollingPolicy
{
    public ExponentialBackoffPollingPolicy() {}
    public ExponentialBackoffPollingPolicy(long initialDelay, long interval, double factor, long maximumInterval) {}
}
