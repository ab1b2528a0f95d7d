/*
 * Stand-in for the platform query engine's column of a table (com.ralnoro.iquery.metadata.physical.Column), as a table
 * data source lists them; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.physical;

public interface Column {
}
