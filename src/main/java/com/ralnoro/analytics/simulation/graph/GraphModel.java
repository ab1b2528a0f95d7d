/*
 * Wraps a Graph chosen by the constructor: a new empty DefaultGraph, a given graph, or a
 * DefaultGraph built from vertex and edge arrays. Vertex and edge DataModels are exposed from
 * protected fields, and the insert, remove and change hooks have empty bodies that subclasses may
 * override.
 */
package com.ralnoro.analytics.simulation.graph;

import com.ralnoro.sg.datamodel.DataModel;

public class GraphModel {

	protected Graph m_graph;
    protected Vertex[] m_vertices;
    protected Edge[] m_edges;
    protected DataModel m_vertexDM;
    protected DataModel m_edgeDM;

    public GraphModel() {
    	this.m_graph = new DefaultGraph();
    }

    public GraphModel(Graph graph) {
        this.m_graph = graph;
    }

    public GraphModel(Vertex[] vertices, Edge[] edges) {
       this.m_graph = new DefaultGraph(vertices, edges);
    }

    public Graph getGraph() { return this.m_graph; }

    public DataModel getVertexValues() { return this.m_vertexDM; }

    public DataModel getEdgeValues() { return this.m_edgeDM; }

    public void VerticesWereInserted(Vertex[] vertices) { }

    public void VerticesWereRemoved(Vertex[] vertices) { }

    public void VerticesChanged(Vertex[] vertices) { }

    public void EdgesWereInserted(Edge[] edges) { }

    public void EdgesWereRemoved(Edge[] edges){ }

    public void EdgesChanged(Edge[] edges) { }
}
