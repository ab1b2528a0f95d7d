// Stand-in for the platform's tree side of a dual selector (com.ralnoro.swing.visuals.dualselector.JTreeDualSelectorAdapter):
// a JTree in a scroll pane; its items are the selected tree nodes (leaves, parents or both, as set), moved as nodes
// of a DefaultTreeModel.
package com.ralnoro.swing.visuals.dualselector;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class JTreeDualSelectorAdapter implements DualSelectorInterface {
    protected JTree component = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
    protected JScrollPane containerComponent = new JScrollPane(component);
    protected JComponent parentSelector;
    private boolean parentNodesMoveable = true;
    private boolean parentNodesOnlyMoveable;
    private boolean childNodesOnlyMoveable;

    public JTreeDualSelectorAdapter(JComponent parent) {
        parentSelector = parent;
    }

    public void setParentNodesMoveable(boolean moveable) {
        parentNodesMoveable = moveable;
    }

    public boolean isParentNodesMoveable() {
        return parentNodesMoveable;
    }

    public void setParentNodesOnlyMoveable(boolean only) {
        parentNodesOnlyMoveable = only;
        if (only)
            childNodesOnlyMoveable = false;
    }

    public void setChildNodesOnlyMoveable(boolean only) {
        childNodesOnlyMoveable = only;
        if (only)
            parentNodesOnlyMoveable = false;
    }

    private boolean moveable(TreeNode node) {
        if (node.getParent() == null)
            return false;
        if (node.isLeaf())
            return !parentNodesOnlyMoveable;
        return parentNodesMoveable && !childNodesOnlyMoveable;
    }

    public void clearSelections() {
        component.clearSelection();
    }

    public int getCount() {
        return getAllItems().size();
    }

    public int getSelectedCount() {
        return getSelectedItems().size();
    }

    public int getLastSelectedIndex() {
        return component.getMaxSelectionRow();
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < component.getRowCount())
            component.setSelectionRow(index);
    }

    public JComponent getComponent() {
        return component;
    }

    public JComponent getContainerComponent() {
        return containerComponent;
    }

    public List getSelectedItems() {
        List items = new ArrayList();
        TreePath[] paths = component.getSelectionPaths();
        for (int i = 0; paths != null && i < paths.length; i++) {
            Object node = paths[i].getLastPathComponent();
            if (node instanceof TreeNode && moveable((TreeNode) node))
                items.add(node);
        }
        return items;
    }

    public List getAllItems() {
        List items = new ArrayList();
        Object root = component.getModel().getRoot();
        if (root instanceof DefaultMutableTreeNode)
            for (Enumeration e = ((DefaultMutableTreeNode) root).preorderEnumeration(); e.hasMoreElements();) {
                Object node = e.nextElement();
                if (node != root)
                    items.add(node);
            }
        return items;
    }

    public List getAllMoveableItems() {
        List items = new ArrayList();
        List all = getAllItems();
        for (int i = 0; i < all.size(); i++)
            if (moveable((TreeNode) all.get(i)))
                items.add(all.get(i));
        return items;
    }

    public void addItems(List items) {
        if (!(component.getModel() instanceof DefaultTreeModel))
            return;
        DefaultTreeModel model = (DefaultTreeModel) component.getModel();
        MutableTreeNode root = (MutableTreeNode) model.getRoot();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            MutableTreeNode node = item instanceof MutableTreeNode ? (MutableTreeNode) item : new DefaultMutableTreeNode(item);
            model.insertNodeInto(node, root, root.getChildCount());
        }
    }

    public void removeItems(List items) {
        if (!(component.getModel() instanceof DefaultTreeModel))
            return;
        DefaultTreeModel model = (DefaultTreeModel) component.getModel();
        for (int i = 0; i < items.size(); i++)
            if (items.get(i) instanceof MutableTreeNode && ((MutableTreeNode) items.get(i)).getParent() != null)
                model.removeNodeFromParent((MutableTreeNode) items.get(i));
    }

    public boolean isInAdapter(Object item) {
        return getAllItems().contains(item);
    }
}
