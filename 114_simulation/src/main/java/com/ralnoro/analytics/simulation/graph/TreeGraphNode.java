package com.ralnoro.analytics.simulation.graph;

import javax.swing.tree.DefaultMutableTreeNode;

/** 
 * A <code>Vertex</code> and <code>MutableTreeNode</code> combined 
 * data structure.
 * 
 */
public class TreeGraphNode extends DefaultMutableTreeNode implements Vertex {
	static final String BASE_GRAPH_VERTEX = "Base graph vertex";

	/**
	 * Edges, ports, flags and values are delegated to this vertex; the tree structure comes from
	 * DefaultMutableTreeNode.
	 */
	private DefaultVertex _vertex;

	// --- Constructors ------------------------------------------------------
	/**
	 * Creates a new <code>TreeGraphNode</code> with a DefaultVertex
	 * delegation.
	 */
	public TreeGraphNode() {
		_vertex = new DefaultVertex();
	}

	// --- Vertex methods ---------------------------------------------
	public final Vertex getOwner() { return this; }
	 
	public void addOutEdge(Edge e) {_vertex.addOutEdge(e);}
	
	public void removeOutEdge(Edge e) {_vertex.removeOutEdge(e); }
	
	public void addInEdge(Edge e) {_vertex.addInEdge(e);}
	
	public void removeInEdge(Edge e) {_vertex.removeInEdge(e); }
	
	public Edge[] getOutEdges() {return _vertex.getOutEdges();}
	
	public Edge[] getInEdges() {return _vertex.getInEdges();}
	
	public void setAcceptsInput( boolean toAccept) 
	{
		_vertex.setAcceptsInput( toAccept );
	}

	public boolean acceptsInput() 
	{
		return _vertex.acceptsInput();
	}
	
	
	public void setAcceptsOutput( boolean toAccept )
	{
	    _vertex.setAcceptsOutput(toAccept);
	}

	public boolean acceptsOutput()
	{
	    return _vertex.acceptsOutput();
	}
	 
	public GraphPort [] getChildPorts( boolean recursive ) 
	{
		return _vertex.getChildPorts(recursive);
	}

	public void insertChildPort( GraphPort port )
	{
		// Ownership is checked against this node, not the delegate. insertChildPortImpl then skips
		// the delegate's own check, which would reject a port owned by this node.
		if( port.getOwner() == null )
	        port.setOwner(this);
	    else if( port.getOwner() != this )
	        throw new IllegalArgumentException("can't set port's owner to vertex");
	    
		_vertex.insertChildPortImpl( port );
	}


	public boolean removeChildPort( GraphPort port ) 
	{
	    return _vertex.removeChildPort(port);
	}
	
    /**
     * Gets the value associated to the specified property.
     * 
     * @param key
     *            the property identifier.
     * @return the object associated to the property and
     *         <code>null</code> if no values exist with that property.
     */
	public Object getValue(Object key) {
        // if not our value, check to see if delegate/base vertex has it.
        Object result = _vertex.getValue(key);
		// The fallback applies only to leaves. A node that gains children stops reading its base
		// vertex's values.
		if (result==null && isLeaf()) {
			// Reads the delegate directly, so the lookup does not recurse through this getValue.
			Vertex v = (Vertex)_vertex.getValue(BASE_GRAPH_VERTEX);
			if (v!=null) 
				result = v.getValue(key);
		}
		return result; 
    }
    
    /**
     * Sets a property/value pair.
     * 
     * @param key
     *            the property identifier.
     * @param value
     *            the property value.
     */
    public void setValue(Object key, Object value) {
        // Writes only locally and never to the base vertex. A local value hides the base one;
        // setting it to null shows the base value again.
        _vertex.setValue(key, value);
    }
    
    public void setUserObject(Object userObject) {
        // Keeps both user objects in step, so getValue("user_object") returns what getUserObject
        // returns.
        super.setUserObject(userObject);
        _vertex.setUserObject(userObject);
    }
}
