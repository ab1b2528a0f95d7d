/*
 * Declares the client-side job service. It lists batch, scheduling and server context names,
 * deploys scoring jobs to run at once or on a schedule, queries job status and logs, and deletes a
 * scheduled job given three ids. Most results are a generic T, so each caller's target type fixes
 * what it gets back without a cast. Server lookups return lists of scheduler and batch server
 * infos, and getJESBatchServers can take one of the servers that getSchedulingServers returns. All
 * but three methods declare MMServiceException.
 */
package com.ralnoro.modelmanager.ws.client;

public interface JobManagementServiceInterface
{
    com.ralnoro.modelmanager.ws.client.job.types.StringList getBatchServerNames() throws MMServiceException;
    com.ralnoro.modelmanager.ws.client.job.types.StringList getSchedulingServerNames() throws MMServiceException;
    com.ralnoro.modelmanager.ws.client.job.types.StringList getServerContextNames() throws MMServiceException;
    <T> T refreshScheduledJobLog(java.util.List scheduledJobs);
    <T> T deployMMScoringJobImmediateWait(com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO job) throws MMServiceException;
    <T> T getJobLogInfoByJobUUID(java.lang.String jobUUID) throws MMServiceException;
    <T> T updateJobLog(com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO jobLog);
    <T> T deployMMJobScheduling(com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO job, java.lang.String sasFolderLocation, java.lang.String schedulingServerName, java.lang.String batchServerName, com.ralnoro.scheduler.model.TriggerEventInfo triggerEvent);
    <T> T deleteScheduledJob(java.lang.String jfFlowId, java.lang.String jfJobId, java.lang.String jesJobId) throws MMServiceException;
    <T> T queryScoringTaskJobStatus(com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO job) throws MMServiceException;
    <T> T getMMJobStatus(com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO job) throws MMServiceException;
    <T> T deployMMScoringJobScheduling(com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO job, com.ralnoro.scheduler.model.SASFolder folder, com.ralnoro.scheduler.model.SchedulerServerInfo schedulerServer, com.ralnoro.scheduler.model.BatchServerInfo batchServer, com.ralnoro.scheduler.model.TriggerEventInfo triggerEvent) throws MMServiceException;
    /** The scheduling servers of a type (the client asks for its scheduling type's number). */
    java.util.List<com.ralnoro.scheduler.model.SchedulerServerInfo> getSchedulingServers(int a0) throws MMServiceException;
    /** The batch servers that a scheduling server runs jobs on. */
    java.util.List<com.ralnoro.scheduler.model.BatchServerInfo> getJESBatchServers(com.ralnoro.scheduler.model.SchedulerServerInfo schedulerServer) throws MMServiceException;
}
