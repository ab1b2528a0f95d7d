package com.ralnoro.analytics.simulation.graph;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <code>Graph</code> default implementation.
 */
public class DefaultGraph implements Graph {

	protected static final Vertex[] DUMMY_VERTICES = new Vertex[0];

	protected static final Edge[] DUMMY_EDGES = new Edge[0];

	protected ArrayList m_vertices;

	protected ArrayList m_edges;

	protected HashMap m_values;

	private VertexFactory m_vertexFactory;

	private EdgeFactory m_edgeFactory;

	// --- Constructors ------------------------------------------------------
	public DefaultGraph() {
		m_vertices = new ArrayList();
		m_edges = new ArrayList();
		m_values = new HashMap(1);
		m_vertexFactory = new DefaultVertexFactory();
		m_edgeFactory = new DefaultEdgeFactory();
	}

	/**
	 * Copies references only; edges are not linked to vertices here. Null arrays leave the graph
	 * empty.
	 */
	public DefaultGraph(Vertex[] vertices, Edge[] edges) {
		this();
		if (vertices != null)
		for (int i = 0; i < vertices.length; i++) {
			m_vertices.add(vertices[i]);
		}
		if (edges != null)
		for (int i = 0; i < edges.length; i++) {
			m_edges.add(edges[i]);
		}
	}

	// --- Graph methods -----------------------------------------------------
	public boolean add(Vertex v) {
		// ArrayList.add always returns true, so a duplicate vertex is stored again.
		return m_vertices.add(v);
	}

	public boolean add(Vertex tail, Vertex head) {
		// The current edge factory builds the edge; the default one links it to both ends before
		// it is stored.
		return m_edges.add(m_edgeFactory.createEdge(tail, head));
	}

	public boolean add(Edge e) {return m_edges.add(e);}

	/**
	 * Removes the specified graph vertex and all in and out edges associated
	 * to it.
	 * 
	 * @param v
	 *            the vertex to remove.
	 * @return <code>true</code> if the specified vertex has been removed from
	 *         the graph, <code>false</code> otherwise.
	 */
	public boolean remove(Vertex v) {
		// Edges are removed only when the vertex was in this graph; an unknown vertex leaves its
		// edges alone.
		if (m_vertices.remove(v)) {
			// remove associated edges and unlink the vertex from the edges
			Edge[] es = v.getInEdges();
			// es is the array fetched before the loop. With DefaultVertexImpl, remove(Edge)
			// replaces the vertex's array rather than editing it, so this loop still sees every
			// edge.
			for (int i = 0; i < es.length; i++) remove(es[i]);
			es = v.getOutEdges(); 
			for (int i = 0; i < es.length; i++) remove(es[i]);
			return true;
		} else {
			return false;
		}
	}

	public boolean remove(Edge e) {
		// Endpoints are unlinked only when the edge was in the list. Both ends must be non-null,
		// or this throws NullPointerException.
		if (m_edges.remove(e)) {
			e.getHead().removeInEdge(e);
			e.getTail().removeOutEdge(e);
			return true;
		} else
			return false;
	}

	public Vertex[] getVertices() {
		// The zero-length array only sets the element type. A non-empty list yields a new array
		// each call, so callers never hold the list's storage.
		return (Vertex[]) m_vertices.toArray(DUMMY_VERTICES);
	}

	public Edge[] getEdges() {return (Edge[]) m_edges.toArray(DUMMY_EDGES);}

	/**
	 * Sets a property/value pair.
	 * 
	 * @param key
	 *            the property identifier.
	 * @param value
	 *            the property value.
	 */
	public void setValue(Object key, Object value) {m_values.put(key, value);}

	/**
	 * Gets the value associated to the specified property.
	 * 
	 * @param key
	 *            the property identifier.
	 * @return the object associated to the property and
	 *         <code>null</code> if no values exist with that property.
	 */
	public Object getValue(Object key) {return m_values.get(key);}

	/**
	 * Sets the vertex factory used to create the vertices for this graph.
	 * 
	 * @param factory
	 *            the vertex factory.
	 */
	public void setVertexFactory(VertexFactory factory) {
		m_vertexFactory = factory;
	}

	/**
	 * Gets the vertex factory used to create vertices for this graph.
	 * 
	 * @return the vertex factory.
	 */
	public VertexFactory getVertexFactory() {return m_vertexFactory;}
	
	/**
	 * Sets the edge factory used to create edges for this graph.
	 * 
	 * @param factory
	 *            the edge factory.
	 */
	public void setEdgeFactory(EdgeFactory factory) {
		// Affects only edges created later by add(Vertex, Vertex).
		m_edgeFactory = factory; 
	}
	
	/**
	 * Gets the edge factory used to create edges for this graph.
	 * 
	 * @return the edge factory.
	 */
	public EdgeFactory getEdgeFactory() {return m_edgeFactory;}

}
