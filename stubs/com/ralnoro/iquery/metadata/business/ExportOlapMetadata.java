/*
 * Stand-in for the platform query engine's metadata of an export of OLAP data (com.ralnoro.iquery.metadata.business.ExportOlapMetadata), a type that 020's
 * export of a model's metadata names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportOlapMetadata extends ExportSelectionMetadata {
}
