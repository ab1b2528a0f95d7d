/*
 * Shows the given targets as children of a hidden root in a single-selection tree and selects the
 * first target at construction. Selection changes are reported to ItemListeners as a DESELECTED
 * event for the previous target followed by a SELECTED event for the new one, each carrying the
 * node's user object. Listeners live in a Vector that fireItemEvent copies under a lock before
 * dispatch, so a listener may add or remove listeners during a callback. The getSelectedObject
 * methods read the current tree selection directly.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.Target;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class TargetProfileTree extends javax.swing.JTree implements java.awt.ItemSelectable {

	private static final long serialVersionUID = 3905808582225376817L;

	/**
	 * Holds each listener at most once, since addItemListener skips ones already present.
	 */
	private java.util.Vector m_itemListeners = new java.util.Vector();

	public TargetProfileTree(Target[] targets) {

        TreeSelectionModel selmodel = getSelectionModel();
        selmodel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        DefaultTreeCellRenderer renderer = new TargetRenderer();
        setCellRenderer(renderer);
 
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(RB.getString("labels.targetprofile.target.txt"));
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        setModel(treeModel);
        setRootVisible(false);

        DefaultMutableTreeNode targetNode = null;
        DefaultMutableTreeNode firstTarget = null;
        
        for(int i=0; i<targets.length; i++) {
            targetNode = new DefaultMutableTreeNode(targets[i]);
            
            if(i == 0) {
                firstTarget = targetNode;
            }
            
            root.add(targetNode);
        }

        // With an empty targets array nothing is expanded or selected; the hidden root is expanded
        // so its children are shown.
        if(firstTarget != null) {
            expandPath(new javax.swing.tree.TreePath(root.getPath()));

            javax.swing.tree.TreePath initialPath = new javax.swing.tree.TreePath(firstTarget.getPath());

            expandPath(initialPath);
            selmodel.setSelectionPath(initialPath);
        }

        // Added after the initial selection, so selecting the first target at construction fires
        // no item events.
        selmodel.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent tse) {
                DefaultMutableTreeNode node;
                javax.swing.tree.TreePath oldpath;
                javax.swing.tree.TreePath newpath;
                Object object = null;

                // Events where the first path was removed rather than added are ignored, so
                // clearing the selection notifies no one.
                if(!tse.isAddedPath()) {
                    return;
                }

                // The previous lead path yields the DESELECTED event, sent before the SELECTED one
                // for the new path.
                oldpath = tse.getOldLeadSelectionPath();

                if(oldpath != null) {
                    node = (DefaultMutableTreeNode) oldpath.getLastPathComponent();
                    if(node != null) {
                        object = node.getUserObject();
                    }

                    fireItemEvent(java.awt.event.ItemEvent.ITEM_STATE_CHANGED, object, java.awt.event.ItemEvent.DESELECTED);
                }

                newpath = tse.getPath();

                if(newpath != null) {
                    node = (DefaultMutableTreeNode)newpath.getLastPathComponent();
                    
                    if(node != null) {
                        object = node.getUserObject();
                    }
                    
                    fireItemEvent(java.awt.event.ItemEvent.ITEM_STATE_CHANGED, object, java.awt.event.ItemEvent.SELECTED);
                }
            }
        });

    }

    public void addItemListener(java.awt.event.ItemListener l) {
        if(!m_itemListeners.contains(l)) {
            m_itemListeners.add(l);
        }
    }

    /**
     * The listeners are copied under the lock and called outside it, so changes to the list during
     * dispatch do not affect this round.
     */
    private void fireItemEvent(int id, Object item, int stateChange) {
        int count;
        java.awt.event.ItemListener[] listeners;
        
        synchronized(this) {
            count = m_itemListeners.size();
            listeners = new java.awt.event.ItemListener[count];
            m_itemListeners.copyInto(listeners);
        }

        java.awt.event.ItemEvent ie = new java.awt.event.ItemEvent(this, id, item, stateChange);
        
        for(int i = 0; i < count; i++) {
            listeners[i].itemStateChanged(ie);
        }
    }
    
    /**
     * Returns null when nothing is selected, otherwise the selected node's user object, normally a
     * Target.
     */
    public Object getSelectedObject() {
        javax.swing.tree.TreePath path = getSelectionPath();
        if(path == null) {
            return null;
        }
        
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            
        return node.getUserObject();
    }

    /**
     * Returns an empty array rather than null when nothing is selected.
     */
    public Object[] getSelectedObjects() {
        javax.swing.tree.TreePath path = getSelectionPath();
        if(path == null) {
            return new Object[0];
        }
        
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

        return new Object[] { node.getUserObject() };
    }

    /**
     * Removes the first matching listener; an unknown listener is ignored.
     */
    public void removeItemListener(java.awt.event.ItemListener l) {
        int index = m_itemListeners.indexOf(l);
        if(index != -1) {
            m_itemListeners.remove(index);
        }
    }
}
