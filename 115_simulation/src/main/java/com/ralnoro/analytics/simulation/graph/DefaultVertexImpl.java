package com.ralnoro.analytics.simulation.graph;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Default base implementation for vertex objects.
 */
public abstract class DefaultVertexImpl implements Vertex {
    /**
     * A shared zero-length array passed to toArray, so getChildPorts returns a GraphPort[] and not
     * an Object[].
     */
    protected static final GraphPort[] EMPTY_PORTS = {};
    protected Edge[] m_inEdges = new Edge[0];
    protected Edge[] m_outEdges = new Edge[0];
    protected HashMap m_values = new HashMap(0);
    protected ArrayList _ports =  new ArrayList(0);;
    protected Object _userObject;

    // allow this vertex to receive input (be a "sink")
    private boolean _acceptsInput = true;

    // allow this vertex to send output (be a "source")
    private boolean _acceptsOutput = true;

    /** Adds the edge to the list of out-going edges.
     * @param e the edge to add
     */
    public void addOutEdge(Edge e) {
        if (e == null) {
            return;
        }
        // The edge arrays are never changed in place. Each add installs a new array one longer, so
        // arrays handed out earlier keep their old contents. Null is ignored and duplicates are
        // kept.
        Edge[]  newEdges = new Edge[m_outEdges.length + 1];
        System.arraycopy(m_outEdges, 0, newEdges, 0, m_outEdges.length);
        newEdges[m_outEdges.length] = e;
        m_outEdges = newEdges;
    }

    /** Removes the edge from the list of out-going edges.
     * @param e the edge to remove
     */
    public void removeOutEdge(Edge e) {
        if (e == null) {
            return;
        }
        // Only the first edge equal to e is dropped. If e is not found, the array stays the same.
        // For example, removing b from [a, b, c] copies a, then c, into a two-slot array.
        for (int i = 0; i < m_outEdges.length; i++) {
            if (!m_outEdges[i].equals(e)) {
                continue;
            }
            Edge[]  newEdges = new Edge[m_outEdges.length - 1];
            // copy from 0 to i-th
            System.arraycopy(m_outEdges, 0, newEdges, 0, i);
            // copy from i+1st to the end
            if (i < m_outEdges.length - 1) {
                System.arraycopy(m_outEdges, i + 1, newEdges, i, m_outEdges.length - i - 1);
            }
            m_outEdges = newEdges;
            break;
        }
    }

    /** Adds the edge to the list of in-coming edges.
     * @param e the edge to add
     */
    public void addInEdge(Edge e) {
        if (e == null) {
            return;
        }
        Edge[]  newEdges = new Edge[m_inEdges.length + 1];
        System.arraycopy(m_inEdges, 0, newEdges, 0, m_inEdges.length);
        newEdges[m_inEdges.length] = e;
        m_inEdges = newEdges;
    }

    /** Removes the edge from the list of in-coming edges.
     * @param e the edge to remove
     */
    public void removeInEdge(Edge e) {
        if (e == null) {
            return;
        }
        // Same rule as removeOutEdge: the first equal edge is dropped, and nothing changes if it
        // is absent.
        for (int i = 0; i < m_inEdges.length; i++) {
            if (!m_inEdges[i].equals(e)) {
                continue;
            }
            Edge[]  newEdges = new Edge[m_inEdges.length - 1];
            // copy from 0 to i-th
            System.arraycopy(m_inEdges, 0, newEdges, 0, i);
            // copy from i+1st to the end
            if (i < m_inEdges.length - 1) {
                System.arraycopy(m_inEdges, i + 1, newEdges, i, m_inEdges.length - i - 1);
            }
            m_inEdges = newEdges;
            break;
        }
    }

    /** Returns the list of all the edges for which this vertex is the "from" vertex.
     * @return the list of out-going edges for this vertex.
     */
    public Edge[] getOutEdges() {
        // This returns the live array, not a copy. Writing into it changes this vertex's edges
        // until the next add or remove replaces the array.
        return m_outEdges;
    }

    /** Returns the list of all the edges for which this vertex is the "to" vertex.
     * @return the list of in-coming edges for this vertex.
     */
    public Edge[] getInEdges() {
        return m_inEdges;
    }

    /** Specify whether or not this vertex should accept edges pointing to
        it. The default is to accept input.
    */
    public void setAcceptsInput( boolean toAccept ) {
        _acceptsInput = toAccept;
    }

    /** Vertices that don't accept input can't be the "to" vertex of any edge.
        @return true if this vertex can be the "to" vertex of an edge, false
                otherwise.
    */
    public boolean acceptsInput() {
        return _acceptsInput;
    }

    public GraphPort[] getChildPorts( boolean recursive ) {
        // The recursive flag is not used here, so only ports held directly by this vertex are
        // returned.
        return (GraphPort[]) _ports.toArray(EMPTY_PORTS);
    }

    public void insertChildPort( GraphPort port  ) {
        // An unowned port is claimed by this vertex. A port already owned by this vertex is
        // accepted. A port owned by any other vertex is rejected.
        if ( port.getOwner() == null ) {
            port.setOwner(this);
        } else {
            if ( port.getOwner() != this ) {
                throw new IllegalArgumentException("can't set port's owner to vertex");
            }
        }
        insertChildPortImpl( port );
    }

    void insertChildPortImpl( GraphPort port ) {
        // Inserting the same port again is a no-op, so the list holds each port once.
        if ( _ports.contains(port) ) // port already present
            return;
        _ports.add( port  );
    }

    public boolean removeChildPort( GraphPort port ) {
        boolean removed = _ports.remove(port );
        if ( removed )
            port.setOwner(null);
        return removed;
    }

    /** Specify whether or not this vertex should be allowed to be the "from"
        vertex of an edge. The default is to accept output
    */
    public void setAcceptsOutput( boolean toAccept ) {
        _acceptsOutput  = toAccept;
    }

    /** Vertices that don't accept output can't be the "from" vertex of any edge.
        @return true if this vertex can be the "from" vertex of an edge, false
                otherwise.
    */
    public boolean acceptsOutput() {
        return _acceptsOutput;
    }

    /** Retrieves the value for the key specified from the storage of
     * keys and values stored on this vertex.
     * @param key the key to retrieve the value for
     * @return the object value associated with the key specified
     */
    public Object getValue(Object key) {
          // The key is compared by reference. Only the same String instance as the interned
          // literal "user_object" reaches the user object; other keys, even equal strings built at
          // runtime, go to the map.
          if ( key == "user_object" )
               return getUserObject();
          return m_values.get(key);
    }

    /** Associates the specified value/object with the specified key for storage
     * on this vertex.
     * @param key the key to store the value/object for
     * @param value the value/object to store on this vertex
     */
    public void setValue(Object key, Object value) {
        // A null value removes the key from the map. For "user_object" this leaves _userObject
        // unchanged.
        if (value == null) {
            m_values.remove(key);
        } else {
            if ( key == "user_object" ) {
                setUserObject(value);
            } else {
                m_values.put(key, value);
            }
        }
    }

    /**
       Stores <tt>userObject</tt> as the application-specific object
       associated with this vertex. After this method returns,
       <tt>getUserObject</tt> will return <tt>userObject</tt>.

       @param userObject Application-specific object to associate with the
                         item. Note that this can be null, and that duplicate
                         userObjects are allowed.
    */
      public void setUserObject(Object userObject) {
          _userObject = userObject;
      }

    /**
     * Returns the application-specific object associated with this
       vertex.
     * @return the object
     */
    public Object getUserObject() {
         return _userObject;
    }

}
