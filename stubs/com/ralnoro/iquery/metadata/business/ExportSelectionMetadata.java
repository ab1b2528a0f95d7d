/*
 * Stand-in for the platform query engine's metadata of an export of a data selection (com.ralnoro.iquery.metadata.business.ExportSelectionMetadata), a type that 020's
 * export of a model's metadata names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportSelectionMetadata extends ExportGeneralMetadata {

    // ---- members used by the cycle's callers
    java.util.List<ExportDataSource> getExportDataSourcesUsed() throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<ExportColumn> getExportColumnsUsed() throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<ExportColumn> getExportColumnsAvailable() throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<ExportFilter> getExportFiltersUsed() throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<ExportFilter> getExportFiltersSelected() throws com.ralnoro.iquery.metadata.MetadataException;

    java.util.List<ExportFilter> getExportFiltersAvailable() throws com.ralnoro.iquery.metadata.MetadataException;

    /** The export column of the data item. */
    ExportColumn getExportColumn(DataItem underlyingDataItem) throws com.ralnoro.iquery.metadata.MetadataException;
}
