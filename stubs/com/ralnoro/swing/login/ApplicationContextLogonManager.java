/*
 * Stand-in for the platform's com.ralnoro.swing.login.ApplicationContextLogonManager (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login;

public class ApplicationContextLogonManager
{
    public ApplicationContextLogonManager() {}
    public ApplicationContextLogonManager(java.lang.Object a0) {}
    public void addStatefulServiceKeepAliveTarget(java.lang.String a0) { }
    public <T> T fireLogon(java.lang.String a0, java.lang.String a1) { return null; }
}
