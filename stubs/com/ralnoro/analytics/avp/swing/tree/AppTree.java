/*
 * Stand-in for the platform desktop-application framework's tree (com.ralnoro.analytics.avp.swing.tree.AppTree): a small
 * working replacement on JTree that shows each node's icon. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.tree;

import java.awt.Component;

import javax.swing.JTree;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.node.Node;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;

public class AppTree extends JTree
{
    public AppTree() { this(new DefaultTreeModel(new Node())); }

    public AppTree(TreeModel model)
    {
        super(model);
        setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean hasFocus)
            {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                if (value instanceof NodeInterface && ((NodeInterface) value).getIcon() != null) setIcon(((NodeInterface) value).getIcon());
                return this;
            }
        });
    }

    public DefaultTreeModel getDefaultModel() { return (DefaultTreeModel) getModel(); }

    public NodeInterface getRoot() { return (NodeInterface) getModel().getRoot(); }

    private TreePath pathOf(NodeInterface node) { return new TreePath(((DefaultMutableTreeNode) node).getPath()); }

    /** Selects the node and scrolls to it; null clears the selection. */
    public void selectNode(NodeInterface node)
    {
        if (node == null) { clearSelection(); return; }
        TreePath path = pathOf(node);
        setSelectionPath(path);
        scrollPathToVisible(path);
    }

    public void expandNode(NodeInterface node) { expandPath(pathOf(node)); }

    public boolean isNodeCollapsed(NodeInterface node) { return isCollapsed(pathOf(node)); }

    /** Expands the node and every node under it. */
    public void expandAllChildren(NodeInterface node)
    {
        for (Enumeration e = ((DefaultMutableTreeNode) node).breadthFirstEnumeration(); e.hasMoreElements();)
            expandPath(pathOf((NodeInterface) e.nextElement()));
    }

    /** Adds the child as the parent's last child. */
    public void addNode(NodeInterface child, NodeInterface parent)
    {
        getDefaultModel().insertNodeInto(child, parent, parent.getChildCount());
    }

    /** Shows the node's changed children again. */
    public void reloadNode(NodeInterface node) { getDefaultModel().reload(node); }

    /** Shows the node's changed text and icon again. */
    public void refreshNode(NodeInterface node) { getDefaultModel().nodeChanged(node); }

    /** Loads the children of a node again: removes them and lets the node load them when it is next expanded. */
    public void reloadDynamicNode(DynamicNode node)
    {
        node.removeAllChildren();
        node.setChildrenLoaded(false);
        validateChildrenLoaded(node);
        reloadNode(node);
    }

    /** Loads the children of a node that loads them on first use. */
    public void validateChildrenLoaded(NodeInterface node)
    {
        if (node instanceof DynamicNode) ((DynamicNode) node).loadChildren();
    }

    public NodeInterface[] getSelectedNodes()
    {
        TreePath[] paths = getSelectionPaths();
        if (paths == null) return new NodeInterface[0];
        NodeInterface[] nodes = new NodeInterface[paths.length];
        for (int i = 0; i < paths.length; i++) nodes[i] = (NodeInterface) paths[i].getLastPathComponent();
        return nodes;
    }

    /** The selected node, or null. */
    public NodeInterface getSelectedNode()
    {
        Object o = getLastSelectedPathComponent();
        return o instanceof NodeInterface ? (NodeInterface) o : null;
    }
}
