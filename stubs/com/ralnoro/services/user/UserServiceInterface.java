// Stand-in for the platform's user services: the user service (com.ralnoro.services.user.UserServiceInterface).
package com.ralnoro.services.user;

import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public interface UserServiceInterface
{
  /** Signs the user on. */
  UserContextInterface newUser(String userId, String password, String domain) throws ServiceException, RemoteException;

  /** Signs the user on in the default domain. */
  default UserContextInterface newUser(String userId, String password) throws ServiceException, RemoteException
  {
    return newUser(userId, password, null);
  }

  UserContextInterface fromByteArray(byte[] bytes) throws ServiceException, RemoteException;

  /** Signs the user off, freeing what the service held for it. */
  default void removeUser(UserContextInterface user) throws ServiceException, RemoteException
  {
    user.destroy();
  }

    // ---- member used by the real-time decision parts
    /** The service's state (1: running); a stand-in service runs as long as this process does. */
    default int getServiceState() throws java.rmi.RemoteException { return 1; }

    /** The service's summary (its start and the users signed on): the users are known to the platform's server only. */
    default SummaryData getSummaryData(boolean withDetails) throws ServiceException, RemoteException
    {
        throw new UnsupportedOperationException("getSummaryData: the signed-on users are known to the platform's server, which is not here");
    }

    /** The signed-on user of the given context id: the users are known to the platform's server only. */
    default UserContextInterface getUser(String userCtxId) throws ServiceException, RemoteException
    {
        throw new UnsupportedOperationException("getUser: the signed-on users are known to the platform's server, which is not here");
    }
}
