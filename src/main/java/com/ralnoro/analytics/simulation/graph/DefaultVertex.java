package com.ralnoro.analytics.simulation.graph;

/**
 * An implementation of a Vertex. </p> Subclass DefaultVertex overrding methods
 * get/set parent if you want to implement an hierarchic structure.
 * 
 * @see DefaultEdge
 */
public class DefaultVertex extends DefaultVertexImpl {

	public DefaultVertex() {
		super();
	}

	/**
	 * Returns this vertex as default graph reference for its children.
	 * 
	 * @return this vertex
	 */
	public final Vertex getOwner() {
		// A plain vertex is its own owner, so edges attached to it map to it directly.
		return this;
	}
}
