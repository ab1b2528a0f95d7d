// Stand-in for the platform's interface (com.ralnoro.services.session.SessionServiceInterface).
package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

public interface SessionServiceInterface {
    SessionContextInterface getSessionContext(UserContextInterface a0, String a1) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
    SessionContextInterface newSessionContext(UserContextInterface a0) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException;
}
