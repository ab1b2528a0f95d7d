/*
 * Stand-in for the platform query engine's metadata of an export of relational data (com.ralnoro.iquery.metadata.business.ExportRelationalMetadata), a type that 020's
 * export of a model's metadata names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportRelationalMetadata extends ExportSelectionMetadata {
}
