/*
 * Holds a directed edge as tail and head vertex references plus a small property map. The
 * two-vertex constructor also registers the edge in the head's in-edges and the tail's out-edges,
 * while the setters change only this edge's fields.
 */
package com.ralnoro.analytics.simulation.graph;

import java.util.HashMap;

/** <code>Edge</code> default implementation. */ 
public class DefaultEdge implements Edge {
    
    protected Vertex m_head; 

    protected Vertex m_tail; 

    protected HashMap m_values; 

    // --- Constructors ------------------------------------------------------
    public DefaultEdge() {
        m_values = new HashMap(1); 
    }
    
    public DefaultEdge(Vertex tail, Vertex head) {
    	m_values = new HashMap(1); 
        m_head = head;
        m_tail = tail;
        // Either end may be null, and then that side is simply not linked.
        if (head != null)
			head.addInEdge(this);
        if (tail != null)
			tail.addOutEdge(this);
    }

    // --- Edge methods ------------------------------------------------------
    
    public void setHead(Vertex head) {m_head = head;}
    public Vertex getHead() {return m_head;}
    public void setTail(Vertex tail) {m_tail = tail;}
    public Vertex getTail() {return m_tail;}
    public Object getValue(Object key) {return m_values.get(key);}
    /**
     * A null value deletes the key, so getValue returns null both for absent keys and for cleared
     * ones.
     */
    public void setValue(Object key, Object value) {
		if (value == null)
			m_values.remove(key);
		else
			m_values.put(key, value);
    }
}
