/*
 * Stand-in for the platform query engine's metadata of an export (com.ralnoro.iquery.metadata.business.ExportGeneralMetadata), a type that 020's
 * export of a model's metadata names; no member of it is called yet.
 */
package com.ralnoro.iquery.metadata.business;

public interface ExportGeneralMetadata {

    // ---- members used by the cycle's callers
    /** The data selection exported. */
    DataSelection getDataSelection();

    /** The data selection exported (the object this metadata stands for). */
    DataSelection getUnderlyingObject();

    com.ralnoro.iquery.metadata.StructureOfData getStructureOfData();

    String getID();

    /** The export object of that unique export name, or null. */
    ExportObject<?, ?> getUniqueExportObject(String uniqueExportName) throws com.ralnoro.iquery.metadata.MetadataException;

    /** The export of the data source. */
    ExportDataSource getExportDataSource(DataSource dataSource, Object... createOptions) throws com.ralnoro.iquery.metadata.MetadataException;
}
