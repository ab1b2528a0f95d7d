/*
 * Produces DefaultEdge instances, either without endpoints or joined from the given tail to head.
 */
package com.ralnoro.analytics.simulation.graph;

public class DefaultEdgeFactory implements EdgeFactory {

    public Edge createEdge() {
        return new DefaultEdge();
    }

    public Edge createEdge(Vertex tail, Vertex head) {
        return new DefaultEdge(tail, head);
    }
}
