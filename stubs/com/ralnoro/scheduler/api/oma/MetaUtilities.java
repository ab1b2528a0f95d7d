// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.api.oma.MetaUtilities, outside code that cannot be had
// here): the scheduling objects of the metadata server. makeValidJobName is done for real (a job name keeps letters, digits,
// blanks, '-' and '_'; any other character becomes '_'; a flow name the same); no scheduling server is here, so no servers or job flows are found.
// A scheduling server is given unconnected.
package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.scheduler.api.servers.Scheduler;
import com.ralnoro.scheduler.model.SchedulerException;
import com.ralnoro.scheduler.model.SchedulerServerInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class MetaUtilities
{
    public static String makeValidJobName(String name)
    {
        StringBuilder valid = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            valid.append(Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_' ? c : '_');
        }
        return valid.toString();
    }

    /** A flow name keeps the characters that a job name keeps. */
    public static String replaceInvalidCharactersInFlowName(String name)
    {
        return makeValidJobName(name);
    }

    /** A flow name made valid, as a job name is. */
    public static String makeValidFlowName(String name)
    {
        return makeValidJobName(name);
    }

    public static Job createJobObject(String name, MdStore objectStore, String repositoryId, String description) throws MdException, RemoteException
    {
        return createJobObject(name, objectStore, repositoryId);
    }

    public static Job createJobObject(String name, MdStore objectStore, String repositoryId) throws MdException, RemoteException
    {
        Job job = new Job();
        job.setName(name);
        return job;
    }

    public static List getSchedulerServers(int type, MdStore objectStore, String repositoryId) throws MdException, RemoteException
    {
        return new ArrayList();
    }

    public static List getBatchServers(int type, int subType, MdStore objectStore, String repositoryId) throws MdException, RemoteException
    {
        return new ArrayList();
    }

    public static List getJFJobList(String name, boolean exactName, MdStore objectStore, String repositoryId) throws MdException, RemoteException
    {
        return new ArrayList();
    }

    public static ServerComponent getSchedulerServer(SchedulerServerInfo serverInfo, MdStore objectStore, String repositoryId) throws MdException, RemoteException
    {
        return null;
    }

    /** The scheduling server of the server component given, not yet connected. */
    public static Scheduler getSchedulingServer(ServerComponent server) throws MdException, RemoteException
    {
        return new Scheduler();
    }

    public static JFJob getJFJob(String jobFlowId, MdStore objectStore, String repositoryId) throws MdException, RemoteException, SchedulerException
    {
        throw new SchedulerException("No scheduling server: job flow " + jobFlowId + " not found");
    }
}
