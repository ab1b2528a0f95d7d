/*
 * Stand-in for the platform query engine's access path to OLAP data (com.ralnoro.iquery.metadata.physical.AccessPathToOlapData), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface AccessPathToOlapData {
}
