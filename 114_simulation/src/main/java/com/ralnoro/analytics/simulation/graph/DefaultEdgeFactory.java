/*
 * Creates DefaultEdge instances, either unlinked or already linked to the given tail and head.
 */
package com.ralnoro.analytics.simulation.graph;

/** Default edge factory */
public class DefaultEdgeFactory implements EdgeFactory {
	public Edge createEdge() {return new DefaultEdge();}
	public Edge createEdge(Vertex tail, Vertex head) {
		return new DefaultEdge(tail, head);
	}
}
