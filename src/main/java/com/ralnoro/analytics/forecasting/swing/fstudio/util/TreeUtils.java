package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Collection of tools for manipulating the treeview tree.
 *
 */

public class TreeUtils {
    /**
     * Traverse the tree and expand all nodes.
     *
     * @param tree
     */

    public static void expandAllNodes(JTree tree) {
        // The node count bounds the loop. Expanding row i inserts its children right after it, so
        // one forward pass by row index reaches every row.
        ArrayList nodes = TreeUtils.getAllNodes(
                (TreeNode) tree.getModel().getRoot(),
                new ArrayList(), false);

        for (int i = 0; i < nodes.size(); i++) {
            tree.expandRow(i);
        }
    }

    /**
     * Traverse the tree and make the given nodes visible.
     *
     * @param tree
     * @param nodes the collection of nodes to expand
     */

    public static void expandNodes(JTree tree, ArrayList nodes) {
        Iterator iter = nodes.iterator();

        while (iter.hasNext()) {
            // Every element must be a DefaultMutableTreeNode. makeVisible opens the node's
            // ancestors, not the node itself.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) iter.next();
            TreePath path = new TreePath(node.getPath());

            tree.makeVisible(path);
        }
    }

    /**
     * Traverse the tree and return a list of all leaf nodes.
     *
     * @param node the root node
     * @return list of all leaf nodes
     */

    public static ArrayList getAllLeafNodes(TreeNode node) {
        ArrayList nodes = TreeUtils.getAllNodes(
                node,
                new ArrayList(), true);

        return nodes;
    }

    /**
     * Traverse the tree and return a list of all nodes.
     *
     * @param node the root node
     * @return list of all nodes
     */

    public static ArrayList getAllNodes(TreeNode node, ArrayList list,
            boolean leafOnly) {
        // Appends in preorder, so a parent comes before its children, and returns the caller's
        // list.
        if (!leafOnly || node.isLeaf()) {
        	list.add(node);
        }
        
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode childNode = node.getChildAt(i);
            
            TreeUtils.getAllNodes(childNode, list, leafOnly);
        }

        return list;
    }
    
    /**
     * Traverse the tree and return a list of all non-Leaf nodes.
     *
     * @param node the root node
     * @return list of all non-leaf nodes
     */
    
    public static ArrayList getAllNonLeafNodes(TreeNode node, ArrayList list) {
        // The contains check keeps each node in the list once, even when the loop below reaches
        // the same child repeatedly.
        if (!node.isLeaf() && !list.contains(node)) {
           list.add(node);
        }
        
        for (int i = 0; i < node.getChildCount(); i++) {
        	TreeNode childNode = node.getChildAt(i);
            Enumeration children = childNode.children();
            while (children.hasMoreElements()) {
            	TreeNode child = (TreeNode) children.nextElement();
            	TreeUtils.getAllNonLeafNodes(childNode, list);
            }
        }

        return list;
    }   
}
