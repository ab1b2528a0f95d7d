package com.ralnoro.iquery.metadata.business;

import com.ralnoro.iquery.metadata.MetadataException;

/**
 * The export view of one object of a data selection (a data source, a column, a filter, a join, a
 * dimension ...). Each is known in its export metadata by a unique export name.
 *
 * @param <U> the class of the object exported
 * @param <X> the export object's own interface
 */
public interface ExportObject<U, X> {

    String getID() throws MetadataException;

    String getLabel();

    String getDescription();

    /** The object exported. */
    U getUnderlyingObject();

    /** The name that identifies the object in its export metadata. */
    String getUniqueExportName();

    /** The export metadata the object belongs to. */
    ExportGeneralMetadata getExportMetadata();
}
