/*
 * Contract for a graph node: it records incoming and outgoing edges, says whether it accepts input
 * and output, lists child ports, and keeps a user object plus a key-value store.
 */
package com.ralnoro.analytics.simulation.graph;

public interface Vertex extends GraphObject {
    
	/**
	 * Key name declared for the user object.
	 */
	static final String USER_OBJECT = "user_object";
    
	public abstract Vertex getOwner();
    public abstract void addOutEdge(Edge edge);
    public abstract void removeOutEdge(Edge edge);
    public abstract void addInEdge(Edge edge);
    public abstract void removeInEdge(Edge edge);
    public abstract Edge[] getOutEdges();
    public abstract Edge[] getInEdges();
    public abstract boolean acceptsInput();
    public abstract boolean acceptsOutput();
    public abstract GraphPort[] getChildPorts(boolean recursive);            
    public abstract void setUserObject(Object userObject);
    public abstract Object getUserObject();
	public abstract Object getValue(Object key);
	public abstract void setValue(Object key, Object value);	
}
