/*
 * Callback a RemoteTask accepts through registerListener, given session, task and flag, returning
 * a boolean.
 */
package com.ralnoro.apps.session.process;

import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;

public interface TaskLifecycleListener
{

    public abstract boolean notifyTaskStep(RemoteSession remotesession, RemoteTask remotetask, boolean flag)
        throws RemoteException;
}
