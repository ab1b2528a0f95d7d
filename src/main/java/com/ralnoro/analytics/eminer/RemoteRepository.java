package com.ralnoro.analytics.eminer;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Repository client for access to repository information.
 *
 */
public interface RemoteRepository extends Remote {

  /**
   * Returns the description of this Repository.
   * 
   * @return String
   */
  public String getDescription() throws RemoteException;

  /**
   * Returns the id of this Repository.
   * 
   * @return String
   */
  public String getID() throws RemoteException;

  /**
   * Returns the name of this Repository.
   * 
   * @return String
   */
  public String getName() throws RemoteException;
}
