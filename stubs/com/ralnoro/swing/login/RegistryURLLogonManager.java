/*
 * Stand-in for the platform's com.ralnoro.swing.login.RegistryURLLogonManager (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login;

public class RegistryURLLogonManager
{
    public void addStatefulServiceKeepAliveTarget(java.lang.String a0) { }
    public void setContextFactory(com.ralnoro.swing.login.context.DynamicServiceRegistryContextFactory a0) { }
    public void useApplicationContext(boolean a0) { }
}
