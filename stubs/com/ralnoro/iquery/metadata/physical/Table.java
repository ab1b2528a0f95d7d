/*
 * Stand-in for the platform query engine's table of a data server (com.ralnoro.iquery.metadata.physical.Table), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface Table {
}
