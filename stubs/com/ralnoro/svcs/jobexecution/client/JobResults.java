/*
 * Stand-in for the platform's com.ralnoro.svcs.jobexecution.client.JobResults (outside code that cannot be had here):
 * the results of a finished job, task by task.
 */
package com.ralnoro.svcs.jobexecution.client;

public class JobResults
{
    private final java.util.Map<String, TaskResults> byTask = new java.util.HashMap<String, TaskResults>();

    public TaskResults getResultsForTask(String taskName) { return byTask.get(taskName); }
    // ---- members used by the job execution stand-in
    public void putResultsForTask(String taskName, TaskResults results) { byTask.put(taskName, results); }
}
