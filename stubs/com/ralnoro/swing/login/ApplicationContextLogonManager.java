/*
 * Stand-in for the platform's com.ralnoro.swing.login.ApplicationContextLogonManager (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login;

public class ApplicationContextLogonManager extends LogonManager
{
    public ApplicationContextLogonManager() {}
    public ApplicationContextLogonManager(java.lang.Object a0) {}
    public void addStatefulServiceKeepAliveTarget(java.lang.String a0) { }
    /** Sign-in is refused here: the package says FAILED. */
    public LogonPackage fireLogon(java.lang.String a0, java.lang.String a1) { refuse(); return getLogonPackage(); }
}
