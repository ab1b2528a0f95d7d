/*
 * Implements the job management interface by passing each call, with the same arguments, to a bean
 * that is set after construction, and returns the bean's result unchanged. Server names,
 * scheduling and batch servers, job deployment and scheduling, job status, job logs and deletion
 * of scheduled jobs all go through the one shared field. The proxy adds no checks, caching or
 * exception handling: the bean's exceptions reach the caller as they are.
 */
package com.ralnoro.modelmanager.ws.proxy;

import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.scheduler.model.TriggerEventInfo;

import java.util.List;

/**
 * The job management service that the clients are handed: each call goes on to the service bean set.
 */
public class JobManagementServiceInterfaceProxy implements JobManagementServiceInterface
{
    /**
     * Must be set through setBean before any interface method is called; until then each call
     * dereferences null and throws NullPointerException.
     */
    private JobManagementServiceInterface bean;

    public JobManagementServiceInterfaceProxy() { }

    /**
     * Can be called again to switch the target; later calls then go to the new bean.
     */
    public void setBean(JobManagementServiceInterface bean)
    {
        this.bean = bean;
    }

    public com.ralnoro.modelmanager.ws.client.job.types.StringList getBatchServerNames() throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.getBatchServerNames(); }
    public com.ralnoro.modelmanager.ws.client.job.types.StringList getSchedulingServerNames() throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.getSchedulingServerNames(); }
    public com.ralnoro.modelmanager.ws.client.job.types.StringList getServerContextNames() throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.getServerContextNames(); }
    /**
     * The explicit type argument passes the caller's chosen result type on to the bean. This
     * method, updateJobLog and deployMMJobScheduling declare no MMServiceException, unlike the
     * other calls.
     */
    public <T> T refreshScheduledJobLog(List scheduledJobs) { return bean.<T>refreshScheduledJobLog(scheduledJobs); }
    public <T> T deployMMScoringJobImmediateWait(MmJobDTO job) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.<T>deployMMScoringJobImmediateWait(job); }
    public <T> T getJobLogInfoByJobUUID(String jobUUID) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.<T>getJobLogInfoByJobUUID(jobUUID); }
    public <T> T updateJobLog(MmJobDTO jobLog) { return bean.<T>updateJobLog(jobLog); }
    public <T> T deployMMJobScheduling(MmJobDTO job, String sasFolderLocation, String schedulingServerName, String batchServerName, TriggerEventInfo triggerEvent) { return bean.<T>deployMMJobScheduling(job, sasFolderLocation, schedulingServerName, batchServerName, triggerEvent); }
    public <T> T deleteScheduledJob(String jfFlowId, String jfJobId, String jesJobId) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.<T>deleteScheduledJob(jfFlowId, jfJobId, jesJobId); }
    public <T> T queryScoringTaskJobStatus(MmJobDTO job) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.<T>queryScoringTaskJobStatus(job); }
    public <T> T getMMJobStatus(MmJobDTO job) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.<T>getMMJobStatus(job); }
    public <T> T deployMMScoringJobScheduling(MmJobDTO job, com.ralnoro.scheduler.model.SASFolder folder, com.ralnoro.scheduler.model.SchedulerServerInfo schedulerServer, com.ralnoro.scheduler.model.BatchServerInfo batchServer, TriggerEventInfo triggerEvent) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.<T>deployMMScoringJobScheduling(job, folder, schedulerServer, batchServer, triggerEvent); }
    /**
     * The int argument is passed through unchanged; its meaning is decided by the bean.
     */
    public List<com.ralnoro.scheduler.model.SchedulerServerInfo> getSchedulingServers(int a0) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.getSchedulingServers(a0); }
    public List<com.ralnoro.scheduler.model.BatchServerInfo> getJESBatchServers(com.ralnoro.scheduler.model.SchedulerServerInfo schedulerServer) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.getJESBatchServers(schedulerServer); }
}
