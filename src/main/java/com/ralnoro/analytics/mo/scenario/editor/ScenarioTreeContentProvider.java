/*
 * Supplies a tree viewer's structure from a list of ScenarioTreeNode roots: a List input yields
 * its elements as roots, and each node yields its own children list. The provider keeps the very
 * list it was given and refreshes the viewer after each add or remove, so changes made through
 * addTreeNode and remove appear in the tree at once.
 */
package com.ralnoro.analytics.mo.scenario.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

class ScenarioTreeContentProvider implements ITreeContentProvider {   

    /**
     * The list passed to the constructor, not a copy; getNodes returns this same instance.
     */
    private List treeNodes;
    private TreeViewer treeViewer;
    
    public ScenarioTreeContentProvider(List treeNodes, TreeViewer treeViewer){
    	this.treeNodes = treeNodes;
    	this.treeViewer = treeViewer;
    }
   
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    public void dispose() {
        // Nothing to do
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // Nothing to do
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
     */
    public Object[] getElements(Object element)
    {
        return getChildren(element);
    }

    /**
     * Appends at the end and refreshes the whole viewer so the new root appears.
     */
    public void addTreeNode(com.ralnoro.analytics.mo.scenario.editor.ScenarioTreeNode treeNode){
    	treeNodes.add(treeNode);
    	treeViewer.refresh();
    }
    
    /**
     * Removes only the first node whose name equals the argument; if none matches, nothing changes
     * and no refresh happens. Every entry is cast to ScenarioTreeNode.
     */
    public void remove(String treeNodeName){
    	for(int i=0;i<treeNodes.size();i++){
    		ScenarioTreeNode treeNode = (ScenarioTreeNode)treeNodes.get(i);
    		if(treeNode.getName().equals(treeNodeName)){
    			treeNodes.remove(i);
    	    	treeViewer.refresh();
    	    	break;
    		}
    	}
    }

    /**
     * Returns null for any element that is neither a List nor a ScenarioTreeNode.
     */
    public Object[] getChildren(Object element) {
        Object[] children = null;
        if (element instanceof List) {
            List list = (List) element;
            children = list.toArray();
        } else if (element instanceof ScenarioTreeNode) {
            ScenarioTreeNode node = (ScenarioTreeNode) element;
            children = node.getChildren().toArray();
        }
        return children;
    }

    /**
     * The parent is read from the node itself, so roots return whatever parent they were built
     * with; any other element yields null.
     */
    public Object getParent(Object element) {
        Object parent = null;        
        if (element instanceof ScenarioTreeNode) {
            parent = ((ScenarioTreeNode) element).getParent();
        } 
        else if (element instanceof ReportTreeNode) {
            parent = ((ReportTreeNode) element).getParent();
        } 
        return parent;
    }

    /**
     * Only ArrayList inputs are checked here, so another List type reports no children even though
     * getChildren would list its elements.
     */
    public boolean hasChildren(Object element) {
        boolean hasChildren = false;
        if (element instanceof ArrayList) {
            ArrayList list = (ArrayList) element;
            hasChildren = list.toArray().length > 0;
        } else if (element instanceof ScenarioTreeNode) {
            ScenarioTreeNode node = (ScenarioTreeNode) element;
            hasChildren = node.getChildren().size() > 0;
        }
        return hasChildren;
    }
    
    public List getNodes() {
        return this.treeNodes;
    }

}
