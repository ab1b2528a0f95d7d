/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.graphtable.GTablePanel (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.graphtable;

public class GTablePanel extends javax.swing.JPanel
{
    public <T> T getTable() { return null; }
}
