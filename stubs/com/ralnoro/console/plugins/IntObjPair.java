/*
 * Stand-in for the platform's com.ralnoro.console.plugins.IntObjPair (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console.plugins;

public class IntObjPair
{
    public IntObjPair() {}
    public IntObjPair(int index, com.ralnoro.console.plugins.NodeInterface node) {}
    public IntObjPair(int index, java.lang.Object node) {}
    public IntObjPair(int index, javax.swing.tree.TreeNode node) {}
}
