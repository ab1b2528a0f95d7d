package com.ralnoro.analytics.simulation.graph;

/**
 * DefaultGraph.add(tail, head) builds its edge with the two-argument method.
 */
public interface EdgeFactory {

    /**
     * Creates an edge.
     */
    public Edge createEdge();

    /**
     * Creates an edge with tail and head specified.
     * 
     * @param tail
     * @param head
     */
    public Edge createEdge(Vertex tail, Vertex head);
}
