// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.DirectEnvironmentLogonManager): a
// sign-on to a named environment without a dialog; always refused here.
package com.ralnoro.swing.login;

import com.ralnoro.swing.login.session.BasicLogonSessionHandler;

public class DirectEnvironmentLogonManager extends RegistryURLLogonManager
{
  public void fireLogon(String environment, BasicLogonSessionHandler handler)
  {
    refuse();
  }

  public void fireLogon(String environment, String user, String password)
  {
    refuse();
  }

    // ---- members used by the forecasting parts
}
