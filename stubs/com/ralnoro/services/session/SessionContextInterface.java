// Stand-in for the platform's session services: the session of a signed-on user (com.ralnoro.services.session.SessionContextInterface).
package com.ralnoro.services.session;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public interface SessionContextInterface extends java.rmi.Remote
{
  UserContextInterface getUserContext() throws RemoteException;

  /** Keeps the session from timing out. */
  default void touch()
  {
    throw new UnsupportedOperationException("touch");
  }

  /** Keeps the session from ever timing out, or lets it time out again. */
  default void setTimeoutDisabled(boolean disabled)
  {
    throw new UnsupportedOperationException("setTimeoutDisabled");
  }

  default void destroy()
  {
    throw new UnsupportedOperationException("destroy");
  }

  default Object lock(String name) throws RemoteException
  {
    throw new UnsupportedOperationException("lock");
  }

  default void unlock(Object lock) throws LockingException, RemoteException
  {
    throw new UnsupportedOperationException("unlock");
  }
    String getUserName();
  default Object getAttribute(String name) { throw new UnsupportedOperationException("getAttribute"); }
  default void setAttribute(String name, Object value) { throw new UnsupportedOperationException("setAttribute"); }
  /** Whether the attribute was there. */
  default boolean removeAttribute(String name) { throw new UnsupportedOperationException("removeAttribute"); }
  default boolean isDestroyPending() { throw new UnsupportedOperationException("isDestroyPending"); }

  /** The key of the session (the key of its security context). */
  default String getEntityKey() { throw new UnsupportedOperationException("getEntityKey"); }

  // ---- members used by the CRM services
  default com.ralnoro.services.logging.LoggerInterface getLogger() throws RemoteException { throw new UnsupportedOperationException("getLogger"); }
  /** Destroys the session, waiting at most the given milliseconds for its lock. */
  default void destroy(int waitMillis) throws LockingException, RemoteException { throw new UnsupportedOperationException("destroy"); }
  default SessionContextInterface getRootSessionContext() throws RemoteException { throw new UnsupportedOperationException("getRootSessionContext"); }
  default void setUserContext(UserContextInterface user) throws RemoteException { throw new UnsupportedOperationException("setUserContext"); }
  // ---- members used by the CRM core's session reaper
  /** The session's state written as serialized objects. */
  default byte[] toByteArray() throws RemoteException { throw new UnsupportedOperationException("toByteArray"); }
}
