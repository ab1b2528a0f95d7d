package com.ralnoro.services.user;

import java.rmi.RemoteException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.ServerInterface;

/** Stand-in for the platform's UserContextInterface: a signed-on user and the metadata server that user is known to. */
public interface UserContextInterface {
    ServerInterface getAuthServer() throws ServiceException, RemoteException;
    RepositoryInterface getAuthRepository() throws ServiceException, RemoteException;
    String getUserName();
}
