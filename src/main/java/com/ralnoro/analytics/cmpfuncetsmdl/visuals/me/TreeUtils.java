/*
 * Static helpers for walking and expanding Swing trees. getAllNodes collects nodes depth-first in
 * pre-order, optionally leaves only, and expandAllNodes uses its count to expand the whole tree;
 * the other methods expand given nodes or gather branch nodes.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeUtils {
    public static void expandAllNodes(JTree tree) {
        ArrayList nodes = getAllNodes((TreeNode)(tree.getModel().getRoot()), 
                new ArrayList(), false);
        
        // Expanding row i inserts its children as the next rows, so walking rows upward from 0
        // reaches each node in turn; the node count bounds the number of rows.
        for (int i=0; i<nodes.size(); i++) {
            tree.expandRow(i);
        }
    }
    
    // makes each given node visible by expanding its ancestors
    public static void expandNodes(JTree tree,
                   ArrayList nodesToExpand) {

       Iterator iter = nodesToExpand.iterator();

       while (iter.hasNext()) {
          DefaultMutableTreeNode node = 
             (DefaultMutableTreeNode) iter.next();
          // makeVisible expands every ancestor on the path; each element has to be a
          // DefaultMutableTreeNode for the cast to succeed.
          TreePath path = new TreePath(node.getPath());
          tree.makeVisible(path);
       }
    }
    
    public static ArrayList getAllLeafNodes(TreeNode root) {
        return getAllNodes(root, new ArrayList(), true);
    }
    
    public static ArrayList getAllNodes(TreeNode node, ArrayList l, 
            boolean leavesOnly) {
        
        // Pre-order: a node is added before its children, and child subtrees follow in index
        // order.
        if (!leavesOnly || node.isLeaf()) l.add(node);
        
        for (int i=0; i<node.getChildCount(); i++) {
            TreeNode childNode = node.getChildAt(i);
            
            getAllNodes(childNode, l, leavesOnly);
        }
        
        return l;
    }
    
    public static ArrayList getAllNonLeafNodes(TreeNode node, ArrayList l) {
        // The contains check keeps each node once, since the loop below recurses into a child once
        // for each of that child's own children.
        if (!node.isLeaf() && !l.contains(node)) l.add(node);
        
        for (int cn=0; cn<node.getChildCount(); cn++) {
            TreeNode childNode = node.getChildAt(cn);

            for (Enumeration e=childNode.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode)e.nextElement();
                getAllNonLeafNodes(childNode, l);                
            }
        }       
        
        return l;
    }    
}
