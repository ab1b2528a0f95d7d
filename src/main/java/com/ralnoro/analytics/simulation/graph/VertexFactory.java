/*
 * Supplies new Vertex instances; HierarchicalGraph's factory returns TreeGraphNode objects.
 */
package com.ralnoro.analytics.simulation.graph;

public interface VertexFactory {
	Vertex createVertex();
}
