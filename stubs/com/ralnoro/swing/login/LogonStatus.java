// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.LogonStatus): how a sign-on ended.
package com.ralnoro.swing.login;

public enum LogonStatus
{
  OK, FAILED, CANCELLED
}
