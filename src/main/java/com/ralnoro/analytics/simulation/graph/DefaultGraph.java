package com.ralnoro.analytics.simulation.graph;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Default graph implementation holding vertices and edges.
 */

public class DefaultGraph implements Graph {

    /**
     * Zero-length arrays give toArray its runtime element type.
     */
    protected static final Vertex[] DUMMY_VERTICES = new Vertex[0];
    protected static final Edge[] DUMMY_EDGES = new Edge[0];

    protected ArrayList m_vertices = new ArrayList();
    protected ArrayList m_edges = new ArrayList();
    protected HashMap m_values = new HashMap(1);
    private VertexFactory m_vertexFactory = new DefaultVertexFactory();
    private EdgeFactory m_edgeFactory = new DefaultEdgeFactory();


    public DefaultGraph() {
    }

    /**
     * Edges passed here are stored as given. Their head and tail vertices are not told about them,
     * unlike with add(Edge).
     */
    public DefaultGraph(Vertex[] vertices, Edge[] edges) {
        int i;
        if (vertices != null) {
            for (i = 0; i < vertices.length; i++) {
                m_vertices.add(vertices[i]);
            }
        }
        if (edges != null) {
            for (i = 0; i < edges.length; i++) {
                m_edges.add(edges[i]);
            }
        }
    }

    /**
     * Inserts a vertex into graph.
     * 
     * @param v
     */
    public boolean add(Vertex v) {
        // Duplicates are kept, since the list does not check membership.
        return m_vertices.add(v);
    }

    /**
     * Inserts an edge into graph.
     * 
     */
    public boolean add(Vertex tail, Vertex head) {
        return add(m_edgeFactory.createEdge(tail, head));
    }

    /**
     * Inserts an edge into graph.
     * 
     */
    public boolean add(Edge e) {
        // The edge is listed even when head or tail is null; only the non-null ends record it.
        boolean result = m_edges.add(e);
        if (e.getHead() != null) {
            e.getHead().addInEdge(e);
        }
        if (e.getTail() != null) {
            e.getTail().addOutEdge(e);
        }
        return result;
    }

    /**
     * Removes a vertex from graph including its associated edges.
     * 
     * @param v
     */
    public boolean remove(Vertex v) {
        int i;
        // Edges are removed only when the vertex was in the graph.
        if (m_vertices.remove(v)) {
            // With DefaultVertexImpl, removing an edge swaps in a new array, so the array iterated
            // here stays intact.
            Edge[] es = v.getInEdges();
            for (i = 0; i < es.length; i++) {
                this.remove(es[i]);
            }
            es = v.getOutEdges();
            for (i = 0; i < es.length; i++) {
                this.remove(es[i]);
            }
            return true;
        }
        return false;
    }

    /**
     * Removes edge from graph.
     * 
     * @param e
     */
    public boolean remove(Edge e) {
        // Matches by equals and removes the first occurrence only.
        if (m_edges.remove(e)) {
            if (e.getHead() != null) {
                e.getHead().removeInEdge(e);
            }
            if (e.getTail() != null) {
                e.getTail().removeOutEdge(e);
            }
            return true;
        }
        return false;
    }

    public Vertex[] getVertices() {
        return (Vertex[]) m_vertices.toArray(DUMMY_VERTICES);
    }

    public Edge[] getEdges() {
        return (Edge[]) m_edges.toArray(DUMMY_EDGES);
    }

    /**
     * Associates the entity i_obj with a value, such as user data.
     * 
     * @param i_obj
     *            a client property key
     * @param val
     *            a client property value
     */
    public void setValue(Object i_obj, Object val) {
        // Unlike vertices and edges, a null value is stored rather than removing the key.
        m_values.put(i_obj, val);
    }

    /**
     * Returns the value for the specified property key.
     * 
     * @param i_obj
     *            a client property key
     * @return the value of the client property specified by key
     * @see #setValue
     */
    public Object getValue(Object i_obj) {
        return m_values.get(i_obj);
    }

	public void setVertexFactory(VertexFactory vertexFactory) {
		this.m_vertexFactory = vertexFactory;
	}

	public VertexFactory getVertexFactory() {
		return m_vertexFactory;
	}

	public void setEdgeFactory(EdgeFactory edgeFactory) {
		this.m_edgeFactory = edgeFactory;
	}

	public EdgeFactory getEdgeFactory() {
		return m_edgeFactory;
	}

}
