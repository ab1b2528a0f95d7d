/*
 * Creates plain DefaultVertex instances, each of which reports itself as its owner.
 */
package com.ralnoro.analytics.simulation.graph;

/** Default vertex factory */
public class DefaultVertexFactory implements VertexFactory {
	public Vertex createVertex() {return new DefaultVertex();}
}
