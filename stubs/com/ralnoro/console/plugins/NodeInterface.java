/*
 * Stand-in for the platform's com.ralnoro.console.plugins.NodeInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console.plugins;

public class NodeInterface
{
    public <T> T getChildAt(int a0) { return null; }
    public <T> T getChildCount() { return null; }
    public boolean getParent() { return false; }
    public <T> T getPlugin() { return null; }
    public void getTreePath() { }
    public void refresh() { }
}
