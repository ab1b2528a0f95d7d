// Stand-in for the platform's session services: the session service (com.ralnoro.services.session.SessionServiceInterface).
package com.ralnoro.services.session;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public interface SessionServiceInterface
{
  SessionContextInterface newSessionContext(UserContextInterface user) throws ServiceException, RemoteException;

  SessionContextInterface getSessionContext(UserContextInterface user, String id) throws ServiceException, RemoteException;

  /** The session of the security context with that key, or null. */
  default SessionContextInterface getSessionContext(String id) throws RemoteException
  {
    try
    {
      return getSessionContext(null, id);
    }
    catch (ServiceException ex)
    {
      throw new RemoteException(ex.getMessage(), ex);
    }
  }

    // ---- member used by the real-time decision parts
    /** The service's state (1: running); a stand-in service runs as long as this process does. */
    default int getServiceState() throws java.rmi.RemoteException { return 1; }
}
