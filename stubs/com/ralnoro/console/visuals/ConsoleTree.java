/*
 * Stand-in for the platform's com.ralnoro.console.visuals.ConsoleTree (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.console.visuals;

public class ConsoleTree extends javax.swing.JTree
{
}
