/*
 * Stand-in for the platform query engine's an object that property change listeners can listen to (com.ralnoro.iquery.metadata.PropertyChangeListenee), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata;

public interface PropertyChangeListenee {
}
