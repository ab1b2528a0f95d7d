/*
 * Adapts LibraryTreeNode objects to Swing's TreeModel by passing each child, count, leaf and index
 * query to the node itself, so children are whatever the node computes at the time of the call. It
 * also holds two numeric node-type thresholds that decide whether drilling down into a child or up
 * to a parent is allowed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import java.util.ResourceBundle;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class LibraryTreeModel implements TreeModel {
    private EventListenerList _listenerList;
    /**
     * Root returned by getRoot; the drill checks inspect its children and its parent.
     */
    TreeNode currNode;
    TreePath oldPath;
    private int _drillDownLevel = LibraryTreeNode.NODE_TYPE_DATASET;
    private int _drillUpLevel = LibraryTreeNode.NODE_TYPE_ROOT;
    /**
	 * ResourceBundle for internationalized strings
	 */
	private static ResourceBundle rb;
    
    public LibraryTreeModel() {
    	if (rb == null) {
        	rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");
    	}
    }
    
    /**
     * The node must be a DefaultMutableTreeNode, or the cast fails.
     */
    public LibraryTreeModel(TreeNode  node) {
    	if (rb == null) {
        	rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");
    	}
        currNode = node ;
        oldPath = new TreePath( ((DefaultMutableTreeNode)currNode).getPath() );
    }

    public Object getRoot() {
       return currNode;
    }

    public Object getChild(Object parent, int index){
        LibraryTreeNode parentNode = (LibraryTreeNode)parent;
        return parentNode.getChildAt(index);
    }

    public int getChildCount(Object parent) {
        LibraryTreeNode parentNode = (LibraryTreeNode)parent;
        return(parentNode.getChildCount());
    }

    public boolean isLeaf(Object node) {
        LibraryTreeNode myNode = (LibraryTreeNode)node;
        return(myNode.isLeaf());
    }
    
    /**
     * Relies on the node's name-based lookup; LibraryTreeNode builds a new child object on every
     * getChildAt, so matching by object identity would not find it.
     */
    public int getIndexOfChild(Object parent, Object child) {
        LibraryTreeNode myParent = (LibraryTreeNode)parent;
        LibraryTreeNode myChild = (LibraryTreeNode)child;
        
        return myParent.getIndexOfChild(myChild);
    }

    /**
     * No node is changed; each listener only receives treeNodesChanged with the new value as the
     * event source.
     */
    public void valueForPathChanged(TreePath path, Object newValue){
        if (_listenerList != null) {
            TreeModelListener[] l = _listenerList.getListeners(TreeModelListener.class);

            if (l != null) {
                for (int i = 0; i < l.length; i++) {
                    l[i].treeNodesChanged(new TreeModelEvent(newValue, path));
                }
            }
        }
    }

    public void addTreeModelListener(TreeModelListener l){
        // The listener list is created on the first registration; before that, notifications and
        // removals do nothing.
        _listenerList = (_listenerList == null) ? new EventListenerList() : _listenerList;
        _listenerList.add(TreeModelListener.class, l);
    }
    public void removeTreeModelListener(TreeModelListener l){
        if (_listenerList != null) {
            _listenerList.remove(TreeModelListener.class, l);
        }
    }

    // a child can be drilled into while its type is above the drill down level
    public boolean canDrillDown(int index) {
        // With the default level NODE_TYPE_DATASET (3), a server (1) or library (2) child can be
        // drilled into, but a dataset (3) child cannot.
        LibraryTreeNode childNode=(LibraryTreeNode)currNode.getChildAt(index);
        return (childNode.getNodeType() < _drillDownLevel);
    }

    // drilling up requires a parent at or below the drill up level
    public boolean canDrillUp() {
        // With the default NODE_TYPE_ROOT (0), any existing parent qualifies; a node built by
        // LibraryTreeNode's single-argument constructor has no parent, so the result is false.
        LibraryTreeNode parent = (LibraryTreeNode) currNode.getParent();
        return (parent == null ? false : (parent.getNodeType() >= _drillUpLevel));
    }
    
    public void setDrillDownLevel(int nodeType) {
        _drillDownLevel = nodeType;
    }

    public int getDrillDownLevel() {
        return _drillDownLevel;
    }

    public void setDrillUpLevel(int nodeType) {
        _drillUpLevel = nodeType;
    }

    public int getDrillUpLevel() {
        return _drillUpLevel;
    }
}
