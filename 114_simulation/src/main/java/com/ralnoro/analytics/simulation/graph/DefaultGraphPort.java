/*
 * A vertex that records its owning vertex; setOwner throws once an owner is already held.
 */
package com.ralnoro.analytics.simulation.graph;

public class DefaultGraphPort extends DefaultVertexImpl implements GraphPort {
    private Vertex _owner;
    
    public final Vertex getOwner() { return _owner; }

    public final void setOwner(Vertex owner) {
        if( _owner != null )
            throw new IllegalStateException("owner was already set");
        _owner = owner;
    }
}
