package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportObject;
import com.ralnoro.iquery.metadata.business.ExportObjectFactoryInterface;

/**
 * The base of the export objects of a cube (dimensions, hierarchies, levels, members), whose lookups need
 * an OLAP export metadata.
 *
 * @param <U> the class of the cube's object exported
 * @param <X> the export object's own interface
 */
abstract class ExportOlapItemAbstract<U, X extends ExportObject<U, X>> extends ExportObjectAbstract<U, X> {

    protected ExportOlapItemAbstract(U objectToExport, String uniqueExportName, ExportObjectFactoryInterface<U, X> factory,
            ExportGeneralMetadata exportMetadata) throws MetadataException {
        super(objectToExport, uniqueExportName, factory, exportMetadata);
    }
}
