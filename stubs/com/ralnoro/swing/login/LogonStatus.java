/*
 * Stand-in for the platform's com.ralnoro.swing.login.LogonStatus (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login;

public class LogonStatus
{
    public static final int OK = 1;
}
