// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager):
// a sign-on through the dialog to a chosen environment; always refused here.
package com.ralnoro.swing.login.visual;

import com.ralnoro.swing.login.RegistryURLLogonManager;
import com.ralnoro.swing.login.negotiate.ValidatingNegotiator;

public class SwingEnvironmentLogonManager extends RegistryURLLogonManager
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
   * Without a dialog handler the sign-on is refused at once. With one, the sign-on dialog is shown
   * (modal): OK records a refused sign-on and hands it to the handler, which keeps the dialog open
   * while it refuses; Cancel closes it and yields null.
   */
  public com.ralnoro.swing.login.LogonPackage fireLogon()
  {
    refuse();
    if (swingHandler == null)
      return getLogonPackage();
    final boolean[] committed = new boolean[1];
    final javax.swing.JDialog d = logon.getDialog();
    d.setModal(true);
    javax.swing.JPanel form = new javax.swing.JPanel(new java.awt.GridLayout(2, 2, 4, 4));
    form.add(new javax.swing.JLabel("User ID:"));
    form.add(new javax.swing.JTextField(16));
    form.add(new javax.swing.JLabel("Password:"));
    form.add(new javax.swing.JPasswordField(16));
    javax.swing.JButton ok = new javax.swing.JButton("OK");
    javax.swing.JButton cancel = new javax.swing.JButton("Cancel");
    ok.addActionListener(e -> {
      refuse();
      if (swingHandler.validate(logon) && swingHandler.commit(logon)) {
        committed[0] = true;
        d.dispose();
      }
    });
    cancel.addActionListener(e -> d.dispose());
    javax.swing.JPanel buttons = new javax.swing.JPanel();
    buttons.add(ok);
    buttons.add(cancel);
    d.getContentPane().removeAll();
    d.getContentPane().add(form, java.awt.BorderLayout.CENTER);
    d.getContentPane().add(buttons, java.awt.BorderLayout.SOUTH);
    d.pack();
    d.setLocationRelativeTo(null);
    d.setVisible(true);
    return committed[0] ? getLogonPackage() : null;
  }

    // ---- members used by the forecasting parts
  private SwingLogonHandler swingHandler;

  public void setLogonHandler(SwingLogonHandler handler) { this.swingHandler = handler; }
}
