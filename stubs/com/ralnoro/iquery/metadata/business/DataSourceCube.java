/*
 * Stand-in for the platform query engine's data source that is a cube (com.ralnoro.iquery.metadata.business.DataSourceCube), a type that
 * 020's business model names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface DataSourceCube {
}
