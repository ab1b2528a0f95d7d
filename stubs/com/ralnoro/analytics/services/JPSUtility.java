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

  /** The logger of a user's services; no such logger is kept here. */
  public static <T> T getLogger(UserContextInterface user, String name)
  {
    return null;
  }
}
