/*
 * Stand-in for the platform's com.ralnoro.app.Plugin (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.app;

public class Plugin
{
    public <T> T getFile() { return null; }
    public <T> T getName() { return null; }
    public <T> T getVersion() { return null; }
}
