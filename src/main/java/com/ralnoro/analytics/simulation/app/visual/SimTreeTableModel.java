/*
 * Tree model widened into a table: each node is one row, and its cells are read, typed, checked
 * for editing and written by column index.
 */
package com.ralnoro.analytics.simulation.app.visual;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public interface SimTreeTableModel extends TreeModel
{
    int getColumnCount();

    String getColumnName(int columnIndex);

    Class getColumnClass(int columnIndex);

    Object getValueAt(
        TreeNode  node,
        int       columnIndex );

    boolean isCellEditable(
        TreeNode  node,
        int       column );

    void setValueAt(
        Object    aValue,
        TreeNode  node,
        int       column );
}
