/* Stand-in for the platform's item list manager (com.ralnoro.models.itemlistmanager.tree.ILMTree), HAND written: a
 * condition tree shown as a list. Its rows are the tree's leaves in order; rows are added, deleted, moved, grouped,
 * ungrouped and negated here. */
package com.ralnoro.models.itemlistmanager.tree;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import com.ralnoro.models.itemlistmanager.NegateRowInterface;

public class ILMTree implements NegateRowInterface {
    private ILMTreeNode root;
    private List logicalConditionList = new ArrayList();
    private Object defaultLogicalCondition;
    private String[] columnList = new String[0];
    private ItemExaminerInterface itemExaminer;

    public ILMTreeNode getRootNode() { return root; }
    /** Sets the tree; a node that holds no condition and one child (a negation read from a stored expression) gives way
     * to its child, which carries the negation. */
    public void setRoot(ILMTreeNode root) { this.root = root == null ? null : collapse(root); }

    private ILMTreeNode collapse(ILMTreeNode node) {
        while (node.getItem() == null && node.getChildCount() == 1) {
            ILMTreeNode child = (ILMTreeNode) node.getChildAt(0);
            if (node.isNegated()) child.setNegation(!child.isNegated());
            node.remove(0);
            ILMTreeNode parent = (ILMTreeNode) node.getParent();
            if (parent != null) { int i = parent.getIndex(node); parent.remove(i); parent.insert(child, i); }
            node = child;
        }
        for (int i = 0; i < node.getChildCount(); i++) collapse((ILMTreeNode) node.getChildAt(i));
        return node;
    }
    public List getLogicalConditionList() { return logicalConditionList; }
    public void setLogicalConditionList(List list) { logicalConditionList = list; }
    public Object getDefaultLogicalCondition() { return defaultLogicalCondition; }
    public void setDefaultLogicalCondition(Object condition) { defaultLogicalCondition = condition; }
    public String[] getColumnList() { return columnList; }
    public void setColumnList(String[] columns) { columnList = columns; }
    public ItemExaminerInterface getItemExaminer() { return itemExaminer; }
    public void setItemExaminer(ItemExaminerInterface examiner) { itemExaminer = examiner; }

    /** The rows: the leaves, in order. */
    public List getLeaves() {
        List rval = new ArrayList();
        if (root != null) {
            for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
                ILMTreeNode n = (ILMTreeNode) e.nextElement();
                if (n.isLeaf()) rval.add(n);
            }
        }
        return rval;
    }

    /** Adds a row with a new item at the end of the top level. */
    public ILMTreeNode addLeaf() {
        ILMTreeNode leaf = new ILMTreeNode(itemExaminer == null ? null : itemExaminer.newDefaultItem());
        if (root == null) {
            root = leaf;
        } else {
            if (root.isLeaf() || root.isNegated()) {
                ILMTreeNode old = root;
                root = new ILMTreeNode(defaultLogicalCondition);
                root.add(old);
            }
            root.add(leaf);
        }
        return leaf;
    }

    /** Removes a row; an inner node left with one child gives way to it. */
    public void removeLeaf(ILMTreeNode leaf) {
        ILMTreeNode parent = (ILMTreeNode) leaf.getParent();
        if (parent == null) { if (leaf == root) root = null; return; }
        parent.remove(leaf);
        while (parent != null && parent.getChildCount() <= 1) {
            ILMTreeNode grand = (ILMTreeNode) parent.getParent();
            ILMTreeNode only = parent.getChildCount() == 1 ? (ILMTreeNode) parent.getChildAt(0) : null;
            if (only != null && parent.isNegated()) only.setNegation(!only.isNegated());
            if (grand == null) {
                if (only != null) only.removeFromParent();
                root = only;
                return;
            }
            int i = grand.getIndex(parent);
            grand.remove(i);
            if (only != null) grand.insert(only, i);
            parent = grand;
        }
    }

    /** Moves a row one place up (-1) or down (+1) among its siblings; false where it cannot. */
    public boolean moveLeaf(ILMTreeNode leaf, int step) {
        ILMTreeNode parent = (ILMTreeNode) leaf.getParent();
        if (parent == null) return false;
        int i = parent.getIndex(leaf) + step;
        if (i < 0 || i >= parent.getChildCount()) return false;
        parent.remove(leaf);
        parent.insert(leaf, i);
        return true;
    }

    /** Groups rows that are siblings into a new group joined by the default condition; false where they are not. */
    public boolean group(List leaves) {
        if (leaves.size() < 2) return false;
        ILMTreeNode parent = (ILMTreeNode) ((ILMTreeNode) leaves.get(0)).getParent();
        if (parent == null || parent.getChildCount() == leaves.size()) return false;
        for (Object o : leaves) if (((ILMTreeNode) o).getParent() != parent) return false;
        int at = parent.getIndex((ILMTreeNode) leaves.get(0));
        ILMTreeNode group = new ILMTreeNode(defaultLogicalCondition);
        group.setExplicitlyCreated(true);
        for (Object o : leaves) parent.remove((ILMTreeNode) o);
        for (Object o : leaves) group.add((ILMTreeNode) o);
        parent.insert(group, Math.min(at, parent.getChildCount()));
        return true;
    }

    /** Dissolves the group that holds the row into the group above it; false at the top level. */
    public boolean ungroup(ILMTreeNode leaf) {
        ILMTreeNode group = (ILMTreeNode) leaf.getParent();
        if (group == null || group.getParent() == null) return false;
        ILMTreeNode parent = (ILMTreeNode) group.getParent();
        int at = parent.getIndex(group);
        parent.remove(group);
        while (group.getChildCount() > 0) {
            ILMTreeNode c = (ILMTreeNode) group.getChildAt(0);
            group.remove(0);
            parent.insert(c, at++);
        }
        return true;
    }

    /** Puts every row at the top level under the root's condition. */
    public void ungroupAll() {
        if (root == null || root.isLeaf()) return;
        List leaves = getLeaves();
        root.removeAllChildren();
        if (root.getItem() == null) root.setItem(defaultLogicalCondition);
        root.setNegation(false);
        for (Object o : leaves) root.add((ILMTreeNode) o);
    }

    public void negate(ILMTreeNode node) { node.setNegation(!node.isNegated()); }

    public boolean isNegated(int row) {
        List leaves = getLeaves();
        return row >= 0 && row < leaves.size() && ((ILMTreeNode) leaves.get(row)).isNegated();
    }

    public boolean canSetNegation(int row, boolean negation) {
        return row >= 0 && row < getLeaves().size();
    }
}
