/*
 * Wraps a base graph in a two-level tree. The constructor adds a root node, then adds one leaf per
 * base vertex, storing that vertex under "Base graph vertex". isAtomic uses that stored value to
 * tell such leaves from other nodes.
 */
package com.ralnoro.analytics.simulation.graph;

public class HierarchicalGraph extends DefaultGraph {
	
	/**
	 * Factory handed to setVertexFactory; it yields TreeGraphNode instances.
	 */
	protected class MyVertexFactory implements VertexFactory {		
		@Override
		public Vertex createVertex() { return new TreeGraphNode(); }
	}		
	
	private TreeGraphNode _root;
	
	private Graph m_baseGraph;
    
    public HierarchicalGraph(Graph baseGraph) {
    	this.m_baseGraph = baseGraph;
    	setVertexFactory(new MyVertexFactory());
		this._root = new TreeGraphNode();
		add(this._root);
		Vertex v[] = baseGraph.getVertices();
		for (int i = 0; i < v.length; i++) {
			TreeGraphNode leaf = new TreeGraphNode();
			leaf.setValue("Base graph vertex", v[i]);
			_root.add(leaf);
		    add(leaf);
		}    	
    }
	
	public void dispose() {}
	
	public Graph getBaseGraph() { return m_baseGraph; }
	
	public TreeGraphNode getRoot() { return _root; }

    public boolean isAtomic(TreeGraphNode node) {
    	return node.getValue("Base graph vertex") != null;
    }	
}
