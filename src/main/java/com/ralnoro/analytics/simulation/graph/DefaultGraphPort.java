/*
 * A vertex that belongs to another vertex. The owner is recorded once, and setOwner throws if one
 * is already set.
 */
package com.ralnoro.analytics.simulation.graph;

public class DefaultGraphPort extends DefaultVertexImpl implements
		GraphPort {

	private Vertex _owner;

	public DefaultGraphPort() {
		super();
	}

	public final Vertex getOwner() {
		return _owner;
	}

	public final void setOwner(Vertex owner) {
		if (_owner != null) {
			throw new IllegalStateException("owner was already set");
		}
		_owner = owner;
	}
}
