/*
 * Stand-in for the platform query engine's column definition of an exported hierarchy (com.ralnoro.iquery.metadata.business.ExportHierarchyColumnDef), a type that 020's
 * export of a model's metadata names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportHierarchyColumnDef {
}
