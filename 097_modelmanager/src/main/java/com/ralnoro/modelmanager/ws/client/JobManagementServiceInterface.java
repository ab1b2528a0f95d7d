package com.ralnoro.modelmanager.ws.client;

public interface JobManagementServiceInterface
{
    com.ralnoro.modelmanager.ws.client.job.types.StringList getBatchServerNames() throws MMServiceException;
    com.ralnoro.modelmanager.ws.client.job.types.StringList getSchedulingServerNames() throws MMServiceException;
    com.ralnoro.modelmanager.ws.client.job.types.StringList getServerContextNames() throws MMServiceException;
    <T> T refreshScheduledJobLog(java.util.List a0);
    <T> T deployMMScoringJobImmediateWait(com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO a0) throws MMServiceException;
    <T> T getJobLogInfoByJobUUID(java.lang.String a0) throws MMServiceException;
    <T> T updateJobLog(com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO a0);
    <T> T deployMMJobScheduling(com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO a0, java.lang.String a1, java.lang.String a2, java.lang.String a3, com.ralnoro.scheduler.model.TriggerEventInfo a4);
    <T> T deleteScheduledJob(java.lang.String a0, java.lang.String a1, java.lang.String a2) throws MMServiceException;
    <T> T queryScoringTaskJobStatus(com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO a0) throws MMServiceException;
    <T> T getMMJobStatus(com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO a0) throws MMServiceException;
    <T> T deployMMScoringJobScheduling(com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO a0, com.ralnoro.scheduler.model.SASFolder a1, com.ralnoro.scheduler.model.SchedulerServerInfo a2, com.ralnoro.scheduler.model.BatchServerInfo a3, com.ralnoro.scheduler.model.TriggerEventInfo a4) throws MMServiceException;
    /** The scheduling servers of a type (the client asks for its scheduling type's number). */
    java.util.List<com.ralnoro.scheduler.model.SchedulerServerInfo> getSchedulingServers(int a0) throws MMServiceException;
    /** The batch servers that a scheduling server runs jobs on. */
    java.util.List<com.ralnoro.scheduler.model.BatchServerInfo> getJESBatchServers(com.ralnoro.scheduler.model.SchedulerServerInfo a0) throws MMServiceException;
}
