/*
 * Stand-in for the platform query engine's level of a hierarchy of a cube (com.ralnoro.iquery.metadata.physical.Level):
 * no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface Level extends PhysicalResource {
}
