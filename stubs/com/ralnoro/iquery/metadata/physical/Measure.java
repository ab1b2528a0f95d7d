/*
 * Stand-in for the platform query engine's measure of a cube (com.ralnoro.iquery.metadata.physical.Measure);
 * no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface Measure {
}
