/*
 * Stand-in for the platform's com.ralnoro.swing.visuals.tableview.DefaultTableCellRenderer (outside code that cannot be had here): a
 * small replacement on Swing's own label renderer, with only the members that the suite's callers use.
 */
package com.ralnoro.swing.visuals.tableview;

public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer
{
}
