/*
 * Holds one directed edge, drawn from tail to head, with its two endpoint vertices and a small
 * per-edge property map keyed by any object.
 */
package com.ralnoro.analytics.simulation.graph;

import java.util.HashMap;

/**
 * Directed edges. In this context, directed means edges
 * are drawn 'from tail to head'.
 */

public class DefaultEdge implements Edge {

    protected Vertex m_head;
    protected Vertex m_tail;
    protected HashMap m_values = new HashMap(1);

    public DefaultEdge() {
    }

    /**
     * Arguments come tail first, then head, so swapping them reverses the edge.
     */
    public DefaultEdge(Vertex tail, Vertex head) {
        this.m_head = head;
        this.m_tail = tail;
    }

    public void setHead(Vertex n_head) {
        this.m_head = n_head;
    }

    public Vertex getHead() {
        return m_head;
    }

    public void setTail(Vertex n_tail) {
        this.m_tail = n_tail;
    }

    public Vertex getTail() {
        return m_tail;
    }

    public Object getValue(Object i_obj) {
        return m_values.get(i_obj);
    }

    public void setValue(Object i_obj, Object val) {
        // A null value removes the key, so getValue returns null for cleared and unset keys alike.
        if (val == null) {
            m_values.remove(i_obj);
        } else {
            m_values.put(i_obj, val);
        }
    }
}
