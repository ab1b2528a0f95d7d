package com.ralnoro.analytics.crm.util;

import java.util.List;

/**
 * Interface to implement to support automatic calculation of hierarchical order for nodes in a tree.
 */
public interface TreeNode {
	/**
	 * @return a unique ID for the node
	 */
	public String getUniqueID();
	
	/**
	 * 
	 * @return the IDs of the nodes this node takes input from
	 */
	public List< String > getInputIDs();

	/**
	 * 
	 * @return the IDs of the nodes that take this node's output
	 */
	public List< String > getOutputIDs();
}
