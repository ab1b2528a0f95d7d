/*
 * Stand-in for the platform's com.ralnoro.console.plugins.NodeInterface (outside code that cannot be had here): a node of the management console's navigation tree, with only the members that the suite's callers use.
 */
package com.ralnoro.console.plugins;

import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class NodeInterface implements TreeNode
{
    public TreeNode getChildAt(int childIndex) { return null; }
    public int getChildCount() { return 0; }
    public TreeNode getParent() { return null; }
    public int getIndex(TreeNode node) { return -1; }
    public boolean getAllowsChildren() { return false; }
    public boolean isLeaf() { return getChildCount() == 0; }
    public Enumeration children() { return Collections.enumeration(Collections.emptyList()); }
    public PluginNavigationInterface getPlugin() { return null; }

    /** The path from the tree's root to this node. */
    public TreePath getTreePath()
    {
        TreeNode parent = getParent();
        if (parent instanceof NodeInterface)
            return ((NodeInterface) parent).getTreePath().pathByAddingChild(this);
        return new TreePath(this);
    }

    public void refresh() { }
    public String getName() { return null; }
    /** The node's icon of the size given: none. */
    public javax.swing.Icon getIcon(int size) { return null; }
    /** The node's property tabs. */
    public java.util.List getPropertyTabs() { return new java.util.ArrayList(); }
    /** The view that the console shows for the node when it is selected: none. */
    public CustomViewInterface getCustomView() { return null; }
}
