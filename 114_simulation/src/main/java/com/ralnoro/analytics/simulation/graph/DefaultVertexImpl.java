/*
 * Shared vertex base that keeps in-edges and out-edges in arrays replaced by fresh copies on every
 * change. It also holds a list of owned ports, a property map with a special user-object key, and
 * input/output acceptance flags. DefaultEdge's constructor calls addInEdge and addOutEdge, and
 * DefaultGraph.remove(Edge) calls the matching remove methods, so the arrays follow edges created
 * or removed through those paths. insertChildPort assigns the port's owner before storing it.
 */
package com.ralnoro.analytics.simulation.graph;

import java.util.ArrayList;
import java.util.HashMap;

/** 
 * <code>Vertex</code> default implementation.
 * 
 * Serves as a base for both node and port implementations.
 * 
 */
public abstract class DefaultVertexImpl implements Vertex {
    
    protected static final GraphPort EMPTY_PORTS[] = new GraphPort[0];

    protected Edge [] m_inEdges; 

    protected Edge [] m_outEdges; 
    
    protected ArrayList _ports;

    protected HashMap m_values; 
    
    protected Object _userObject;

    private boolean _acceptsInput = true;

    private boolean _acceptsOutput = true;
    
    // --- Constructors ------------------------------------------------------
    public DefaultVertexImpl() {
    	// Start with empty arrays rather than null so the getters and the copy loops need no null
    	// checks.
    	m_inEdges = new Edge[0]; 
    	m_outEdges = new Edge[0]; 
        _ports = new ArrayList(0);
        m_values = new HashMap(0);
    }

    // --- Vertex methods ----------------------------------------------------
    public void addOutEdge(Edge e) {
    	if (e != null) {
			// Copy into an array one longer and append; for example, two stored edges become three
			// with e at index 2. Duplicates are not checked, so adding the same edge twice stores
			// it twice.
			Edge[] newEdges = new Edge[m_outEdges.length + 1];
			System.arraycopy(m_outEdges, 0, newEdges, 0, m_outEdges.length);
			newEdges[m_outEdges.length] = e;
			m_outEdges = newEdges;
    	}
    }
    
    public void removeOutEdge(Edge e) {
    	if (e == null) return;
    	for (int i=0; i<m_outEdges.length;i++){
    		// Only the first match by equals is removed. With [a,b,c], removing b copies a into
    		// index 0, then c into index 1, giving [a,c].
    		if (m_outEdges[i].equals(e)){
    			Edge[] newEdges = new Edge[m_outEdges.length - 1];
    			System.arraycopy(m_outEdges, 0, newEdges, 0, i);
    			if (i < m_outEdges.length-1)
					System.arraycopy(m_outEdges, i+1, newEdges, i,
							m_outEdges.length-i-1);
				m_outEdges = newEdges;
    			break;
    		}
    	}     
    }
    
    public void addInEdge(Edge e) {
    	if (e != null) {
			Edge[] newEdges = new Edge[m_inEdges.length + 1];
			System.arraycopy(m_inEdges, 0, newEdges, 0, m_inEdges.length);
			newEdges[m_inEdges.length] = e;
			m_inEdges = newEdges;
    	}
    }
    
    public void removeInEdge(Edge e) {
    	if (e == null) return;
    	for (int i=0; i<m_inEdges.length;i++){
    		if (m_inEdges[i].equals(e)){
    			Edge[] newEdges = new Edge[m_inEdges.length - 1];
    			System.arraycopy(m_inEdges, 0, newEdges, 0, i);
    			if (i < m_inEdges.length-1)
					System.arraycopy(m_inEdges, i+1, newEdges, i,
							m_inEdges.length-i-1);
    			m_inEdges = newEdges;
    			break;
    		}
    	}
    }
    
    /**
     * Returns the internal array itself. Removal replaces the field with a new array, so a caller
     * looping over a returned array while removing edges keeps iterating the old snapshot.
     */
    public Edge[] getOutEdges() {return m_outEdges;}
    
    public Edge[] getInEdges() {return m_inEdges;}

    public void setAcceptsInput( boolean toAccept ) 
    {
    	_acceptsInput = toAccept;
    }

    public boolean acceptsInput() 
    {
        return _acceptsInput;
    }
    
    /**
     * Returns the directly held ports as a new array, whatever the flag.
     */
    public GraphPort[] getChildPorts( boolean recursive ) 
    {
        return ( GraphPort[]) _ports.toArray( EMPTY_PORTS );
    }

    public void insertChildPort( GraphPort port )
    {
        // A port with no owner is claimed by this vertex, and one owned by another vertex is
        // rejected. Re-inserting a port this vertex already owns does nothing, because of the
        // contains check.
        if( port.getOwner() == null )
            port.setOwner(this);
        else if( port.getOwner() != this )
            throw new IllegalArgumentException("can't set port's owner to vertex");
        
        insertChildPortImpl(port);
    }

    /**
     * Package-private so TreeGraphNode can store ports in its delegate after setting itself, not
     * the delegate, as their owner.
     */
    void insertChildPortImpl( GraphPort port )
    {
        if( _ports.contains(port) )
            return;
        
        _ports.add( port );
    }

    public boolean removeChildPort( GraphPort port ) 
    {
        boolean removed = _ports.remove( port );
        if( removed )
            port.setOwner( null );
        return removed;
    }
    
    public void setAcceptsOutput( boolean toAccept )
    {
    	_acceptsOutput = toAccept;
    }

    public boolean acceptsOutput()
    {
        return _acceptsOutput;
    }

    /**
     * Gets the value associated to the specified property.
     * 
     * @param key
     *            the property identifier.
     * @return the object associated to the property and <code>null</code>
     *         if no values exist with that property.
     */
    public Object getValue(Object key) {
        // The key is compared by reference, so only the identical String instance, such as an
        // interned literal, reaches the user object.
        if(key=="user_object")
            return getUserObject();

        return m_values.get(key);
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
        // Null is checked first, so a null value under the user-object key removes a map entry and
        // leaves the user object as it is.
        if (value == null)
            m_values.remove(key);
		else if(key=="user_object")
            setUserObject(value);
        else
			m_values.put(key, value);
    }
    
    public void setUserObject(Object userObject) {
        _userObject = userObject;
    }

    public Object getUserObject() {
        return _userObject;
    }

}
