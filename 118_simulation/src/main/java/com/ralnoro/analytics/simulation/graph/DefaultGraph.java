/*
 * Keeps a directed graph as lists of vertices and edges plus a small key-value map. Adding or
 * removing an edge here also updates the head's in-edge list and the tail's out-edge list.
 * Removing a vertex removes all its edges, so graph lists and vertex edge lists stay in step when
 * changes go through these methods.
 */
package com.ralnoro.analytics.simulation.graph;

import java.util.ArrayList;
import java.util.HashMap;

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
    }

    /**
     * Edges given here are only listed; unlike add(Edge), their head and tail vertices are not
     * given the edge.
     */
    public DefaultGraph(Vertex[] vertices, Edge[] edges)
    {
        if (vertices != null)
        {
            for (int i = 0; i < vertices.length; i++)
            {
                m_vertices.add(vertices[i]);
            }
        }

        if (edges != null)
        {
            for (int i = 0; i < edges.length; i++)
            {
                m_edges.add(edges[i]);
            }
        }
    }
    
    /**
     * ArrayList allows duplicates, so adding the same vertex twice lists it twice; the call always
     * returns true.
     */
    public boolean add(Vertex v)
    {
        return m_vertices.add(v);
    }

    /**
     * The edge is built by the current edge factory, so setEdgeFactory changes the edge class used
     * here.
     */
    public boolean add(Vertex tail, Vertex head)
    {
        return add(m_edgeFactory.createEdge(tail, head));
    }

    public boolean add(Edge e)
    {
        boolean result = m_edges.add(e);

        // Null endpoints are allowed; only the endpoints that are present get linked.
        if (e.getHead() != null)
            e.getHead().addInEdge(e);

        if (e.getTail() != null)
            e.getTail().addOutEdge(e);

        return result;
    }

    public boolean remove(Vertex v)
    {
        // A vertex that is not in the graph is left untouched, along with its edges, and false is
        // returned.
        if (m_vertices.remove(v))
        {
            Edge[] es = v.getInEdges();

            int i;
            for (i = 0; i < es.length; i++)
            {
                remove(es[i]);
            }

            es = v.getOutEdges();
            for (i = 0; i < es.length; i++)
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
                e.getHead().removeInEdge(e);

            if (e.getTail() != null)
                e.getTail().removeOutEdge(e);

            return true;
        }

        return false;
    }

    public Vertex[] getVertices()
    {
        // For an empty graph toArray returns the shared empty array itself; otherwise it allocates
        // a new array of the right size and type.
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
