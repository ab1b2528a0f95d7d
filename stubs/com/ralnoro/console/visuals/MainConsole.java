/*
 * Stand-in for the platform's com.ralnoro.console.visuals.MainConsole (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console.visuals;

public class MainConsole
{
    public void addConsoleListener(java.lang.Object a0) { }
    public <T> T getTree() { return null; }
}
