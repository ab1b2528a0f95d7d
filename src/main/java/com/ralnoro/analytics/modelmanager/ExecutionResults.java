package com.ralnoro.analytics.modelmanager;

import com.ralnoro.apps.session.RemoteWorkspaceSession;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The ExecutionResults is an interface for the model to
 * remote the session used to run the model.
 *
 */
public interface ExecutionResults extends Remote
{
  /**
   * Determines if there are any error in the results
   * @return true if there are errors, false if not
   */
  public boolean hasError() throws RemoteException;
  
  /**
   * The workspace table library name
   */
  public String getTableLibname() throws RemoteException;

  /**
   * Gets the SAS log for the latest execution
   */
  public String getSASLog() throws RemoteException;

  /**
   * Gets the SAS output for the latest execution
   */
  public String getSASOutput() throws RemoteException;

  /**
   * Gets the SAS workspace reference
   */
  public RemoteWorkspaceSession getWorkspaceSession() throws RemoteException;
  
  /**
   * Close all the open workspaces
   */
  public void close() throws RemoteException;
}
