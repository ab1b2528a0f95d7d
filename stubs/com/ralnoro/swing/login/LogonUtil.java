/*
 * Stand-in for the platform's com.ralnoro.swing.login.LogonUtil (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login;

public class LogonUtil
{
    public static <T> T newHttpClient() { return null; }
}
