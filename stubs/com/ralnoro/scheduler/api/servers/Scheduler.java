// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.api.servers.Scheduler, outside code that cannot be had
// here): a scheduling server; none is here, so no flow history is found and no connection is made.
package com.ralnoro.scheduler.api.servers;

import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.scheduler.model.SchedulerException;

import java.rmi.RemoteException;

public class Scheduler
{
    private boolean connected;

    /** The scheduler's class ID; none is known here. */
    public String getClassId() { return null; }
    public boolean isConnected() { return connected; }
    public void closeConnection() { connected = false; }
    public boolean isFileDependenciesEnabled() { return false; }

    public void makeConnection(ServerComponent server, String user, String password) throws SchedulerException
    {
        throw new SchedulerException("No scheduling server: no connection to " + server.getName());
    }

    public FlowHistory getFlowHistory(Object flow) throws SchedulerException, RemoteException { return null; }
    public void killFlowInstance(FlowHistory flowInstance) throws SchedulerException, RemoteException { }
}
