/*
 * Declares the remote contract for a forecasting data specification. It is a directory entry that
 * records a library name, a data set name, a product version and a content path, and it reports
 * the environment it belongs to. Every method may fail with ServiceException or, across the remote
 * boundary, with RemoteException.
 */
package com.ralnoro.analytics.forecasting.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.DirectoryInterface;

import java.rmi.RemoteException;

public abstract interface ForecastingDataSpecificationInterface
  extends DirectoryInterface
{
  public abstract String getAbsoluteContentPath()
    throws ServiceException, RemoteException;
	
  public abstract String getContentPath()
    throws ServiceException, RemoteException;
	
  public abstract void setContentPath(String  path)
    throws ServiceException, RemoteException;

  public abstract String getDataSetName()
    throws ServiceException, RemoteException;
	
  public abstract void setDataSetName(String name)
    throws ServiceException, RemoteException;

  public abstract String getLibraryName()
    throws ServiceException, RemoteException;
	
  public abstract void setLibraryName(String  name)
    throws ServiceException, RemoteException;

  public abstract String getProductVersion()
    throws ServiceException, RemoteException;
	
  public abstract void setProductVersion(String version)
    throws ServiceException, RemoteException;

  /**
   * Returns the owning environment, which gives callers a route from a data specification to the
   * projects and specifications stored beside it.
   */
  public abstract ForecastingEnvironmentInterface getEnvironment()
    throws ServiceException, RemoteException;

}
