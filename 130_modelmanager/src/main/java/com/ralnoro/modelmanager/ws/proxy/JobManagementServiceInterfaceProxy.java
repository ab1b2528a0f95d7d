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
    private JobManagementServiceInterface bean;

    public JobManagementServiceInterfaceProxy() { }

    public void setBean(JobManagementServiceInterface bean)
    {
        this.bean = bean;
    }

    public com.ralnoro.modelmanager.ws.client.job.types.StringList getBatchServerNames() throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.getBatchServerNames(); }
    public com.ralnoro.modelmanager.ws.client.job.types.StringList getSchedulingServerNames() throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.getSchedulingServerNames(); }
    public com.ralnoro.modelmanager.ws.client.job.types.StringList getServerContextNames() throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.getServerContextNames(); }
    public <T> T refreshScheduledJobLog(List a0) { return bean.<T>refreshScheduledJobLog(a0); }
    public <T> T deployMMScoringJobImmediateWait(MmJobDTO a0) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.<T>deployMMScoringJobImmediateWait(a0); }
    public <T> T getJobLogInfoByJobUUID(String a0) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.<T>getJobLogInfoByJobUUID(a0); }
    public <T> T updateJobLog(MmJobDTO a0) { return bean.<T>updateJobLog(a0); }
    public <T> T deployMMJobScheduling(MmJobDTO a0, String a1, String a2, String a3, TriggerEventInfo a4) { return bean.<T>deployMMJobScheduling(a0, a1, a2, a3, a4); }
    public <T> T deleteScheduledJob(String a0, String a1, String a2) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.<T>deleteScheduledJob(a0, a1, a2); }
    public <T> T queryScoringTaskJobStatus(MmJobDTO a0) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.<T>queryScoringTaskJobStatus(a0); }
    public <T> T getMMJobStatus(MmJobDTO a0) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.<T>getMMJobStatus(a0); }
    public <T> T deployMMScoringJobScheduling(MmJobDTO a0, com.ralnoro.scheduler.model.SASFolder a1, com.ralnoro.scheduler.model.SchedulerServerInfo a2, com.ralnoro.scheduler.model.BatchServerInfo a3, TriggerEventInfo a4) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.<T>deployMMScoringJobScheduling(a0, a1, a2, a3, a4); }
    public List<com.ralnoro.scheduler.model.SchedulerServerInfo> getSchedulingServers(int a0) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.getSchedulingServers(a0); }
    public List<com.ralnoro.scheduler.model.BatchServerInfo> getJESBatchServers(com.ralnoro.scheduler.model.SchedulerServerInfo a0) throws com.ralnoro.modelmanager.ws.client.MMServiceException { return bean.getJESBatchServers(a0); }
}
