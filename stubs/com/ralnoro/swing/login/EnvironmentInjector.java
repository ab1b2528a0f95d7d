// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.EnvironmentInjector): adds
// environments to those a logon manager offers.
package com.ralnoro.swing.login;

import com.ralnoro.svcs.environment.Environment;

public class EnvironmentInjector
{
  private final Environment[] environments;

  public EnvironmentInjector(Environment[] environments)
  {
    this.environments = environments.clone();
  }

  /** Offers the environments through the manager, first when asked. */
  public void register(LogonManager manager, boolean first)
  {
    for (Environment e : environments)
    {
      if (first)
      {
        manager.environments.add(0, e);
      }
      else
      {
        manager.environments.add(e);
      }
    }
  }

    // ---- members used by the forecasting parts
}
