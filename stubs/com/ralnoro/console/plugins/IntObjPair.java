/*
 * Stand-in for the platform's com.ralnoro.console.plugins.IntObjPair (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console.plugins;

public class IntObjPair
{
    public IntObjPair() {}
    public IntObjPair(int a0, com.ralnoro.console.plugins.NodeInterface a1) {}
    public IntObjPair(int a0, java.lang.Object a1) {}
    public IntObjPair(int a0, javax.swing.tree.TreeNode a1) {}
}
