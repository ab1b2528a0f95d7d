/*
 * Stand-in for the platform query engine's physical resource (table, column, cube ...) (com.ralnoro.iquery.metadata.physical.PhysicalResource), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface PhysicalResource {
}
