// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager):
// a sign-on through the dialog to a chosen environment. OK signs on the user entered (see LogonManager);
// a handler set on the manager checks and commits it, and keeps the dialog open when it refuses.
package com.ralnoro.swing.login.visual;

import com.ralnoro.swing.login.LogonPackage;
import com.ralnoro.swing.login.LogonStatus;
import com.ralnoro.swing.login.negotiate.ValidatingNegotiator;

import javax.swing.JDialog;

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

  /**
   * Shows the sign-on dialog (modal) until OK signs on or Cancel closes it. OK with a blank user ID
   * keeps the dialog open. Returns the package of the sign-on, or null when cancelled.
   */
  public LogonPackage fireLogon()
  {
    final boolean[] done = new boolean[1];
    final JDialog d = logon.getDialog();
    java.awt.event.ActionListener onOk = e -> {
      LogonPackage pkg = accept(logon.userId.getText(), new String(logon.password.getPassword()),
          environment(logon.getPreferredEnvironment()));
      if (pkg.status != LogonStatus.OK)
        return;
      logon.selectedEnvironment = pkg.environment;
      try
      {
        if (swingHandler != null && !(swingHandler.validate(logon) && swingHandler.commit(logon)))
          return;
      }
      catch (Exception ex)
      {
        return;
      }
      done[0] = true;
      d.dispose();
    };
    java.awt.event.ActionListener onCancel = e -> d.dispose();
    logon.ok.addActionListener(onOk);
    logon.cancel.addActionListener(onCancel);
    try
    {
      d.pack();
      d.setLocationRelativeTo(null);
      d.setVisible(true);
    }
    finally
    {
      logon.ok.removeActionListener(onOk);
      logon.cancel.removeActionListener(onCancel);
    }
    return done[0] ? getLogonPackage() : null;
  }

    // ---- members used by the forecasting parts
    public void setLogonHandler(SwingLogonHandler handler) { this.swingHandler = handler; }

    // ---- members used by the forecasting parts
  private SwingLogonHandler swingHandler;
}
