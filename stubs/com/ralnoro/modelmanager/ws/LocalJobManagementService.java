// Stand-in for the model manager's job management service (com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface,
// served by the platform's job services), which runs the model manager's jobs on a batch server and schedules them on a
// scheduling server. No scheduling or batch server is here: a job to run now has its code written to a file of the
// workspace server (the stand-in's, which refuses files), and every scheduling request is refused. So no job runs or
// is scheduled here: a job has no run logs, and a scoring task's job is never scheduled.
package com.ralnoro.modelmanager.ws;

import com.ralnoro.modelmanager.ws.client.JobManagementServiceInterface;
import com.ralnoro.modelmanager.ws.client.MMServiceException;
import com.ralnoro.modelmanager.ws.client.dto.JobLogInfoList;
import com.ralnoro.modelmanager.ws.client.job.types.MmJobDTO;
import com.ralnoro.scheduler.model.BatchServerInfo;
import com.ralnoro.scheduler.model.SASFolder;
import com.ralnoro.scheduler.model.SchedulerServerInfo;
import com.ralnoro.scheduler.model.TriggerEventInfo;
import com.ralnoro.modelmanager.ws.client.job.types.StringList;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;
import com.ralnoro.svcs.workspace.client.types.AssignFileref;

import java.util.List;

public class LocalJobManagementService implements JobManagementServiceInterface
{
    static final String NO_SCHEDULING_SERVER = "No scheduling server is available";

    private final WorkspaceFactoryServiceInterface workspaces;

    public LocalJobManagementService(WorkspaceFactoryServiceInterface workspaces)
    {
        this.workspaces = workspaces;
    }

    /** Writes the job's code to a file of its workspace server for the batch server to run; there is no batch server here. */
    public <T> T deployMMScoringJobImmediateWait(MmJobDTO job) throws MMServiceException
    {
        AssignFileref file = new AssignFileref();
        file.setExternalFile(job.getJobName() + ".sas");
        try
        {
            workspaces.newWorkspace().getFileService().assignFileref(file)
                .openBinaryStream(StreamOpenModeType.WRITE).writeBytes(String.join("\n", job.getSASCodes()).getBytes("UTF-8"));
        }
        catch (Exception e)
        {
            throw new MMServiceException("The job " + job.getJobName() + " cannot be run: " + e.getMessage(), e);
        }
        throw new MMServiceException("The job " + job.getJobName() + " cannot be run: no batch server is available");
    }

    public StringList getBatchServerNames() throws MMServiceException { throw new MMServiceException(NO_SCHEDULING_SERVER); }
    public StringList getSchedulingServerNames() throws MMServiceException { throw new MMServiceException(NO_SCHEDULING_SERVER); }
    public StringList getServerContextNames() throws MMServiceException { throw new MMServiceException(NO_SCHEDULING_SERVER); }
    public List<SchedulerServerInfo> getSchedulingServers(int type) throws MMServiceException { throw new MMServiceException(NO_SCHEDULING_SERVER); }
    public List<BatchServerInfo> getJESBatchServers(SchedulerServerInfo server) throws MMServiceException { throw new MMServiceException(NO_SCHEDULING_SERVER); }
    public <T> T deployMMScoringJobScheduling(MmJobDTO job, SASFolder folder, SchedulerServerInfo server, BatchServerInfo batch, TriggerEventInfo trigger) throws MMServiceException { throw new MMServiceException(NO_SCHEDULING_SERVER); }
    public <T> T deployMMJobScheduling(MmJobDTO job, String folder, String server, String batch, TriggerEventInfo trigger) { throw new IllegalStateException(NO_SCHEDULING_SERVER); }
    public <T> T deleteScheduledJob(String job, String server, String folder) throws MMServiceException { throw new MMServiceException(NO_SCHEDULING_SERVER); }
    public <T> T refreshScheduledJobLog(List jobs) { throw new IllegalStateException(NO_SCHEDULING_SERVER); }
    /** The logs of the job's runs: none, no job runs here. */
    public <T> T getJobLogInfoByJobUUID(String uuid) throws MMServiceException { return (T) new JobLogInfoList(); }
    public <T> T updateJobLog(MmJobDTO job) { throw new IllegalStateException(NO_SCHEDULING_SERVER); }
    /** Whether the scoring task's job may be scheduled (true: it is not scheduled, as no job is here). */
    public <T> T queryScoringTaskJobStatus(MmJobDTO job) throws MMServiceException { return (T) Boolean.TRUE; }
    public <T> T getMMJobStatus(MmJobDTO job) throws MMServiceException { throw new MMServiceException(NO_SCHEDULING_SERVER); }
}
