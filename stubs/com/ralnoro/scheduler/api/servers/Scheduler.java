// Stand-in for the platform's scheduling client (com.ralnoro.scheduler.api.servers.Scheduler, outside code that cannot be had
// here): a scheduling server; none is here, so no flow history is found.
package com.ralnoro.scheduler.api.servers;

import com.ralnoro.scheduler.model.SchedulerException;

import java.rmi.RemoteException;

public class Scheduler
{
    public FlowHistory getFlowHistory(Object flow) throws SchedulerException, RemoteException { return null; }
    public void killFlowInstance(FlowHistory flowInstance) throws SchedulerException, RemoteException { }
}
