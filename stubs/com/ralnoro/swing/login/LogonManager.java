// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.LogonManager): runs a sign-on.
// The platform's authentication server cannot be had here: a sign-on that names a user is accepted as
// entered (the package reports OK and carries that user's identity and security context); one without a
// user is refused (FAILED). No user, password or key is built in.
package com.ralnoro.swing.login;

import java.util.ArrayList;
import java.util.List;

public abstract class LogonManager
{
  private LogonPackage logonPackage;
  private final LoginProxyFactory proxyFactory = new LoginProxyFactory(LogonManager.class.getClassLoader());
  final List<Object> environments = new ArrayList<Object>();

  /** Records a refused sign-on. */
  protected void refuse()
  {
    logonPackage = new LogonPackage();
    logonPackage.status = LogonStatus.FAILED;
  }

  /**
   * Records the sign-on of the user as entered. A blank user is refused. The package's services are
   * looked up through the environment's service registry (each remote call fails, naming the
   * registry, since no server is reachable from here); with no environment there is no registry, and
   * each look-up fails, saying the service cannot be reached.
   */
  protected LogonPackage accept(String userId, String password, com.ralnoro.svcs.environment.Environment environment)
  {
    if (userId == null || userId.trim().length() == 0)
    {
      refuse();
      return logonPackage;
    }
    LogonPackage pkg = new LogonPackage();
    pkg.user = new LogonPackage.User();
    pkg.user.id = userId.trim();
    pkg.user.displayName = pkg.user.id;
    pkg.user.locale = java.util.Locale.getDefault();
    pkg.securityContext = new com.ralnoro.svcs.authentication.client.SecurityContext(
        java.util.UUID.randomUUID().toString(), pkg.user.id, java.util.UUID.randomUUID().toString());
    pkg.securityContext.setAllowedCapabilities(grantedCapabilities());
    pkg.environment = environment;
    final String registryURL = environment == null ? null : environment.getServiceRegistry();
    com.ralnoro.svcs.registry.client.ServiceRegistryInterface registry = new com.ralnoro.svcs.registry.client.ServiceRegistryInterface()
    {
      public String getServiceUrl(Class<?> serviceInterface)
      {
        if (registryURL == null)
        {
          throw new IllegalStateException("No service registry is set: " + serviceInterface.getName() + " cannot be reached");
        }
        return registryURL;
      }
      public com.ralnoro.svcs.registry.client.RegisteredService getServiceByInterface(String serviceInterface) { return null; }
      public java.util.Map<String, com.ralnoro.svcs.registry.client.RegisteredService> getAllServices(com.ralnoro.svcs.authentication.client.SecurityContext context) { return java.util.Collections.emptyMap(); }
    };
    pkg.serviceRegistry = registry;
    pkg.serviceLoader = new com.ralnoro.swing.login.svcload.ServiceRegistryServiceLoader(registry, proxyFactory);
    pkg.status = LogonStatus.OK;
    logonPackage = pkg;
    return pkg;
  }

  /** Records a sign-on whose services come from the loader (a sign-on inside an application context). */
  protected LogonPackage accept(String userId, String password, com.ralnoro.swing.login.svcload.ServiceLoaderInterface loader)
  {
    LogonPackage pkg = accept(userId, password, (com.ralnoro.svcs.environment.Environment) null);
    if (pkg.status == LogonStatus.OK)
    {
      pkg.serviceLoader = loader;
    }
    return pkg;
  }

  /** The environment chosen by name among those offered, else the first offered, else null. */
  protected com.ralnoro.svcs.environment.Environment environment(String name)
  {
    for (Object e : environments)
    {
      if (e instanceof com.ralnoro.svcs.environment.Environment && ((com.ralnoro.svcs.environment.Environment) e).getName() != null
          && ((com.ralnoro.svcs.environment.Environment) e).getName().equals(name))
      {
        return (com.ralnoro.svcs.environment.Environment) e;
      }
    }
    return environments.isEmpty() || !(environments.get(0) instanceof com.ralnoro.svcs.environment.Environment) ? null
        : (com.ralnoro.svcs.environment.Environment) environments.get(0);
  }

  /** The outcome of the last sign-on, or null before any. */
  public LogonPackage getLogonPackage()
  {
    return logonPackage;
  }

  public LoginProxyFactory getProxyFactory()
  {
    return proxyFactory;
  }

  private Class<?> referenceClass;
  private int securityContextKeepAlivePeriod;
  private int statefulServiceKeepAlivePeriod;

  /** The class whose loader finds the sign-in configuration. */
  public void setReferenceClass(Class<?> referenceClass) { this.referenceClass = referenceClass; }

  /** Minutes between keep-alive calls for the security context. */
  public void setSecurityContextKeepAlivePeriod(int minutes) { this.securityContextKeepAlivePeriod = minutes; }

  /** Minutes between keep-alive calls for stateful services. */
  public void setStatefulServiceKeepAlivePeriod(int minutes) { this.statefulServiceKeepAlivePeriod = minutes; }

  // ---- members used by the model-management client

  /**
   * The capabilities that the sign-on grants: no authentication server here says which ones the user's roles hold, so
   * they are those that the setting "ralnoro.logon.capabilities" names (ids separated by commas); none without it.
   */
  static List<String> grantedCapabilities()
  {
    List<String> granted = new ArrayList<String>();
    String ids = System.getProperty("ralnoro.logon.capabilities", "");
    for (String id : ids.split(","))
    {
      if (id.trim().length() > 0)
        granted.add(id.trim());
    }
    return granted;
  }
}
