package com.ralnoro.analytics.simulation.graph;

/**
 * Edges run from tail to head. DefaultGraph keeps duplicate vertices and edges and stores null
 * property values as given.
 */
public interface Graph {

    /**
     * Inserts a vertex.
     * 
     * @param v
     */
    public boolean add(Vertex v);

    /**
     * Inserts an edge into graph.
     * 
     * @param tail
     * @param head
     */
    public boolean add(Vertex tail, Vertex head);

    /**
     * Inserts an edge into graph.
     * 
     * @param e
     */
    public boolean add(Edge e);

    /**
     * Removes a vertex from graph including its associated edges.
     * 
     * @param v
     */
    public boolean remove(Vertex v);

    /**
     * Removes edge from graph.
     * 
     * @param e
     */
    public boolean remove(Edge e);

    /**
     * DefaultGraph returns new arrays, so changing them does not alter the graph.
     */
    Vertex[] getVertices();

    Edge[] getEdges();

    /**
     * Associates the entity key with a value, such as user data.
     * 
     * @param key
     *            a client property key
     * @param val
     *            a client property value
     */
    void setValue(Object key, Object val);

    /**
     * Returns the value for the specified property key.
     * 
     * @param key
     *            a client property key
     * @return the value of the client property specified by key
     * @see #setValue
     */
    Object getValue(Object key);

    /**
     * Set the vertexFactory.
     *
     */
    public void setVertexFactory(VertexFactory factory);

    /**
     * Returns the vertexFactory.
     *
     */
    public VertexFactory getVertexFactory();

    /**
     * Set the edgeFactory.
     *
     */
    public void setEdgeFactory(EdgeFactory factory);

    /**
     * Returns the edgeFactory.
     *
     */
    public EdgeFactory getEdgeFactory();

}
