// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.DirectEnvironmentLogonManager): a
// sign-on to a named environment without a dialog; always refused here.
package com.ralnoro.swing.login;

import com.ralnoro.swing.login.session.BasicLogonSessionHandler;

public class DirectEnvironmentLogonManager extends EnvironmentLogonManager
{
  public void fireLogon(String environment, BasicLogonSessionHandler handler)
  {
    refuse();
  }

  /** Sign-in is refused here: the package says FAILED. */
  public LogonPackage fireLogon(String environment, String user, String password)
  {
    refuse();
    return getLogonPackage();
  }

    // ---- members used by the forecasting parts
}
