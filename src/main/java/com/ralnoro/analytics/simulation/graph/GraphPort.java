/*
 * Vertex that can be assigned an owning vertex via setOwner.
 */
package com.ralnoro.analytics.simulation.graph;

public interface GraphPort extends Vertex {    
    public abstract void setOwner(Vertex owner);
}
