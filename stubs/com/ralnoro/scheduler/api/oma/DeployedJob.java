// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.api.oma.DeployedJob, outside code that cannot be had
// here): the deployed job of a batch job or of a job flow. No scheduling server is here: committing a job answers false.
package com.ralnoro.scheduler.api.oma;

import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.Tree;

import java.rmi.RemoteException;

public class DeployedJob
{
    private Job job;
    private Tree folder;

    public DeployedJob() { }

    public DeployedJob(Job job, ServerComponent batchServer, String args) { this.job = job; }

    public Object getDeployedJobObject() { return job; }
    public void setFolder(Tree folder) { this.folder = folder; }
    public boolean commitChanges() throws MdException, RemoteException { return false; }
    public void removeAll() throws MdException, RemoteException { }
    public void delete() throws MdException, RemoteException { }
}
