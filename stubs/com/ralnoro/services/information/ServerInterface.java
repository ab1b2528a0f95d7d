package com.ralnoro.services.information;

import java.rmi.RemoteException;
import java.util.List;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.PathUrl;

/** Stand-in for the platform's ServerInterface: the metadata server a user is signed on to. */
public interface ServerInterface {
    List<com.ralnoro.services.information.metadata.ServerInterface> search(Filter filter) throws ServiceException, RemoteException;
    FolderInterface getHomeFolder(String user, UserFolderType type, String locale, boolean create) throws ServiceException, RemoteException;
    Object getObjectByPath(PathUrl path) throws ServiceException, RemoteException;
}
