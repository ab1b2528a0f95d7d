// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.DirectEnvironmentLogonManager): a
// sign-on to a named environment without a dialog: with a user and password, the user is signed on as
// given (see LogonManager); the takeover of an existing session by key is refused.
package com.ralnoro.swing.login;

import com.ralnoro.swing.login.session.BasicLogonSessionHandler;

public class DirectEnvironmentLogonManager extends EnvironmentLogonManager
{
  public void fireLogon(String environment, BasicLogonSessionHandler handler)
  {
    refuse();
  }

  /** Signs on the user to the environment of that name (the first one offered when none has it). */
  public LogonPackage fireLogon(String environment, String user, String password)
  {
    return accept(user, password, environment(environment));
  }

    // ---- members used by the forecasting parts
}
