/*
 * Declares the remote contract for a forecasting project. It is a directory entry that records
 * creator, owner and last-access user names, a public-access switch, a product version and a
 * content path. A project points to one data specification and to the environment that holds it,
 * and it can be renamed. Every method may throw ServiceException or RemoteException.
 */
package com.ralnoro.analytics.forecasting.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.DirectoryInterface;

import java.rmi.RemoteException;

public abstract interface ForecastingProjectInterface
  extends DirectoryInterface
{
  public abstract String getCreatorName()
    throws ServiceException, RemoteException;
 
  public abstract void setCreatorName(String name)
    throws ServiceException, RemoteException;

  public abstract String getOwnerName()
    throws ServiceException, RemoteException;
 
  public abstract void setOwnerName(String name)
    throws ServiceException, RemoteException;

  public abstract String getLastAccessName()
    throws ServiceException, RemoteException;
 
  public abstract void setLastAccessName(String name)
    throws ServiceException, RemoteException;

  public abstract boolean isPublicAccessEnabled()
    throws ServiceException, RemoteException;
 
  public abstract void setPublicAccessEnabled(boolean access)
    throws ServiceException, RemoteException;

  public abstract String getProductVersion()
    throws ServiceException, RemoteException;
 
  public abstract void setProductVersion(String version)
    throws ServiceException, RemoteException;

  public abstract String getAbsoluteContentPath()
    throws ServiceException, RemoteException;

  public abstract String getContentPath()
    throws ServiceException, RemoteException;
 
  public abstract void setContentPath(String version)
    throws ServiceException, RemoteException;

  /**
   * Returns the one data specification this project is tied to; setDataSpecification replaces that
   * link.
   */
  public abstract ForecastingDataSpecificationInterface getDataSpecification()
    throws ServiceException, RemoteException;

  public abstract void setDataSpecification(ForecastingDataSpecificationInterface spec)
    throws ServiceException, RemoteException;

  /**
   * Gives the owning environment, whose newProject creates projects and sets itself as their
   * parent directory.
   */
  public abstract ForecastingEnvironmentInterface getEnvironment()
    throws ServiceException, RemoteException;
  
  public abstract void rename(String name)
    throws ServiceException, RemoteException;

}
