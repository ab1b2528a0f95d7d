package com.ralnoro.services.information.metadata;

import java.rmi.RemoteException;
import com.ralnoro.services.ServiceException;

/** Stand-in for the platform's FolderInterface: a metadata folder. */
public interface FolderInterface {
    String getPath() throws ServiceException, RemoteException;
    boolean hasDuplicate(String name, String type) throws ServiceException, RemoteException;
    boolean isAuthorized(String permission) throws ServiceException, RemoteException;
    void update() throws ServiceException, RemoteException;
}
