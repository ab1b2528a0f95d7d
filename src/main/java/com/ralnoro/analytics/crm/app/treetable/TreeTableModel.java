package com.ralnoro.analytics.crm.app.treetable;

import javax.swing.tree.TreeModel;

/**
 * A simple interface for modeling a tree table. A tree table is like a tree,
 * but it has more than one column. The columns are numbered, starting at 0.
 * The column with the tree is designated using the getTreeColumn() method.
 */

public interface TreeTableModel extends TreeModel {

    /**
     * Returns the column number where the tree will be shown.
     *
     * @return the column number where the tree will be shown
     */
    int getTreeColumn();

    /**
     * Returns the number of columns in the model.
     *
     * @return the number of columns in the model
     */
    int getColumnCount();

    /**
     * Returns the name of the specific column number.
     *
     * @param column the column number
     * @return the name of the column
     */
    String getColumnName(int column);

    /**
     * Returns the type for the column.
     *
     * @param column the column number
     * @return the type for the column
     */
    Class getColumnClass(int column);

    /**
     * Returns the value to be displayed for node <code>node</code>,
     * at column number <code>column</code>.
     *
     * @param node the node to query
     * @param column the column number
     * @return the displayed value
     */
    Object getValueAt(Object node, int column);

    /**
     * Indicates whether the the value for node <code>node</code>,
     * at column number <code>column</code> can be altered.
     *
     * @param node the node to query
     * @param column the column number
     * @return true if cell is editable
     */
    boolean isCellEditable(Object node, int column);

    /**
     * Sets the value for node <code>node</code>, at column number
     * <code>column</code>.
     *
     * @param aValue the value to set
     * @param node the node to set
     * @param column the column number
     */
    void setValueAt(Object aValue, Object node, int column);
}
