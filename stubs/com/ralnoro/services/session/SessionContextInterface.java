package com.ralnoro.services.session;

import java.rmi.RemoteException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

/** Stand-in for the platform's SessionContextInterface: the session of a signed-on user. */
public interface SessionContextInterface {
    UserContextInterface getUserContext() throws ServiceException, RemoteException;
    String getUserName();
}
