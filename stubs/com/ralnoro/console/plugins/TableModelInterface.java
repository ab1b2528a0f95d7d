/*
 * Stand-in for the platform's com.ralnoro.console.plugins.TableModelInterface (outside code that cannot be had here): the table model the console shows for a node.
 */
package com.ralnoro.console.plugins;

public abstract class TableModelInterface extends javax.swing.table.AbstractTableModel
{
}
