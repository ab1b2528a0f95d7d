/*
 * Stand-in for the platform query engine's dimension of a cube (com.ralnoro.iquery.metadata.physical.Dimension);
 * no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface Dimension {
}
