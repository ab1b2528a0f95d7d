package com.ralnoro.analytics.mo.inputdatadetail.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * 
 *  This class is the content provider for the {@link InputDataPropertiesTreeViewer}
 *    which displays the tree form of the detail properties of an input data item.
 *
 */
class InputDataTreeContentProvider implements ITreeContentProvider {

    private List treeNodes;
    private TreeViewer treeViewer;
    
    /**
     * The list is held as passed, not copied, so addTreeNode and remove change the same list the
     * caller handed in and getNodes returns.
     */
    public InputDataTreeContentProvider(List treeNodes, TreeViewer treeViewer) {
        this.treeNodes = treeNodes;
        this.treeViewer = treeViewer;
    }

    /* 
     *  (non-Javadoc)
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    public void dispose() {
        // Nothing to be disposed.
    }

    /* 
     *  (non-Javadoc)
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput,Object newInput) {
        // Nothing specifically needed to process when input is changed
    }
    
    /* 
     *  (non-Javadoc)
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
     */
    public Object[] getElements(Object element) {
        // Top-level items use the same lookup as children, so a list input yields its nodes as the
        // tree roots.
        return getChildren(element);
    }

    /**
     *  Adds one input data property node to the tree and refreshes
     *  the display of the tree
     * @param treeNode
     */
    public void addTreeNode(IInputDataPropertyTreeNode treeNode) {
        treeNodes.add(treeNode);
        // Refresh so the viewer re-reads the list; without it the new node stays hidden until some
        // later refresh.
        this.treeViewer.refresh();
    }

    /**
     *  Removes one tree node from the tree based on the node label
     * @param treeNodeName the tree node label
     */
    public void remove(String treeNodeName) {
        // Only the first node whose name matches is removed, so later nodes with the same name
        // stay. If no name matches, nothing changes and no refresh happens.
        for (int i=0; i<treeNodes.size(); i++) {
            IInputDataPropertyTreeNode treeNode = (IInputDataPropertyTreeNode)treeNodes.get(i);
            if (treeNode.getName().equals(treeNodeName)) {
                treeNodes.remove(i);
                this.treeViewer.refresh();
                break;
            }
        }
   }

    /* 
     *  (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
     */
    public Object[] getChildren(Object element) {
        // Elements that are neither a list nor a tree node get null instead of an empty array.
        Object[] children = null;
        if (element instanceof List) {
          children = ((ArrayList)element).toArray();
        } else if (element instanceof IInputDataPropertyTreeNode) {
          IInputDataPropertyTreeNode node = (IInputDataPropertyTreeNode) element;
          children = node.getChildren().toArray();
        }
        return children;
    }

    /* 
     *  (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
     */
    public Object getParent(Object element) {
        // Only tree nodes report a parent; the root list and any other element get null.
        Object parent = null;
        if (element instanceof IInputDataPropertyTreeNode) {
            parent = ((IInputDataPropertyTreeNode) element).getParent();
        }
        return parent;
    }

    /* 
     *  (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
     */
    public boolean hasChildren(Object element) {
        boolean hasChildren = false;
        if (element instanceof ArrayList) {
            hasChildren = ((ArrayList)element).toArray().length > 0;
        } else if (element instanceof IInputDataPropertyTreeNode) {
            IInputDataPropertyTreeNode node = (IInputDataPropertyTreeNode) element;
            // A node whose child list is null or empty counts as a leaf.
            hasChildren = node.getChildren() != null && node.getChildren().size() > 0;
        }
        return hasChildren;
    }
    
    /**
     *  Returns all tree nodes of the tree
     * @return allTreeNodes
     */
    public List getNodes() {
        // This is the live list the provider edits, not a copy.
        return treeNodes;
    }
}
