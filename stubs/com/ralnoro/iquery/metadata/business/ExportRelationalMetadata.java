/*
 * Stand-in for the platform query engine's metadata of an export of relational data (com.ralnoro.iquery.metadata.business.ExportRelationalMetadata), a type that 020's
 * export of a model's metadata names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportRelationalMetadata extends ExportSelectionMetadata {

    // ---- members used by the cycle's callers
    java.util.List<ExportJoin> getExportJoinsUsed() throws com.ralnoro.iquery.metadata.MetadataException;

    /** Says which data sources, columns, filters and joins the export uses. */
    void setExportItemsToUse(java.util.List<ExportDataSource> useDataSources, java.util.List<ExportColumn> useColumns, java.util.List<ExportFilter> useFilterItems, java.util.List<ExportJoin> useJoins) throws com.ralnoro.iquery.metadata.MetadataException;
}
