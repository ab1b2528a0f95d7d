/*
 * Static helpers over a job status and a job DTO. Each is generic in its return type, so the
 * caller's assignment target fixes T without a cast.
 */
package com.ralnoro.modelmanager.util;

public class JobUtil
{
    public JobUtil() { }
    public static <T> T getLog(com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus status) { return null; }
    public static <T> T getResult(com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus status) { return null; }
    public static <T> T updateJobWithExecStatus(com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO job, com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus status) { return null; }
    public static <T> T hasSASError(com.ralnoro.modelmanager.ws.client.job.types.MmJobStatus status) { return null; }
}
