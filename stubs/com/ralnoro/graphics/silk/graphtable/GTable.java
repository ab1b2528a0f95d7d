/*
 * Stand-in for the platform's com.ralnoro.graphics.silk.graphtable.GTable (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.graphics.silk.graphtable;

public class GTable extends javax.swing.JTable
{
}
