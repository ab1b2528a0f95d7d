/*
 * Stand-in for the platform query engine's hierarchy of a dimension of a cube (com.ralnoro.iquery.metadata.physical.Hierarchy):
 * no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface Hierarchy extends PhysicalResource {
}
