// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.session.BasicLogonSessionHandler):
// how a sign-on takes over an existing session, by key.
package com.ralnoro.swing.login.session;

public class BasicLogonSessionHandler
{
  /** How the existing session is used. */
  public enum UsageMethod
  {
    CLONE, INHERIT, RECONNECT
  }

  private final String sessionKey;
  private final UsageMethod method;

  public BasicLogonSessionHandler()
  {
    this(null, null);
  }

  public BasicLogonSessionHandler(String sessionKey, UsageMethod method)
  {
    this.sessionKey = sessionKey;
    this.method = method;
  }
}
