/*
 * Remote view of a task's results reduced to one int state, read and written through getState and
 * setState, with the constants naming the values 0 to 7.
 */
package com.ralnoro.apps.session.process;

import com.ralnoro.apps.session.RemoteEventBroadcaster;

import java.rmi.RemoteException;

public interface RemoteTaskResults extends RemoteEventBroadcaster
{

    /**
     * Takes any int; nothing in the interface limits it to the STATE_ constants below.
     */
    public abstract void setState(int i)
        throws RemoteException;

    public abstract int getState()
        throws RemoteException;

    public static final int STATE_INITIALIZED = 0;
    public static final int STATE_PREEXEC = 1;
    public static final int STATE_EXECUTING = 2;
    public static final int STATE_ASYNCH_IN_PROCESS = 3;
    public static final int STATE_ASYNCH_FINISHED = 4;
    public static final int STATE_POSTEXEC = 5;
    public static final int STATE_ERROR = 6;
    public static final int STATE_EXECUTED = 7;
}
