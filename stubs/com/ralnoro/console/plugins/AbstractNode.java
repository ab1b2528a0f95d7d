/*
 * Stand-in for the platform's com.ralnoro.console.plugins.AbstractNode (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console.plugins;

public class AbstractNode
{
    public AbstractNode() {}
    public AbstractNode(com.ralnoro.console.plugins.PluginNavigationInterface a0) {}
    public AbstractNode(com.ralnoro.console.plugins.PluginNavigationInterface a0, java.lang.String a1) {}
    public <T> T getName() { return null; }
    public <T> T refresh() { return null; }
}
