/*
 * Stand-in for the platform's com.ralnoro.swing.login.EnvironmentInjector (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login;

public class EnvironmentInjector
{
    public EnvironmentInjector() {}
    public EnvironmentInjector(com.ralnoro.svcs.environment.Environment[] a0) {}
    public void register(com.ralnoro.swing.login.visual.SwingEnvironmentLogonManager a0, boolean a1) { }
}
