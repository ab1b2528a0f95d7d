/*
 * Presents the tree's visible rows as table rows, mapping each row index to the node at that row
 * through the JTree's path. Column metadata and cell access are handed to the TreeTableModel. An
 * expansion listener fires a full data change whenever a node expands or collapses, because that
 * shifts both the row count and which node sits at each row.
 */
package com.ralnoro.analytics.crm.app.treetable;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The table model of a tree table: its rows are the tree's visible rows, its cells the tree
 * table model's values of the node shown in the row.
 */
public class TreeTableModelAdapter extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private JTree _tree;
    private TreeTableModel _treeTableModel;

    public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
        _tree = tree;
        _treeTableModel = treeTableModel;
        // A full data-changed event is fired here because expanding or collapsing a node renumbers
        // every row below it.
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) {
                fireTableDataChanged();
            }

            public void treeCollapsed(TreeExpansionEvent event) {
                fireTableDataChanged();
            }
        });
    }

    public int getColumnCount() {
        return _treeTableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return _treeTableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return _treeTableModel.getColumnClass(column);
    }

    public int getRowCount() {
        return _tree.getRowCount();
    }

    /**
     * The row must lie in 0 to getRowCount()-1, since JTree.getPathForRow returns null outside
     * that range.
     */
    protected Object nodeForRow(int row) {
        return _tree.getPathForRow(row).getLastPathComponent();
    }

    public Object getValueAt(int row, int column) {
        return _treeTableModel.getValueAt(nodeForRow(row), column);
    }

    public boolean isCellEditable(int row, int column) {
        return _treeTableModel.isCellEditable(nodeForRow(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        _treeTableModel.setValueAt(value, nodeForRow(row), column);
    }
}
