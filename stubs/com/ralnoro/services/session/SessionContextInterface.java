// Stand-in for the platform's session services: the session of a signed-on user (com.ralnoro.services.session.SessionContextInterface).
package com.ralnoro.services.session;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public interface SessionContextInterface
{
  UserContextInterface getUserContext() throws ServiceException, RemoteException;

  /** Keeps the session from timing out. */
  void touch();

  void destroy();
}
