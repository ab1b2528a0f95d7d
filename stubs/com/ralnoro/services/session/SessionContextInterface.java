// Stand-in for the platform's interface (com.ralnoro.services.session.SessionContextInterface).
package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

public interface SessionContextInterface {
    UserContextInterface getUserContext() throws java.rmi.RemoteException;
    Object lock(String a0) throws java.rmi.RemoteException;
    void destroy() throws java.rmi.RemoteException;
    void unlock(Object a0) throws LockingException, java.rmi.RemoteException;
}
