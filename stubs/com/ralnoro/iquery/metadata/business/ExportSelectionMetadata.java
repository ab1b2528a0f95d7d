/*
 * Stand-in for the platform query engine's metadata of an export of a data selection (com.ralnoro.iquery.metadata.business.ExportSelectionMetadata), a type that 020's
 * export of a model's metadata names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportSelectionMetadata extends ExportGeneralMetadata {
}
