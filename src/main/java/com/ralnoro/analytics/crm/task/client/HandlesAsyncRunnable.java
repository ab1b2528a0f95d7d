package com.ralnoro.analytics.crm.task.client;

import java.rmi.RemoteException;

/**
 * Implemented by classes that can receive a call telling them to run
 * the runnable identified by the given key in their own context.
 * 
 */
public interface HandlesAsyncRunnable 
{
    /**
     * The key selects which runnable to run. Failure of the remote call surfaces as
     * RemoteException.
     */
    public void runRunnableInContext(String key) throws RemoteException;
}
