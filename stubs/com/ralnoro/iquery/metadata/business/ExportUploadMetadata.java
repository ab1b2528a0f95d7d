/*
 * Stand-in for the platform query engine's metadata of an uploaded export (com.ralnoro.iquery.metadata.business.ExportUploadMetadata), a type that 020's
 * export of a model's metadata names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportUploadMetadata extends ExportGeneralMetadata {

    // ---- members used by the cycle's callers
    /** The data sources whose tables the export uploads. */
    java.util.List<ExportDataSource> getUploadDataSourcesUsed() throws com.ralnoro.iquery.metadata.MetadataException;

    /** The joins between the uploaded tables. */
    java.util.List<ExportJoin> getUploadJoinsUsed() throws com.ralnoro.iquery.metadata.MetadataException;
}
