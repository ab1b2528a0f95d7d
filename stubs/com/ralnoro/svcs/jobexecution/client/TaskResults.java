/*
 * Stand-in for the platform's com.ralnoro.svcs.jobexecution.client.TaskResults (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.svcs.jobexecution.client;

public class TaskResults
{
    private final java.util.Map<String, Object> outputParameters = new java.util.HashMap<String, Object>();
    private com.ralnoro.svcs.saslog.client.types.SASLogSummary sasLogSummary;

    /** The output parameters by name (each value as the task's kind gives it). */
    @SuppressWarnings("unchecked")
    public <V> java.util.Map<String, V> getOutputParameters() { return (java.util.Map<String, V>) (java.util.Map<String, ?>) outputParameters; }
    public com.ralnoro.svcs.saslog.client.types.SASLogSummary getSASLogSummary() { return sasLogSummary; }
    public void setSASLogSummary(com.ralnoro.svcs.saslog.client.types.SASLogSummary sasLogSummary) { this.sasLogSummary = sasLogSummary; }
}
