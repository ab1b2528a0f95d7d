/*
 * Stand-in for the platform's com.ralnoro.swing.login.LogonManager (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login;

public class LogonManager extends com.ralnoro.swing.login.RegistryURLLogonManager
{
    public <T> T getLogonPackage() { return null; }
    public void setReferenceClass(java.lang.Class a0) { }
    public void setSecurityContextKeepAlivePeriod(int a0) { }
    public void setStatefulServiceKeepAlivePeriod(int a0) { }
}
