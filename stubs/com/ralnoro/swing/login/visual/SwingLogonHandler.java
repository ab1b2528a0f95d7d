/*
 * Stand-in for the platform's com.ralnoro.swing.login.visual.SwingLogonHandler (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.swing.login.visual;

public interface SwingLogonHandler
{
}
