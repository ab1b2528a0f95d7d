package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable;

import javax.swing.tree.TreeModel;

/**
 * TreeTableModel is the model used by an JTreeTable.  It extends
 * TreeModel to add methods for getting inforamtion about the set of
 * columns each node in the TreeTableModel may have.  Each column, like
 * a column in a TableModel, has a name and a type associated with it.
 * Each node in the TreeTableModel can return a value for each of the
 * columns and set that value if isCellEditable() returns true.
 */

public interface TreeTableModel extends TreeModel {

    /**
     * Returns the number of availible column.
     */
    public int getColumnCount();

    /**
     * Returns the name for column number column.
     */
    public String getColumnName(int column);

    /**
     * Returns the type for column number column.
     */
    public Class getColumnClass(int column);

    /**
     * Returns the value to be displayed for node node,
     * at column number column.
     */
    public Object getValueAt(Object node, int column);

    /**
     * Indicates whether the the value for node in column column
     * is editable.
     */
    public boolean isCellEditable(Object node, int column);

    /**
     * Sets the value for node node,
     * column number column.
     */
    public void setValueAt(Object aValue, Object node, int column);

}
