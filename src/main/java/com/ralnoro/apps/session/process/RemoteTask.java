/*
 * Remote contract of a task that can be run against a session with a map and a flag, report or
 * reset its results, accept a lifecycle listener and give its numeric id; every call can fail with
 * RemoteException.
 */
package com.ralnoro.apps.session.process;

import com.ralnoro.apps.session.RemoteEventBroadcaster;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

public interface RemoteTask extends Remote, RemoteEventBroadcaster
{

    public abstract boolean run(RemoteSession s, Map map, boolean flag)
        throws RemoteException;

    public abstract RemoteTaskResults getResults()
        throws RemoteException;

    public abstract void resetResults()
        throws RemoteException;

    public abstract void registerListener(TaskLifecycleListener tasklifecyclelistener)
        throws RemoteException;

    /**
     * Task.serverEventReceived compares this id with TaskFinishedEvent.getTaskId to route
     * completion events to listeners.
     */
    public abstract long getId()
        throws RemoteException;
}
