/*
 * Stand-in for the platform's com.ralnoro.graphics.applets.statgraph.sgchart.entry.Table (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.applets.statgraph.sgchart.entry;

public class Table
{
    public <T> T getComponent(int a0) { return null; }
    public boolean getComponentCount() { return false; }
}
