// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager):
// a sign-on through the dialog to a chosen environment; always refused here.
package com.ralnoro.swing.login.visual;

import com.ralnoro.swing.login.RegistryURLLogonManager;
import com.ralnoro.swing.login.negotiate.ValidatingNegotiator;

public class SwingEnvironmentLogonManager extends com.ralnoro.swing.login.EnvironmentLogonManager
{
  private final SwingLogon logon = new SwingLogon();
  private boolean preCheckSitePolicies;
  private ValidatingNegotiator negotiator;
  private SwingLogonAdapter handler;

  public SwingEnvironmentLogonManager(Object parent, Object environments)
  {
  }

  public void setPreCheckSitePolicies(boolean check) { this.preCheckSitePolicies = check; }
  public void setNegotiatorDelegate(ValidatingNegotiator negotiator) { this.negotiator = negotiator; }
  public void setLogonHandler(SwingLogonAdapter handler) { this.handler = handler; }

  public SwingLogon getSwingLogon()
  {
    return logon;
  }

  /** Runs the sign-on; it is always refused here, so there is no package (null). */
  public com.ralnoro.swing.login.LogonPackage fireLogon()
  {
    refuse();
    return null;
  }

    // ---- members used by the forecasting parts
    public void setLogonHandler(SwingLogonHandler handler) { }

    // ---- members used by the forecasting parts
  private SwingLogonHandler swingHandler;
}
