/*
 * Stand-in for the platform query engine's measure of a cube (com.ralnoro.iquery.metadata.physical.Measure);
 * its label and identity, as a physical resource.
 */
package com.ralnoro.iquery.metadata.physical;

public interface Measure extends PhysicalResource {
}
