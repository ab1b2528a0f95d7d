package com.ralnoro.services.session;

import java.rmi.RemoteException;
import com.ralnoro.services.user.UserContextInterface;

/** Stand-in for the platform's SessionContextInterface: the session of a signed-on user. */
public interface SessionContextInterface {
    UserContextInterface getUserContext() throws RemoteException;
    String getUserName();
}
