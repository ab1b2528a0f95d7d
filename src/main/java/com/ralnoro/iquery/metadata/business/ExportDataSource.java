package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

/**
 * The export view of a data source: its SAS table and library.
 */
public interface ExportDataSource extends ExportObject<DataSource, ExportDataSource> {

    /** Whether the column is one of the data source's table. */
    boolean containsColumn(QualifiedColumn column) throws MetadataException;

    /** The table's name qualified by its libref (the short name where there is no libref). */
    String getSASTableNameFullyQualified() throws MetadataException;

    /** The LIBNAME statement of the table's library (empty where the table is in no SAS library). */
    String getSASLibnameStatement(boolean ignorePreAssigned) throws MetadataException;

    boolean isLibraryPreassigned() throws MetadataException;

    String getSASLibref() throws MetadataException;

    String getSASTableNameShort() throws MetadataException;
}
