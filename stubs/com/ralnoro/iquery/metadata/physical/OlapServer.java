/*
 * Stand-in for the platform query engine's OLAP server (com.ralnoro.iquery.metadata.physical.OlapServer), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface OlapServer {
}
