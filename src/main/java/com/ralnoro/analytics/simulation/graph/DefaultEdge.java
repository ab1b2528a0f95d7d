/*
 * Holds a directed edge's tail and head vertices and a per-edge key-value map. Setting a value to
 * null removes its key, so a null value and a missing key read back the same way.
 */
package com.ralnoro.analytics.simulation.graph;

import java.util.HashMap;

public class DefaultEdge implements Edge
{
    protected Vertex m_head;
    protected Vertex m_tail;
    protected HashMap m_values = new HashMap(1);

    public DefaultEdge()
    {

    }

    /**
     * Arguments are tail first, then head.
     */
    public DefaultEdge(Vertex tail, Vertex head)
    {
        m_head = head;
        m_tail = tail;
    }
    public void setHead(Vertex head)
    {
        m_head = head;        
    }

    public Vertex getHead()
    {
        return m_head;
    }

    public void setTail(Vertex tail)
    {
        m_tail = tail;
    }

    public Vertex getTail()
    {
        return m_tail;
    }

    public Object getValue(Object key)
    {
        return m_values.get(key);
    }

    public void setValue(Object key, Object value)
    {
        if (value == null)
        {
            m_values.remove(key);
        }
        else
        {
            m_values.put(key, value);
        }
    }
}
