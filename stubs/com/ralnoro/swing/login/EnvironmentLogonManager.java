/*
 * Stand-in for the platform's com.ralnoro.swing.login.EnvironmentLogonManager (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login;

public class EnvironmentLogonManager extends RegistryURLLogonManager
{
    public void setNegotiatorDelegate(java.lang.Object delegate) { }
}
