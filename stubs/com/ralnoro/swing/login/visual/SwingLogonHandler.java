/*
 * Stand-in for the platform's com.ralnoro.swing.login.visual.SwingLogonHandler (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login.visual;

public interface SwingLogonHandler
{
  /** Checks the entries of the dialog before a sign-on is tried. */
  boolean validate(SwingLogon logon);

  /** Handles the outcome of a sign-on; false keeps the dialog open. */
  boolean commit(SwingLogon logon);

  void environmentSelected(SwingLogon logon, com.ralnoro.svcs.environment.Environment selected);
}
