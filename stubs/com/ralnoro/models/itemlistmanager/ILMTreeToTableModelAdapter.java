/* Stand-in for the platform's item list manager (com.ralnoro.models.itemlistmanager.ILMTreeToTableModelAdapter), HAND
 * written: a condition tree as a table. A row is a leaf; the columns are the condition that joins the row to the one
 * before it, the groups that open at the row (with its negation), the item columns of the tree (read and written
 * through its item examiner) and the groups that close at the row. */
package com.ralnoro.models.itemlistmanager;

import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreeNode;

import com.ralnoro.models.itemlistmanager.tree.ILMTree;
import com.ralnoro.models.itemlistmanager.tree.ILMTreeNode;

public class ILMTreeToTableModelAdapter extends AbstractTableModel {
    public static final int PREDEFINED_COLUMN_CONDITION = 0;
    public static final int PREDEFINED_COLUMN_LEFT_GROUP = 1;
    public static final int PREDEFINED_COLUMN_RIGHT_GROUP = 2;
    /** The text that the left group column puts before a negated row. */
    public static final String NEGATION = "NOT ";

    private ILMTree tree;

    public ILMTreeToTableModelAdapter() { }
    public ILMTreeToTableModelAdapter(ILMTree tree) { this.tree = tree; }

    public ILMTree getTree() { return tree; }
    public void setTree(ILMTree tree) { this.tree = tree; fireTableStructureChanged(); }

    private int itemColumns() { return tree == null ? 0 : tree.getColumnList().length; }

    /** The column of a predefined kind, or -1 while the table has no tree. */
    public int getPredefinedColumnIndex(int kind) {
        if (tree == null) return -1;
        switch (kind) {
            case PREDEFINED_COLUMN_CONDITION: return 0;
            case PREDEFINED_COLUMN_LEFT_GROUP: return 1;
            case PREDEFINED_COLUMN_RIGHT_GROUP: return 2 + itemColumns();
            default: return -1;
        }
    }

    public int getRowCount() { return tree == null ? 0 : tree.getLeaves().size(); }
    public int getColumnCount() { return tree == null ? 0 : itemColumns() + 3; }

    public String getColumnName(int col) {
        if (col >= 2 && col < 2 + itemColumns()) return tree.getColumnList()[col - 2];
        return "";
    }

    public ILMTreeNode getTreeNodeFromRowIndex(int row) {
        List leaves = tree == null ? null : tree.getLeaves();
        return leaves == null || row < 0 || row >= leaves.size() ? null : (ILMTreeNode) leaves.get(row);
    }

    public int getRowIndexFromTreeNode(ILMTreeNode node) { return tree == null ? -1 : tree.getLeaves().indexOf(node); }

    /** The kind of a cell, which picks its renderer and editor. */
    public String getClassification(int row, int col) {
        if (col == 0) return row == 0 ? "FirstCondition" : "Condition";
        if (col == 1) return "LeftGroup";
        if (col == 2 + itemColumns()) return "RightGroup";
        return tree.getItemExaminer() == null ? null : tree.getItemExaminer().getClassification(getTreeNodeFromRowIndex(row), col - 2);
    }

    /** The nearest node above both leaves that holds a condition. */
    private ILMTreeNode joiningNode(ILMTreeNode a, ILMTreeNode b) {
        TreeNode shared = a.getSharedAncestor(b);
        while (shared != null && ((ILMTreeNode) shared).getItem() == null) shared = shared.getParent();
        return (ILMTreeNode) shared;
    }

    public Object getValueAt(int row, int col) {
        ILMTreeNode leaf = getTreeNodeFromRowIndex(row);
        if (leaf == null) return null;
        if (col == 0) {
            if (row == 0) return null;
            ILMTreeNode j = joiningNode(getTreeNodeFromRowIndex(row - 1), leaf);
            return j == null ? null : j.getItem();
        }
        if (col == 1) {
            StringBuilder sb = new StringBuilder();
            for (ILMTreeNode n = leaf; n != null; n = (ILMTreeNode) n.getParent()) {
                if (n != leaf && n.getParent() != null && n.getItem() != null) sb.insert(0, "(");
                if (n.isNegated()) sb.insert(0, NEGATION);
                if (n.getParent() == null || n.getParent().getChildAt(0) != n) break;
            }
            return sb.toString();
        }
        if (col == 2 + itemColumns()) {
            StringBuilder sb = new StringBuilder();
            for (ILMTreeNode n = leaf; n.getParent() != null; n = (ILMTreeNode) n.getParent()) {
                TreeNode p = n.getParent();
                if (p.getChildAt(p.getChildCount() - 1) != n) break;
                if (p.getParent() != null && ((ILMTreeNode) p).getItem() != null) sb.append(")");
            }
            return sb.toString();
        }
        return tree.getItemExaminer() == null ? null : tree.getItemExaminer().getValueAt(leaf, col - 2);
    }

    public boolean isCellEditable(int row, int col) {
        if (col == 0) return row > 0;
        return col >= 2 && col < 2 + itemColumns();
    }

    public void setValueAt(Object value, int row, int col) {
        ILMTreeNode leaf = getTreeNodeFromRowIndex(row);
        if (leaf == null) return;
        if (col == 0) {
            if (row == 0) return;
            ILMTreeNode j = joiningNode(getTreeNodeFromRowIndex(row - 1), leaf);
            if (j != null && value != null) j.setItem(value);
            fireTableDataChanged();
        } else if (col >= 2 && col < 2 + itemColumns() && tree.getItemExaminer() != null) {
            tree.getItemExaminer().setValueAt(leaf, col - 2, value);
            fireTableRowsUpdated(row, row);
        }
    }
}
