package com.ralnoro.analytics.simulation.graph;

/**
 * An interface representing an edge.
 */
public interface Edge extends GraphObject {

    /**
     * Attaches a vertex named head to the edge. 
     * 
     * @param head
     */
    void setHead(Vertex head);
    
    /**
     * Returns the vertex head attaches to the edge 
     */
	Vertex getHead();
	
	/**
	 * Attaches a vertex named tail to the edge 
	 * 
	 * @param tail
	 */
	void setTail(Vertex tail);
	
    /**
     * Returns the vertex named tail attached to the edge.
     */
	Vertex getTail();
	
	/**
	 * Returns the value for the specified property key.
	 * 
	 * @param i_key
	 *            a client property key
	 * @return the value of the client property specified by key
	 * @see #setValue
	 */
	Object getValue(Object i_key);

	/**
	 * Associates the entity i_key with a value, such as user data.
	 * 
	 * @param i_key
	 *            a client property key
	 * @param val
	 *            a client property value
	 */
	void setValue(Object i_key, Object val);
}
