/*
 * Declares the remote contract for a forecasting environment. It is a directory that ties together
 * a content host server, a content path, a reports folder and a product version. It is also the
 * lookup point and factory for its projects and data specifications: getProject and
 * getDataSpecification find them by name, getProjects and getDataSpecifications list them, and
 * newProject and newDataSpecification create them. Each call may throw ServiceException or
 * RemoteException.
 */
package com.ralnoro.analytics.forecasting.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.LogicalServerInterface;

import java.rmi.RemoteException;
import java.util.List;

public abstract interface ForecastingEnvironmentInterface
  extends DirectoryInterface
{
  public abstract LogicalServerInterface
    getContentHost()
    throws ServiceException, RemoteException;
  
  public abstract void
    setContentHost(LogicalServerInterface contents)
    throws ServiceException, RemoteException;
  
  public abstract String getContentPath()
    throws ServiceException, RemoteException;
  
  public abstract void setContentPath(String path)
    throws ServiceException, RemoteException;

  public abstract FolderInterface getReportsFolder()
    throws ServiceException, RemoteException;
  
  public abstract void setReportsFolder(FolderInterface reports)
    throws ServiceException, RemoteException;
  
  public abstract String getProductVersion()
    throws ServiceException, RemoteException;
 
  public abstract void setProductVersion(String version)
    throws ServiceException, RemoteException;
  
  public abstract void rename(String name)
    throws ServiceException, RemoteException;

  /**
   * Returns a raw List. OMRForecastingEnvironment fills it with the items of its enclosing folder
   * that implement ForecastingProjectInterface, and getDataSpecifications works the same way for
   * data specifications.
   */
  public abstract List getProjects()
    throws ServiceException, RemoteException;

  public abstract ForecastingProjectInterface getProject(String name)
    throws ServiceException, RemoteException;

  public abstract ForecastingProjectInterface newProject(String name)
    throws ServiceException, RemoteException;

  public abstract List getDataSpecifications()
    throws ServiceException, RemoteException;

  public abstract ForecastingDataSpecificationInterface getDataSpecification(String name)
    throws ServiceException, RemoteException;

  public abstract ForecastingDataSpecificationInterface newDataSpecification(String name)
    throws ServiceException, RemoteException;

}
