/*
 * Stand-in for the platform's com.ralnoro.swing.login.ServiceRegistryLogonManager (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login;

public class ServiceRegistryLogonManager
{
    public ServiceRegistryLogonManager() {}
    public ServiceRegistryLogonManager(java.lang.String a0) {}
    public <T> T fireLogon(com.ralnoro.svcs.authentication.client.SecurityContext a0) { return null; }
    public <T> T fireLogon(java.lang.String a0, java.lang.String a1, boolean a2) { return null; }
    public void useApplicationContext(boolean a0) { }
}
