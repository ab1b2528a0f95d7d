/*
 * Makes a Swing tree node usable as a graph vertex by passing edge, port, input/output flag and
 * value calls to an inner DefaultVertex; tree structure comes from DefaultMutableTreeNode. When a
 * leaf node lacks a value, it falls back to a base-graph vertex stored under BASE_GRAPH_VERTEX.
 */
package com.ralnoro.analytics.simulation.graph;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeGraphNode extends DefaultMutableTreeNode implements Vertex
{
    final static String BASE_GRAPH_VERTEX = "Base graph vertex";

    private DefaultVertex _vertex = new DefaultVertex();

    /**
     * Returns this node rather than the inner vertex, matching the owner that insertChildPort
     * assigns to ports.
     */
    public final Vertex getOwner()
    {
        return this;
    }

    public void addOutEdge(Edge e)
    {
        _vertex.addOutEdge(e);
    }

    public void removeOutEdge(Edge e)
    {
        _vertex.removeOutEdge(e);
    }

    public void addInEdge(Edge e)
    {
        _vertex.addInEdge(e);
    }

    public void removeInEdge(Edge e)
    {
        _vertex.removeInEdge(e);
    }

    public Edge[] getOutEdges()
    {
        return _vertex.getOutEdges();
    }

    public Edge[] getInEdges()
    {
        return _vertex.getInEdges();
    }

    public void setAcceptsInput(boolean toAccept)
    {
        _vertex.setAcceptsInput(toAccept);
    }

    public boolean acceptsInput()
    {
        return _vertex.acceptsInput();
    }

    public void setAcceptsOutput(boolean toAccept)
    {
        _vertex.setAcceptsOutput(toAccept);
    }

    public boolean acceptsOutput()
    {
        return _vertex.acceptsOutput();
    }

    public GraphPort[] getChildPorts(boolean recursive)
    {
        return _vertex.getChildPorts(recursive);
    }

    public GraphPort getChildPort(Object portUserObject)
    {
        // Searches all ports recursively and matches by identity, not equals; returns null if none
        // match.
        GraphPort[] gports = getChildPorts(true);

        if (gports == null)
        {
            return null;
        }

        for(GraphPort gp: gports)
        {
            if (gp.getUserObject() == portUserObject)
            {
                return gp;
            }
        }

        return null;
    }

    public void insertChildPort(GraphPort port)
    {
        // An unowned port is claimed by this node; a port owned by another vertex throws
        // IllegalArgumentException.
        if (port.getOwner() == null)
        {
            port.setOwner(this);
        }
        else
        {
            if (port.getOwner() != this)
            {
                throw new IllegalArgumentException("can't set port's owner to vertex");
            }
        }

        _vertex.insertChildPortImpl(port);
    }

    public boolean removeChildPort(GraphPort port)
    {
        return _vertex.removeChildPort(port);
    }

    public Object getValue(Object key)
    {
        Object result = _vertex.getValue(key);
        // The fallback applies only to leaf nodes with no value of their own. Example: a leaf
        // without a color key returns the base-graph vertex's color value, if that vertex stores
        // one.
        if (result == null && isLeaf())
        {
            Vertex v = (Vertex)_vertex.getValue(BASE_GRAPH_VERTEX);
            if (v != null)
            {
                // try to find in the base graph's node.
                result = v.getValue(key);
            }
        }

        return result;
    }

    public void setValue(Object key, Object value)
    {
        _vertex.setValue(key, value);
    }

    public void setUserObject(Object userObject)
    {
        // Set on both the tree node and the inner vertex so both hold the same user object.
        super.setUserObject(userObject);

        _vertex.setUserObject(userObject);
    }
}
