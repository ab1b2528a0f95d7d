package com.ralnoro.analytics.simulation.graph;

/**
 * Hierarchical graph. Base graph vertices are contained in leaves. 
 * 
 * @see <code>Graph</code>.
 */
public class HierarchicalGraph extends DefaultGraph {

	// <code>TreeGraphNode</code> default implementation.
	protected class MyVertexFactory implements VertexFactory {
		public Vertex createVertex() {return new TreeGraphNode();}
	}

	/**
	 * The base graph of this hierarchic graph
	 */
	private Graph m_baseGraph;

	/**
	 * The root of the tree associated to the graph.
	 */
	private TreeGraphNode _root;

	/**
	 * Creates a new model from the specified base graph.
	 * 
	 * @param baseGraph
	 *            the graph on which this graph is based.
	 */
	public HierarchicalGraph(Graph baseGraph) {
		super();
		m_baseGraph = baseGraph;
		// Replaces the DefaultVertexFactory installed by super(), so vertices from the factory are
		// TreeGraphNodes.
		setVertexFactory(new MyVertexFactory()); 
		_root = new TreeGraphNode();
		add(_root);
		// Builds one leaf per base vertex, each a direct child of root and a vertex of this graph.
		// The leaf refers to its base vertex by BASE_GRAPH_VERTEX; no base edges are copied.
		Vertex[] v = baseGraph.getVertices();
		for (int i=0; i<v.length; i++) {
			TreeGraphNode leaf = new TreeGraphNode();
			leaf.setValue(TreeGraphNode.BASE_GRAPH_VERTEX, v[i]);
			_root.add(leaf);
			add(leaf);
		}
	}

	/**
	 * @see com.ralnoro.analytics.simulation.graph.Graph#dispose()
	 */
	public void dispose() {
	}

	/**
	 * The base graph of this hierarchic graph
	 */
	public Graph getBaseGraph() {return m_baseGraph;}

	/**
	 * The root of the hierarchical graph
	 */
	public TreeGraphNode getRoot() {return _root;}

	/**
	 * Says wether the vertex contains a child base vertex.
	 */
	public boolean isAtomic(TreeGraphNode node) {
		// True for the leaves built from base vertices, and for any node given a BASE_GRAPH_VERTEX
		// value.
		return (node.getValue(TreeGraphNode.BASE_GRAPH_VERTEX)!=null); 
	}
}
