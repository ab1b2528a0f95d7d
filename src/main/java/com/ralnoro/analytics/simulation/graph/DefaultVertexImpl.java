package com.ralnoro.analytics.simulation.graph;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class DefaultVertexImpl implements Vertex {

	protected final static GraphPort[] EMPTY_PORTS = new GraphPort[0];

	/**
	 * Edge arrays are copy-on-write: add and remove install a new array, so an array already
	 * handed out is never changed by this class.
	 */
	protected Edge[] m_inEdges = new Edge[0];

	protected Edge[] m_outEdges = new Edge[0];

	protected HashMap m_values = new HashMap(0);

	protected ArrayList _ports = new ArrayList(0);

	protected Object _userObject;

	private boolean _acceptsInput = true;

	private boolean _acceptsOutput = true;

	public DefaultVertexImpl() {
		super();
	}

	/**
	 * Associates the edge e with this vertex as out edge.
	 * 
	 * @param e
	 *            the edge to associate with this vertex as out edge.
	 */
	public void addOutEdge(Edge e) {
		int i;
		if (e == null) {
			return;
		}
		// Duplicates are found by identity. Null is ignored, so the stored arrays never hold null.
		for (i = 0; i < m_outEdges.length; i++) {
			if (m_outEdges[i] == e) {
				return;
			}
		}
		Edge[] newEdges = new Edge[m_outEdges.length + 1];
		System.arraycopy(m_outEdges, 0, newEdges, 0, m_outEdges.length);
		newEdges[m_outEdges.length] = e;
		m_outEdges = newEdges;
	}

	/**
	 * Removes an out edge associated with this vertex.
	 * 
	 * @param e
	 *            the edge to remove from associated out edges
	 */
	public void removeOutEdge(Edge e) {
		int i;
		if (e == null) {
			return;
		}
		for (i = 0; i < m_outEdges.length; i++) {
			// Removal matches by equals and drops only the first match. Removing index 1 of 3
			// copies element 0, then moves element 2 into slot 1.
			if (m_outEdges[i].equals(e)) {
				Edge[] newEdges = new Edge[m_outEdges.length - 1];
				System.arraycopy(m_outEdges, 0, newEdges, 0, i);
				if (i < m_outEdges.length - 1) {
					System.arraycopy(m_outEdges, (i + 1), newEdges, i, m_outEdges.length - i - 1);
				}
				m_outEdges = newEdges;
				break;
			}
		}
	}

	/**
	 * Associated the edge e with this vertex as in edge.
	 * 
	 * @param e
	 *            the edge to associate with this vertex as in edge.
	 */
	public void addInEdge(Edge e) {
		int i;
		if (e == null) {
			return;
		}
		for (i = 0; i < m_inEdges.length; i++) {
			if (m_inEdges[i] == e) {
				return;
			}
		}
		Edge[] newEdges = new Edge[m_inEdges.length + 1];
		System.arraycopy(m_inEdges, 0, newEdges, 0, m_inEdges.length);
		newEdges[m_inEdges.length] = e;
		m_inEdges = newEdges;

	}

	/**
	 * Removes an in edge associated with this vertex.
	 * 
	 * @param e
	 *            the edge to remove from associated in edges
	 */
	public void removeInEdge(Edge e) {
		int i;
		if (e == null) {
			return;
		}
		for (i = 0; i < m_inEdges.length; i++) {
			if (m_inEdges[i].equals(e)) {
				Edge[] newEdges = new Edge[m_inEdges.length - 1];
				System.arraycopy(m_inEdges, 0, newEdges, 0, i);
				if (i < m_inEdges.length - 1) {
					System.arraycopy(m_inEdges, (i + 1), newEdges, i, m_inEdges.length - i - 1);
				}
				m_inEdges = newEdges;
				break;
			}
		}
	}

	/**
	 * @return the array of out-edges (never null)
	 */
	public Edge[] getOutEdges() {
		// The live array is returned without a copy, so callers must not write into it.
		return m_outEdges;
	}

	/**
	 * @return the array of in-edges
	 */
	public Edge[] getInEdges() {
		return m_inEdges;
	}

	/**
	 * Sets whether Edges can be linked to this vertex.
	 * 
	 * @param toAccept
	 */
	public void setAcceptsInput(boolean toAccept) {
		_acceptsInput = toAccept;
	}

	/**
	 * Tells whether Edges can be linked to this vertex.
	 * 
	 * @return false if no Edges can be linked to this vertex.
	 */
	public boolean acceptsInput() {
		return _acceptsInput;
	}

	/**
	 * Returns the ports that this vertex contains.
	 * 
	 * @return an array of <em>GraphPort</em> instances
	 */
	public GraphPort[] getChildPorts(boolean recursive) {
		// The recursive flag is ignored here, and an empty list yields the shared EMPTY_PORTS.
		return (GraphPort[]) _ports.toArray(EMPTY_PORTS);
	}

	/**
	 * Adds a port to this vertex.
	 * 
	 * @param port
	 *            the port to insert
	 * @see GraphPort
	 */
	public void insertChildPort(GraphPort port) {
		// An unowned port is claimed and one owned by another vertex is rejected. Re-inserting
		// into its owner is allowed and adds no duplicate.
		if (port.getOwner() == null) {
			port.setOwner(this);
		} else if (port.getOwner() != this) {
			throw new IllegalArgumentException("can't set port's owner to vertex");
		}
		insertChildPortImpl(port);
	}

	void insertChildPortImpl(GraphPort port) {
		if (_ports.contains(port)) {
			return;
		}
		_ports.add(port);
	}

	/**
	 * Removes a port from this vertex.
	 * 
	 * @see GraphPort
	 */
	public boolean removeChildPort(GraphPort port) {
		// A removed port loses its owner (this vertex or the node wrapping it), so it can be
		// inserted into another vertex.
		boolean removed = _ports.remove(port);
		if (removed) {
			port.setOwner(null);
		}
		return removed;
	}

	/**
	 * Sets whether Edges can be linked from this vertex.
	 * 
	 * @param toAccept
	 */
	public void setAcceptsOutput(boolean toAccept) {
		_acceptsOutput = toAccept;
	}

	/**
	 * Tells whether Edges can be linked from this vertex.
	 * 
	 * @return false if no Edges can be linked from this vertex.
	 */
	public boolean acceptsOutput() {
		return _acceptsOutput;
	}

	/**
	 * Associates the entity i_obj with a value, such as user data.
	 * 
	 * @param i_obj
	 *            a client property key
	 * @param val
	 *            a client property value
	 */
	public void setValue(Object i_obj, Object val) {
		// A null value removes from the map even for "user_object", leaving the user object
		// unchanged.
		if (val == null) {
			m_values.remove(i_obj);
		} else if (i_obj == "user_object") {
			setUserObject(val);
		} else {
			m_values.put(i_obj, val);
		}
	}

	/**
	 * Returns the value for the specified property key.
	 * 
	 * @param i_obj
	 *            a client property key
	 * @return the value of the client property specified by key
	 * @see #setValue
	 */
	public Object getValue(Object i_obj) {
		if (i_obj == "user_object") {
			return getUserObject();
		} else {
			return m_values.get(i_obj);
		}
	}

	/**
	 * Sets the userObject of this vertex.
	 * 
	 * @param userObject
	 */
	public void setUserObject(Object userObject) {
		_userObject = userObject;
	}

	/**
	 * Returns the userObject of this vertex.
	 */
	public Object getUserObject() {
		return _userObject;
	}

}
