/*
 * Stand-in for the platform query engine's access path to data (com.ralnoro.iquery.metadata.physical.AccessPath), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface AccessPath {
}
