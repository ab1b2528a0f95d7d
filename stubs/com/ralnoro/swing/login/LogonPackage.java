/*
 * Stand-in for the platform's com.ralnoro.swing.login.LogonPackage (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login;

public class LogonPackage
{
    public Object environment;
    public Object securityContext;
    public Object serviceLoader;
    public Object serviceRegistry;
    public Object status;
    public void dispose() { }
}
