/*
 * Stand-in for the platform's com.ralnoro.console.visuals.ConsoleTree (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console.visuals;

public class ConsoleTree extends javax.swing.JTree
{
    public void collapseRow(int a0) { }
    public <T> T getModel() { return null; }
    public <T> T getSelectionPath() { return null; }
    public void makeVisible(javax.swing.tree.TreePath a0) { }
    public void revalidate() { }
}
