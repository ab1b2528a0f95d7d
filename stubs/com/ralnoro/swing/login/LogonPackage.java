// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.LogonPackage): what a sign-on
// yields: its status, the signed-on user, the service loader and the authentication client.
package com.ralnoro.swing.login;

import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;

import java.util.Locale;

public class LogonPackage
{
  /** The signed-on user. */
  public static class User
  {
    public String id;
    public String displayName;
    public Locale locale;
  }

  public LogonStatus status;
  public User user;
  public ServiceLoaderInterface serviceLoader;
  public Object authenticationClient;

  /** Called once the thread-bound holders have been set from this package. */
  public void afterHoldersSet()
  {
  }

  public void dispose()
  {
    serviceLoader = null;
    authenticationClient = null;
  }

    // ---- members used by the forecasting parts
    public com.ralnoro.svcs.environment.Environment environment;
    public com.ralnoro.svcs.authentication.client.SecurityContext securityContext;
    public com.ralnoro.svcs.registry.client.ServiceRegistryInterface serviceRegistry;
}
