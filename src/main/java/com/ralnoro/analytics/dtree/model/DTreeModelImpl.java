/*
 * Holds a root DTreeNode and a target type, and answers navigation, ID lookup and leaf queries by
 * walking the nodes' child arrays. It serves the same data to Swing through the TreeModel methods,
 * which cast each Object argument to DTreeNode and delegate to the matching node method.
 * getLocalModel builds a new model over a found node, so the subtree shares its nodes with the
 * full tree.
 */
package com.ralnoro.analytics.dtree.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class DTreeModelImpl implements
		DTreeModel, Serializable, TreeModel {

	private Vector _listeners = new Vector();
    private DTreeNode _root;
    private int _targetType;
	public DTreeModelImpl(DTreeNode root, int type){
		
        _root = root;
        _targetType = type;

	}
    
	/**
	 * Returns null when no node has the ID; otherwise the new model's root is that same node
	 * object, and the new model keeps this model's target type.
	 */
	public DTreeModel getLocalModel(int nodeID){
        DTreeNode localNode = getNodeByID(nodeID);
        if(localNode==null){
			return null;
        }
        DTreeModel localModel = new DTreeModelImpl(localNode, _targetType);
        return localModel;
    }
    
    public DTreeNode getChildNode(DTreeNode node, int index) {
        return((node.getChildren())[index]);
    }
    
    public int getTargetType() {
        return _targetType;
        
    }
    
    /**
     * Compares by reference, not equals, and returns -1 when child is not among parent's children.
     */
    public int getIndexOfChildNode(DTreeNode parent, DTreeNode child) {
        DTreeNode[] children = parent.getChildren();
        for(int i=0;i<children.length;i++) {
          if(child == (parent.getChildren())[i]) {
            return i;
          }
        }
        return(-1);
    }
    
    public DTreeNode getRootNode(){
        return _root;
    }
    
    public int getChildNodeCount(DTreeNode parent){
        return parent.getChildren().length;
    }
    
    /**
     * A node counts as a leaf exactly when its children array is empty.
     */
    public boolean isLeafNode(DTreeNode node){
        if(node.getChildren().length<1){
            return true;
        }else{
            return false;
		}
	}
    
    /**
     * A ClassCastException results if the Swing tree passes an object that is not a DTreeNode.
     */
    public Object getChild(Object node, int index){
        return getChildNode((DTreeNode)node, index);
    }
    
    public int getIndexOfChild(Object parent, Object child){
        return getIndexOfChildNode((DTreeNode)parent, 
                                   (DTreeNode)child);
    }
    
    public Object getRoot(){
        return getRootNode();
    }
    
    public int getChildCount(Object parent){
        return getChildNodeCount((DTreeNode)parent);
    }
    
    public boolean isLeaf(Object node){
        return isLeafNode((DTreeNode)node);
    }
    /**
     * Edits from the view are ignored, and the node is left unchanged.
     */
    public void valueForPathChanged(TreePath path, Object newvalue){
        return ;
    }
    
    public void addTreeModelListener(TreeModelListener l){
        _listeners.addElement(l);
    }
    
    public void removeTreeModelListener(TreeModelListener l){
        _listeners.removeElement(l);
    }

   public DTreeNode getNodeByID(int nodeID){
       DTreeNode node = findNodeByID(_root,nodeID);
       return node;
       
	}
	
	/**
	 * Depth-first preorder search that returns the first match. With root 1 having children 2
	 * (whose child is 4) and 3, a search for 3 visits 1, 2, 4, then 3. Returns null when no node
	 * in the subtree matches.
	 */
	protected DTreeNode findNodeByID(DTreeNode innode, int id){
        DTreeNode node = null;
        if(innode.getID()==id){
            return innode;
        }else{
            for(int i=0;i<innode.getChildCount(); i++){
                node = findNodeByID(innode.getChild(i),id);
                if(node!=null){
                    break;
                }
            }
    	}
        return node;
    }
	/**
     * Retrieve all leaf nodes
     */
    public DTreeNode[] getLeaves()
    {
        // Leaves come back in left-to-right order as the preorder walk reaches them.
        ArrayList leavesArray = new ArrayList();
        findLeaves(_root,leavesArray);
        DTreeNode leaves[] = new DTreeNode [leavesArray.size()];
        leavesArray.toArray(leaves);
        return leaves;
    }

	/**
     * Protected recursive method to find all leaves
     */
    protected void findLeaves(DTreeNode node, ArrayList leaves)
    {
        if(node.getChildCount()==0){
            leaves.add(node);
        }else{
            for(int i=0;i<node.getChildCount();i++){
                findLeaves(node.getChild(i),leaves);
            }
		}
    }

}
