/*
 * Stores a graph as an edge list and a vertex list plus a key/value map. add(Edge) and
 * remove(Edge) keep each edge's endpoints in step by updating the head's in-edges and the tail's
 * out-edges. Removing a vertex also removes each of its edges through remove(Edge).
 */
package com.ralnoro.analytics.simulation.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Default implementation of Graph, using an array list to store vertices
 * and edges.
 * 
 */
public class DefaultGraph implements Graph
{
	protected static final Vertex[] DUMMY_VERTICES = new Vertex[0];
	protected static final Edge[] DUMMY_EDGES = new Edge[0];

	protected ArrayList m_vertices = new ArrayList();
	protected ArrayList m_edges = new ArrayList();
	protected HashMap m_values = new HashMap(1);

	private VertexFactory m_vertexFactory = new DefaultVertexFactory();
	private EdgeFactory m_edgeFactory = new DefaultEdgeFactory();

	public DefaultGraph()
	{
		super();
	}

	/**
	 * Creates a DefaultGraph using the given set of vertices and edges.
	 * @param vertices the vertices to include
	 * @param edges the edges to include
	 */
	public DefaultGraph(Vertex[] vertices, Edge[] edges)
	{
		// Arrays given here go straight into the lists, so these edges are not registered with
		// their vertices the way add(Edge) registers them.
		if (vertices != null)
		{
			Collections.addAll(m_vertices, vertices);
		}
		if (edges != null)
		{
			Collections.addAll(m_edges, edges);
		}
	}

	public boolean add(Vertex v)
	{
		return m_vertices.add(v);
	}

	public boolean add(Vertex tail, Vertex head)
	{
		// Goes through add(Edge) so the new edge is also linked into both endpoint vertices.
		return add(m_edgeFactory.createEdge(tail, head));
	}

	public boolean add(Edge e)
	{
		boolean result = m_edges.add(e);
		// A null end is skipped, so an edge with only one endpoint can still be stored.
		if (e.getHead() != null)
		{
			e.getHead().addInEdge(e);
		}
		if (e.getTail() != null)
		{
			e.getTail().addOutEdge(e);
		}
		return result;
	}

	public boolean remove(Vertex v)
	{
		if (m_vertices.remove(v))
		{
			// The loops walk the edge arrays fetched before they start, while remove(Edge) changes
			// the vertex's edge lists.
			Edge[] es = v.getInEdges();
			for (int i = 0; i < es.length; i++)
			{
				remove(es[i]);
			}
			es = v.getOutEdges();
			for (int i = 0; i < es.length; i++)
			{
				remove(es[i]);
			}
			return true;
		}
		return false;
	}

	public boolean remove(Edge e)
	{
		if (m_edges.remove(e))
		{
			if (e.getHead() != null)
			{
				e.getHead().removeInEdge(e);
			}
			if (e.getTail() != null)
			{
				e.getTail().removeOutEdge(e);
			}
			return true;
		}
		return false;
	}

	public Vertex[] getVertices()
	{
		// Passing a zero-length typed array makes toArray return a new Vertex[] of the right size.
		return (Vertex[])m_vertices.toArray(DUMMY_VERTICES);
	}

	public Edge[] getEdges()
	{
		return (Edge[])m_edges.toArray(DUMMY_EDGES);
	}

	public void setValue(Object key, Object value)
	{
		m_values.put(key, value);
	}

	public Object getValue(Object key)
	{
		return m_values.get(key);
	}

	public void setVertexFactory(VertexFactory factory)
	{
		m_vertexFactory = factory;
	}

	public VertexFactory getVertexFactory()
	{
		return m_vertexFactory;
	}

	public void setEdgeFactory(EdgeFactory factory)
	{
		m_edgeFactory = factory;
	}

	public EdgeFactory getEdgeFactory()
	{
		return m_edgeFactory;
	}
}
