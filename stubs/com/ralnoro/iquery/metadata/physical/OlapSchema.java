/*
 * Stand-in for the platform query engine's schema of an OLAP server (com.ralnoro.iquery.metadata.physical.OlapSchema), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface OlapSchema extends CubeContainer {
}
