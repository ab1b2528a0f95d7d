/*
 * Stand-in for the platform's com.ralnoro.console.plugins.PluginNavigationInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console.plugins;

public class PluginNavigationInterface
{
    public void firePluginChange(int a0, com.ralnoro.console.plugins.NodeInterface a1, java.util.Vector a2) { }
    public void firePluginChange(int a0, java.lang.Object a1, java.util.Vector a2) { }
    public <T> T getConsole() { return null; }
    public <T> T getRootNode() { return null; }
}
