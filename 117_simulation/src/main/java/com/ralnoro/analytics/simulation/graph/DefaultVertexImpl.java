/*
 * Holds a vertex's in-edges and out-edges as arrays that are replaced on every change, plus child
 * ports, a key/value map and a separate user object. DefaultGraph calls the add/remove edge
 * methods so each endpoint knows its edges. A port belongs to at most one vertex.
 */
package com.ralnoro.analytics.simulation.graph;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class DefaultVertexImpl implements Vertex
{
	protected static final GraphPort[] EMPTY_PORTS = new GraphPort[0];

	/**
	 * The getters return these arrays directly. Because each add or remove here builds a new
	 * array, a caller keeps an unchanged snapshot.
	 */
	protected Edge[] m_inEdges = new Edge[0];
	protected Edge[] m_outEdges = new Edge[0];
	protected HashMap m_values = new HashMap(0);
	protected ArrayList _ports = new ArrayList(0);
	protected Object _userObject;

	private boolean _acceptsInput = true;
	private boolean _acceptsOutput = true;

	public DefaultVertexImpl()
	{
		super();
	}

	public void addOutEdge(Edge e)
	{
		if (e == null)
		{
			return;
		}

		// already present
		for (int i = 0; i < m_outEdges.length; ++i)
		{
			// The duplicate check compares identity, but removal matches with equals().
			if (m_outEdges[i] == e)
			{
				return;
			}
		}

		Edge[] new_edges = new Edge[m_outEdges.length + 1];
		System.arraycopy(m_outEdges, 0, new_edges, 0, m_outEdges.length);
		new_edges[m_outEdges.length] = e;
		m_outEdges = new_edges;
	}

	public void removeOutEdge(Edge e)
	{
		if (e == null)
		{
			return;
		}

		// find position of edge
		for (int i = 0; i < m_outEdges.length; ++i)
		{
			// Only the first matching edge is removed. For example, removing b from [a,b,c] at i=1
			// copies a, then copies c into index 1, giving [a,c].
			if (!m_outEdges[i].equals(e))
			{
				continue;
			}

			// gotcha
			Edge[] new_edges = new Edge[m_outEdges.length - 1];
			System.arraycopy(m_outEdges, 0, new_edges, 0, i);
			// When the match is the last element, nothing follows it to shift.
			if (i < m_outEdges.length - 1)
			{
				System.arraycopy(m_outEdges, i + 1, new_edges, i, m_outEdges.length - i - 1);
			}
			m_outEdges = new_edges;
			break;
		}
	}

	public void addInEdge(Edge e)
	{
		if (e == null)
		{
			return;
		}

		// already present
		for (int i = 0; i < m_inEdges.length; ++i)
		{
			if (m_inEdges[i] == e)
			{
				return;
			}
		}

		Edge[] new_edges = new Edge[m_inEdges.length + 1];
		System.arraycopy(m_inEdges, 0, new_edges, 0, m_inEdges.length);
		new_edges[m_inEdges.length] = e;
		m_inEdges = new_edges;
	}

	public void removeInEdge(Edge e)
	{
		if (e == null)
		{
			return;
		}

		// find position of edge
		for (int i = 0; i < m_inEdges.length; ++i)
		{
			if (!m_inEdges[i].equals(e))
			{
				continue;
			}

			// gotcha
			Edge[] new_edges = new Edge[m_inEdges.length - 1];
			System.arraycopy(m_inEdges, 0, new_edges, 0, i);
			if (i < m_inEdges.length - 1)
			{
				System.arraycopy(m_inEdges, i + 1, new_edges, i, m_inEdges.length - i - 1);
			}
			m_inEdges = new_edges;
			break;
		}
	}
	
	public Edge[] getOutEdges()
	{
		return m_outEdges;
	}

	public Edge[] getInEdges()
	{
		return m_inEdges;
	}

	public void setAcceptsInput(boolean toAccept)
	{
		_acceptsInput = toAccept;
	}
	
	public boolean acceptsInput()
	{
		return _acceptsInput;
	}

	public GraphPort[] getChildPorts(boolean recursive)
	{
		return (GraphPort[])_ports.toArray(EMPTY_PORTS);
	}

	/**
	 * @param port to add
	 * @throws IllegalArgumentException if port is already owned by another vertex
	 */
	public void insertChildPort(GraphPort port)
	{
		// An unowned port is claimed, and a port this vertex already owns is allowed. A port owned
		// by another vertex throws before anything is added.
		if (port.getOwner() == null)
		{
			port.setOwner(this);
		}
		else if (port.getOwner() != this)
		{
			throw new IllegalArgumentException("can't set port's owner to vertex");
		}
		insertChildPortImpl(port);
	}

	void insertChildPortImpl(GraphPort port)
	{
		// Re-inserting a port already held does nothing, so each port appears once.
		if (_ports.contains(port))
		{
			return;
		}
		_ports.add(port);
	}

	public boolean removeChildPort(GraphPort port)
	{
		// The owner is cleared only if the port was actually held.
		boolean removed = _ports.remove(port);
		if (removed)
		{
			port.setOwner(null);
		}
		return removed;
	}


	public void setAcceptsOutput(boolean toAccept)
	{
		_acceptsOutput = toAccept;
	}

	public boolean acceptsOutput()
	{
		return _acceptsOutput;
	}

	public Object getValue(Object key)
	{
		// The key is compared by reference, so it matches the interned literal but not an equal
		// string built at run time.
		if (key == "user_object")
		{
			return getUserObject();
		}
		return m_values.get(key);
	}

	public void setValue(Object key, Object value)
	{
		// A null value is checked first. setValue("user_object", null) removes the map entry and
		// leaves the user object unchanged.
		if (value == null)
		{
			m_values.remove(key);
		}
		else if (key == "user_object")
		{
			setUserObject(value);
		}
		else
		{
			m_values.put(key, value);
		}
	}



	public void setUserObject(Object userObject)
	{
		_userObject = userObject;
	}


	public Object getUserObject()
	{
		return _userObject;
	}

}
