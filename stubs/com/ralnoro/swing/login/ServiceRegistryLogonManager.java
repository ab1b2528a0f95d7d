// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.ServiceRegistryLogonManager): a
// sign-on through the registry at a URL: a user with a password, or a security context that the caller holds, is
// signed on as that user (see LogonManager); a session taken over by key is refused.
package com.ralnoro.swing.login;

import com.ralnoro.swing.login.session.BasicLogonSessionHandler;

public class ServiceRegistryLogonManager extends RegistryURLLogonManager
{
  private final String registryURL;

  public ServiceRegistryLogonManager(String registryURL)
  {
    this.registryURL = registryURL;
  }

  public void fireLogon(BasicLogonSessionHandler handler)
  {
    refuse();
  }

    // ---- members used by the forecasting parts
    public void useApplicationContext(boolean flag) { }
    /** A sign-on with the console's shared security context: the package carries that context's user and context. */
    public LogonPackage fireLogon(com.ralnoro.svcs.authentication.client.SecurityContext context)
    {
        com.ralnoro.svcs.environment.Environment environment = new com.ralnoro.svcs.environment.Environment();
        environment.setServiceRegistry(registryURL);
        LogonPackage pkg = accept(context == null ? null : context.getName(), null, environment);
        if (pkg.status == LogonStatus.OK)
            pkg.securityContext = context;
        return pkg;
    }
    /** A sign-on with a security context handed over by another client under keys: refused here (no identity is given). */
    public LogonPackage fireLogon(String securityContextKey, String requestKey, boolean flag) { refuse(); return getLogonPackage(); }

    // ---- members used by the model-management parts
    /** Signs on the user as given (see LogonManager); the services are looked up through the registry at the URL. */
    public LogonPackage fireLogon(java.lang.String userId, java.lang.String password)
    {
        com.ralnoro.svcs.environment.Environment environment = new com.ralnoro.svcs.environment.Environment();
        environment.setServiceRegistry(registryURL);
        return accept(userId, password, environment);
    }
}
