// Stand-in for the platform's tree table (com.ralnoro.swing.visuals.treetable.TreeTableModel), a small working
// replacement on Swing: the rows of a tree that show (the root, if it shows, and the children of every expanded
// row), as a table of their values; the children of a row are in the order of the sort columns.
package com.ralnoro.swing.visuals.treetable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class TreeTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    private TreeTableRow root;
    private final String[] columnNames;
    private final Set<Integer> readOnlyColumns = new HashSet<Integer>();
    private final List<Integer> sortColumns = new ArrayList<Integer>();
    private boolean rootVisible = true;
    private final List<TreeTableRow> rows = new ArrayList<TreeTableRow>();

    public TreeTableModel(TreeTableRow root, String[] columnNames) {
        this.root = root;
        this.columnNames = columnNames;
        rebuild();
    }

    public TreeTableRow getRoot() { return root; }

    void setRoot(TreeTableRow root) {
        this.root = root;
        fireTreeNodeChanged(root);
    }

    void setRootVisible(boolean visible) {
        rootVisible = visible;
        fireTreeNodeChanged(root);
    }

    boolean isRootVisible() { return rootVisible; }

    void addSortColumn(int column) {
        sortColumns.add(column);
        fireTreeNodeChanged(root);
    }

    public void setColumnEditable(int column, boolean editable) {
        if (editable) readOnlyColumns.remove(column); else readOnlyColumns.add(column);
    }

    /** The row shown at the index. */
    public TreeTableRow getRowAt(int index) { return rows.get(index); }

    /** The index the row shows at, or -1. */
    public int indexOf(TreeTableRow row) { return rows.indexOf(row); }

    /** Tells the table that the node and the rows below it changed. */
    public void fireTreeNodeChanged(TreeTableRow node) {
        rebuild();
        fireTableDataChanged();
    }

    public void removeNodeFromParent(TreeTableRow node) {
        if (node.getParent() != null) node.removeFromParent();
        fireTreeNodeChanged(node);
    }

    private void rebuild() {
        rows.clear();
        if (root == null) return;
        if (rootVisible) rows.add(root);
        if (!rootVisible || root.isExpanded()) addChildren(root);
    }

    private void addChildren(TreeTableRow parent) {
        List<TreeTableRow> children = new ArrayList<TreeTableRow>();
        for (int i = 0; i < parent.getChildCount(); i++) children.add((TreeTableRow) parent.getChildAt(i));
        if (!sortColumns.isEmpty()) Collections.sort(children, new Comparator<TreeTableRow>() {
            public int compare(TreeTableRow a, TreeTableRow b) {
                for (int column : sortColumns) {
                    int c = String.valueOf(value(a, column)).compareToIgnoreCase(String.valueOf(value(b, column)));
                    if (c != 0) return c;
                }
                return 0;
            }
        });
        for (TreeTableRow child : children) {
            rows.add(child);
            if (child.isExpanded()) addChildren(child);
        }
    }

    private static Object value(TreeTableRow row, int column) {
        Object[] values = row.getTableRow();
        return column < values.length ? values[column] : null;
    }

    public int getRowCount() { return rows.size(); }

    public int getColumnCount() { return columnNames.length; }

    public String getColumnName(int column) { return columnNames[column]; }

    public Object getValueAt(int row, int column) { return value(rows.get(row), column); }

    public boolean isCellEditable(int row, int column) { return !readOnlyColumns.contains(column); }

    public void setValueAt(Object value, int row, int column) {
        Object[] values = rows.get(row).getTableRow();
        if (column < values.length) values[column] = value;
        fireTableCellUpdated(row, column);
    }
}
