/*
 * Stand-in for the platform query engine's column of a data source (com.ralnoro.iquery.metadata.business.QualifiedColumn),
 * as a table data source lists them; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface QualifiedColumn {
}
