// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.ServiceRegistryLogonManager): a
// sign-on that reuses a session handed over through the registry at a URL; always refused here.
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
    public void useApplicationContext(boolean a0) { }

    /** Picks up a session handed over under the given keys; always refused here. */
    public LogonPackage fireLogon(String securityContextKey, String requestKey, boolean a2)
    {
      refuse();
      return getLogonPackage();
    }
}
