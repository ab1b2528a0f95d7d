package com.ralnoro.analytics.ets.tsx.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

/**
 * A time series environment registered in metadata: its host server, content path and projects.
 */
public interface TimeSeriesEnvironmentInterface extends MetadataInterface
{
    void setProductVersion(String version) throws ServiceException, RemoteException;

    void setContentHost(LogicalServerInterface host) throws ServiceException, RemoteException;

    void setContentPath(String path) throws ServiceException, RemoteException;

    /** The project of that name (ignoring case), or null. */
    TimeSeriesProjectInterface getProject(String name) throws ServiceException, RemoteException;

    TimeSeriesProjectInterface newProject(String name) throws ServiceException, RemoteException;

    void rename(String newName) throws ServiceException, RemoteException;
}
