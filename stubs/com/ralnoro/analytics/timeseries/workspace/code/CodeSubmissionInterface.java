/*
 * Stand-in for the platform's com.ralnoro.analytics.timeseries.workspace.code.CodeSubmissionInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.analytics.timeseries.workspace.code;

public class CodeSubmissionInterface
{
    public <T> T getOutput(int a0) { return null; }
    public void submit(java.lang.String a0) { }
    public boolean submitInterruptible(java.lang.String a0, com.ralnoro.analytics.timeseries.workspace.code.InterruptInterface a1, long a2) { return false; }
}
