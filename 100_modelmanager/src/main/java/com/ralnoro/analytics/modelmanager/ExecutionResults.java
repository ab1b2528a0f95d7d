package com.ralnoro.analytics.modelmanager;

import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * ExecutionResults stores different types of data output that are returned by
 * the RemoteModelManagement object.
 *
 */
public interface ExecutionResults extends Remote {

    /**
     * Returns true if an Error occured when running the script
     *
     * @return true if a SAS Error occured
     * @throws RemoteException
     */
    boolean hasSASError() throws RemoteException;

    /**
     *
     * Returns true if an Error occured when running the SAS Workspace
     *
     * @return true if SAS Workspace error occured
     * @throws RemoteException
     */
    boolean hasWorkspaceError() throws RemoteException;

    /**
     * Return the libname with a reference to the $MM folder. Can be the full
     * physical path or it can be a logical metadata location
     *
     * @return the libname for the $MM folder
     * @throws RemoteException
     */
    String getTableLibname() throws RemoteException;

    /**
     * Returns the log generated running the SAS code
     *
     * @return the SAS log
     * @throws RemoteException
     */
    String getSASLog() throws RemoteException;

    /**
     * Returns the output (e.g. SAS Procedure output) generated running the SAS
     * code
     *
     * @return the sas output
     * @throws RemoteException
     */
    String getSASOutput() throws RemoteException;

    /**
     * Closes the Workspace associated with the ExecutionResults.
     *
     * @throws RemoteException
     */
    void closeSession() throws RemoteException;

    /**
     * Returns the SAS Workspace Server associated with the ExecutionResults.
     *
     * @return the SAS Workspace Server
     * @throws RemoteException
     */
    WorkspaceServiceInterface getWorkspaceService() throws RemoteException;

    /**
     * Returns the SAS Language Service associated with the ExecutionResults.
     *
     * @return the SAS Language Service
     * @throws RemoteException
     */
    LanguageServiceInterface getLanguageService() throws RemoteException;

}
