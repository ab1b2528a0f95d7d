// Stand-in for the platform's service connection helper (com.ralnoro.analytics.services.JPSUtility):
// connects to the platform services of a deployment (here the in-process ones of
// CorePlatformServices) and finds a user's session by its id.
package com.ralnoro.analytics.services;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

public final class JPSUtility
{
  private static String deployment;

  private JPSUtility()
  {
  }

  /** Remembers the deployment; the services of this process need no connection. */
  public static void connectToServicesRemotely(String deploymentName, String host, String port, String repository,
      String user, String password)
  {
    deployment = deploymentName;
  }

  public static SessionContextInterface getSession(UserContextInterface trustedUser, String sessionId) throws RemoteException
  {
    try
    {
      return CorePlatformServices.getSessionService().getSessionContext(trustedUser, sessionId);
    }
    catch (ServiceException e)
    {
      throw new RemoteException(e.getMessage(), e);
    }
  }

  /** The logger of the given name; the services of this process log through java.util.logging. */
  public static com.ralnoro.services.logging.LoggerInterface getLogger(UserContextInterface user, String name) throws RemoteException
  {
    return com.ralnoro.apps.session.server.Logger.getLogger(name);
  }

  // ---- members used by the model-management parts
  /** Signs a user on to the platform's services; no sign-on service is here, so it is refused. */
  public static String newUserSession(String userId, String password, String application) throws ServiceException, RemoteException
  {
    throw new ServiceException("No sign-on service here: user " + userId + " of " + application + " cannot be signed on");
  }

  /** Ends a session that newUserSession began. */
  public static void releaseUserSession(UserContextInterface appContext, String sessionId, String application) throws RemoteException
  {
    SessionContextInterface session = getSession(appContext, sessionId);
    if (session != null)
    {
      session.destroy();
    }
  }
}
