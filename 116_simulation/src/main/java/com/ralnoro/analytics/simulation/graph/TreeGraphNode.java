/*
 * A Swing tree node that also acts as a graph Vertex. Edge, port, flag and value calls go to a
 * private DefaultVertex, while getOwner returns the node itself. getValue adds a fallback, so a
 * leaf holding a base-graph vertex under BASE_GRAPH_VERTEX answers keys it lacks from that vertex.
 */
package com.ralnoro.analytics.simulation.graph;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeGraphNode extends DefaultMutableTreeNode implements Vertex {

	/**
	 * Must equal the literal HierarchicalGraph uses when storing and testing a leaf's base vertex.
	 */
	static final String BASE_GRAPH_VERTEX = "Base graph vertex";
	private DefaultVertex _vertex = new DefaultVertex();
	
	@Override
	public final Vertex getOwner() { return this; }
	
	@Override
	public void addOutEdge(Edge edge) { _vertex.addOutEdge(edge); }
	
	@Override
	public void removeOutEdge(Edge edge) { _vertex.removeOutEdge(edge); }
		
	@Override
	public void addInEdge(Edge edge) { _vertex.addInEdge(edge); }
	
	@Override
	public void removeInEdge(Edge edge) { _vertex.removeInEdge(edge); }
	
	@Override
	public Edge[] getOutEdges() { return _vertex.getOutEdges(); }
	
	@Override
	public Edge[] getInEdges() { return _vertex.getInEdges(); }
	
	public void setAcceptsInput(boolean toAccept) { _vertex.setAcceptsInput(toAccept); }
	
	@Override
	public boolean acceptsInput() { return _vertex.acceptsInput(); }
	
	public void setAcceptsOutput(boolean toAccept) { _vertex.setAcceptsOutput(toAccept); }
	
    @Override
	public boolean acceptsOutput() { return _vertex.acceptsOutput(); }
    
    @Override
    public GraphPort[] getChildPorts(boolean recursive) { return _vertex.getChildPorts(recursive); }
    
    /**
     * Searches ports recursively and matches the user object by identity, not equals; returns null
     * when there are no ports or no match.
     */
    public GraphPort getChildPort(Object portUserObject) {
    	GraphPort[] gports =  getChildPorts(true);
    	if (gports == null)	return null;    	
    	for (GraphPort gp: gports) {
    		if (gp.getUserObject() == portUserObject) return gp;
    	}
    	return null;
    }    
    
    /**
     * An unowned port is claimed by this node, and a port owned by another vertex is rejected
     * before it reaches the delegate.
     */
    public void insertChildPort(GraphPort port) {    	
    	if (port.getOwner() == null)
    		port.setOwner(this);
    	else if (port.getOwner() != this)
    		throw new IllegalArgumentException("can't set port's owner to vertex");
    	_vertex.insertChildPortImpl(port);
    }
    
    public boolean removeChildPort(GraphPort port) { return _vertex.removeChildPort(port); }
    
	@Override
	public Object getValue(Object key) {
		 Object result = _vertex.getValue(key);
		 // isLeaf is true only when the node has no tree children, so a node that has been given
		 // children stops falling back.
		 if (result == null && isLeaf()) {
			 // leaves fall back to the values of the base graph vertex they wrap
			 Vertex v = (Vertex)_vertex.getValue(BASE_GRAPH_VERTEX);
			 if (v != null) result = v.getValue(key);
		 }
		 return result;
	}	
	
	@Override
	public void setValue(Object key, Object value) { _vertex.setValue(key, value); }
	
	@Override
	public void setUserObject(Object userObject) {
		 super.setUserObject(userObject);
		 _vertex.setUserObject(userObject);		
		}		

}
