/*
 * Stand-in for the platform's com.ralnoro.swing.login.DirectEnvironmentLogonManager (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login;

public class DirectEnvironmentLogonManager
{
    public <T> T fireLogon(java.lang.String a0, java.lang.String a1, java.lang.String a2) { return null; }
}
