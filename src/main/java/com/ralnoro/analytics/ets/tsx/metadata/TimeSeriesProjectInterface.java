/*
 * Declares the metadata attributes a time series project can have written, plus a rename. Each
 * call may fail either as a ServiceException from the service layer or as a RemoteException across
 * the remote boundary.
 */
package com.ralnoro.analytics.ets.tsx.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;

/**
 * A time series project registered in metadata under its environment.
 */
public interface TimeSeriesProjectInterface extends MetadataInterface
{
    void setCreatorName(String name) throws ServiceException, RemoteException;

    void setOwnerName(String name) throws ServiceException, RemoteException;

    void setLastAccessName(String name) throws ServiceException, RemoteException;

    void setContentPath(String path) throws ServiceException, RemoteException;

    void setLibraryName(String name) throws ServiceException, RemoteException;

    void setDataSetName(String name) throws ServiceException, RemoteException;

    /**
     * Takes a Boolean object rather than a primitive, so callers can pass null as well as true or
     * false.
     */
    void setPublicAccessEnabled(Boolean enabled) throws ServiceException, RemoteException;

    void setProductVersion(String version) throws ServiceException, RemoteException;

    void rename(String newName) throws ServiceException, RemoteException;
}
