package com.ralnoro.analytics.simulation.graph;

/** <code>Vertex</code> default implementation. */
public class DefaultVertex extends DefaultVertexImpl {
	
	// --- Vertex methods ---------------------------------------------
	public final Vertex getOwner() {return this;}
	
}
