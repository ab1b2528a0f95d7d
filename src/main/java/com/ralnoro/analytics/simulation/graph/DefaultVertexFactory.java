/*
 * Creates a new DefaultVertex on each call, which acts as its own owner.
 */
package com.ralnoro.analytics.simulation.graph;

public class DefaultVertexFactory implements VertexFactory {

    public Vertex createVertex() {
        return new DefaultVertex();
    }
}
