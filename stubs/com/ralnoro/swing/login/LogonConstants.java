/*
 * Stand-in for the platform's com.ralnoro.swing.login.LogonConstants (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login;

public class LogonConstants
{
    public static final int COMMON_LOGON_SPLASH_WIDE = 1;
}
