// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.api.oma.BatchJob, outside code that cannot be had
// here): a batch job of the metadata server's job flows. No scheduling server is here: a job flow is never found, so reading
// one throws MdException, and creating, scheduling or running one answers the scheduler's "not available" status.
package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.IRecurrenceInfo;
import com.ralnoro.scheduler.model.SchedulerException;

import java.rmi.RemoteException;

public class BatchJob
{
    /** The scheduler's status when no scheduling server answers (0 is success). */
    private static final int NOT_AVAILABLE = 1;

    public BatchJob() { }

    public BatchJob(String jobFlowId, MdStore objectStore, String repositoryId) throws MdException, RemoteException
    {
        throw new MdException("No scheduling server: job flow " + jobFlowId + " not found");
    }

    /** The name of a new batch job of the job given, with the user who creates it. */
    public static String createUniqueName(Job job, String userInfo) throws MdException, RemoteException
    {
        return job.getName() + " (" + userInfo + ")";
    }

    public int createJob(Job job, ServerComponent batchServer, String name, String args, String hiddenArgs, Object userContext)
        throws MdException, RemoteException, SchedulerException
    {
        return NOT_AVAILABLE;
    }

    public DeployedJob getDeployedJob() { return null; }
    public int setSchedulerInfo(ServerComponent scheduler, String user, String password) throws MdException, RemoteException, SchedulerException { return NOT_AVAILABLE; }
    public int setSchedulerCredentials(String user, String password) throws MdException, RemoteException { return NOT_AVAILABLE; }
    public int setTimeEvent(IRecurrenceInfo recurrence, String hours, String minutes, int duration) throws MdException, RemoteException, SchedulerException { return NOT_AVAILABLE; }
    public int runRecurring() throws MdException, RemoteException, SchedulerException { return NOT_AVAILABLE; }
    public int deleteJob() throws MdException, RemoteException { return NOT_AVAILABLE; }
    public String getId() { return null; }
    public void setFolder(Tree folder) throws MdException, RemoteException { }
    public TimeEvent getTimeEvent() throws MdException, RemoteException, SchedulerException { return null; }
    public String getCommandLineArgs() throws MdException, RemoteException, SchedulerException { return null; }
    public Scheduler getScheduler() throws MdException, RemoteException, SchedulerException { return null; }
    public Object getFlow() throws MdException, RemoteException, SchedulerException { return null; }
}
