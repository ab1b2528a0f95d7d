/*
 * Declares the remote calls made on a stored process run's results: attach an execution handle,
 * then read the outcome flag, the SAS log as a list or as HTML, the result package, the scripts
 * for a named client, and the error and info messages. Each call can throw RemoteException.
 */
package com.ralnoro.apps.session.storedprocess;

import com.ralnoro.apps.session.LogList;
import com.ralnoro.apps.session.process.RemoteTaskResults;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.storedprocess.ExecutionInterface;

import java.rmi.RemoteException;

/**
 * Remote interface for the results of a SAS Stored Process task
 */
public interface RemoteStoredProcessResults
    extends RemoteTaskResults
{
    void setExecutionInterface(ExecutionInterface executionInterface)
        throws RemoteException;
    
    boolean getExecutionResults() throws RemoteException;
    
    LogList getSASLog() throws RemoteException;
    
    String getSASLogAsHTML() throws RemoteException;
    
    ResultPackageInterface getResultPackage() throws RemoteException;
    
    ClientScript[] getClientScripts(String client) throws RemoteException;
    
    String getErrorMessage() throws RemoteException;
    
    String getMessage() throws RemoteException;
}
