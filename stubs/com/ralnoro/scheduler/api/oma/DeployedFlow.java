// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.api.oma.DeployedFlow, outside code that cannot be had
// here): a job flow of the metadata server, with its jobs, events and dependencies. No scheduling server is here: the flow
// keeps what is set on it, and committing it answers false (nothing is stored).
package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.JFJob;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdStore;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.scheduler.api.servers.Scheduler;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class DeployedFlow
{
    private final String name;
    private String description;
    private Tree folder;
    private TriggerEvent triggerEvent;
    private boolean flowSubmitted;
    private final List jobs = new ArrayList();

    public DeployedFlow(String name, MdStore objectStore, String repositoryId, ServerComponent schedulingServer)
        throws MdException, RemoteException
    {
        this.name = name;
    }

    public DeployedFlow(JFJob jobFlow, MdStore objectStore) throws MdException, RemoteException
    {
        this.name = null;
    }

    public void setDescription(String description) { this.description = description; }
    public void setFolder(Tree folder) { this.folder = folder; }
    public void setTriggerEvent(TriggerEvent triggerEvent) { this.triggerEvent = triggerEvent; }
    public void addJobToFlow(DeployedJob job) { jobs.add(job); }
    public void addFileEvent(DeployedJob job, FileEvent event) { }
    public void addTimeEvent(DeployedJob job, TimeEvent event) { }
    public void addJobSimpleDependency(DeployedJob job, DeployedJob parentJob, int dependencyType, String condition) { }
    public List getJobs() { return jobs; }
    public String getId() { return null; }
    public boolean isFlowSubmitted() { return flowSubmitted; }
    public void setFlowSubmitted(boolean flowSubmitted) { this.flowSubmitted = flowSubmitted; }
    public Scheduler getSchedulingServer() { return new Scheduler(); }
    public void refresh() throws MdException, RemoteException { }
    public boolean commitChanges() throws MdException, RemoteException { return false; }
    public boolean commitChangesWithNoValidation() throws MdException, RemoteException { return false; }
    public void delete() throws MdException, RemoteException { }
}
