package com.ralnoro.analytics.eminer;

/**
 * The nodes and connections of a diagram.
 */
public interface MiningDGraph {

	/**
	 * @return the node of that id, or null
	 */
	public MiningNode getNode(String nodeId);

	/**
	 * @return the nodes of the diagram (the diagram view shows one tool node each)
	 */
	public java.util.Collection<MiningNode> getNodes();
}
