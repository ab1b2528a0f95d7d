// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.visual.generic.GenericLogon): a
// modal dialog asking a user name and password for a server (fields and buttons named "userId",
// "password", "ok", "cancel"); OK hands back the credential entered, for the first domain offered.
package com.ralnoro.swing.login.visual.generic;

import com.ralnoro.services.security.login.PFSCredential;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class GenericLogon
{
  private final JDialog dialog;
  private URL titleIconURL;
  private URL splashImageURL;

  public GenericLogon(Frame owner, Object options)
  {
    dialog = new JDialog(owner, true);
  }

  public JDialog getDialog() { return dialog; }
  public void setTitleIconURL(URL url) { this.titleIconURL = url; }
  public void setSplashImageURL(URL url) { this.splashImageURL = url; }

  /** The credential entered for the server (user ID prefilled with user), or null when cancelled. */
  public PFSCredential show(String server, String user, String[] domains)
  {
    final JTextField userId = new JTextField(user == null ? "" : user, 16);
    final JPasswordField password = new JPasswordField(16);
    JButton ok = new JButton("OK");
    JButton cancel = new JButton("Cancel");
    userId.setName("userId");
    password.setName("password");
    ok.setName("ok");
    cancel.setName("cancel");
    final PFSCredential[] entered = new PFSCredential[1];
    final String domain = domains == null || domains.length == 0 ? null : domains[0];
    ok.addActionListener(e -> {
      if (userId.getText().trim().length() > 0)
      {
        entered[0] = new PFSCredential(userId.getText().trim(), new String(password.getPassword()), domain);
        dialog.dispose();
      }
    });
    cancel.addActionListener(e -> dialog.dispose());
    JPanel form = new JPanel(new GridLayout(2, 2, 4, 4));
    form.add(new JLabel("User ID:"));
    form.add(userId);
    form.add(new JLabel("Password:"));
    form.add(password);
    JPanel buttons = new JPanel();
    buttons.add(ok);
    buttons.add(cancel);
    dialog.getContentPane().removeAll();
    dialog.getContentPane().add(form, BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.getRootPane().setDefaultButton(ok);
    dialog.pack();
    dialog.setLocationRelativeTo(dialog.getOwner());
    dialog.setVisible(true);
    return entered[0];
  }

    // ---- members used by the forecasting parts
}
