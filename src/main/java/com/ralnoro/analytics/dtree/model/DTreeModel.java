/*
 * Read-only view of a decision tree: navigation from a root through child nodes, lookup by node
 * ID, leaf listing, subtree models, and a target type given as NOMINAL or INTERVAL.
 */
package com.ralnoro.analytics.dtree.model;

public interface DTreeModel {
	
	public final static int NOMINAL=1;
	public final static int INTERVAL=2;
    
	public int getTargetType();
    public DTreeNode getChildNode(DTreeNode node, int index);
    public int getIndexOfChildNode(DTreeNode parent, DTreeNode child);
    public DTreeNode getRootNode();
    public int getChildNodeCount(DTreeNode node);
    public boolean isLeafNode(DTreeNode node);
    public DTreeNode getNodeByID(int nodeID);
    public DTreeModel getLocalModel(int nodeID);
    public DTreeNode[] getLeaves();
     
}
