package com.ralnoro.apps.session.storedprocess;

import com.ralnoro.apps.session.process.RemoteTask;

import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Remote interface for a SAS Stored Process task
 */
public interface RemoteStoredProcess
    extends RemoteTask
{
    /**
     * Returns a String containing the stored process name.
     */
    String getName() throws RemoteException;

    /**
     * Returns a String containing the stored process description.
     */
    String getDescription() throws RemoteException;

    /**
     * Returns an array of {@link StoredProcessParameter}'s describing the stored
     * process's input parameters.
     */    
    StoredProcessParameter[] getParameters(Locale locale) throws RemoteException;

}
