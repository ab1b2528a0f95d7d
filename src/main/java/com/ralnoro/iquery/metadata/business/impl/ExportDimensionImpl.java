/*
 * Wraps a Dimension for export. The ID is the dimension's unique name, which is the same value its
 * factory uses to build export names, and the label and description come from the dimension.
 * Hierarchies can only be produced when the export metadata is an ExportOlapMetadata.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ExportDimension;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportHierarchy;
import com.ralnoro.iquery.metadata.business.ExportOlapMetadata;
import com.ralnoro.iquery.metadata.physical.Dimension;

import java.util.List;

class ExportDimensionImpl extends ExportOlapItemAbstract<Dimension, ExportDimension> implements ExportDimension {

    /**
     * Construct a new instance.
     */
    public ExportDimensionImpl(Dimension objectToExport, String uniqueExportName,
            ExportDimensionFactory factory, ExportGeneralMetadata exportMetadata)
            throws MetadataException {
        super(objectToExport, uniqueExportName, factory, exportMetadata);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getID() throws MetadataException {
        return getUnderlyingObject().getDimensionUniqueName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLabel() {
        return getUnderlyingObject().getLabel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        return getUnderlyingObject().getDescription();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ExportHierarchy> getHierarchies() throws MetadataException {
        ExportGeneralMetadata exportMetadata = getExportMetadata();
        if (exportMetadata instanceof ExportOlapMetadata) {
            // The dimension's own hierarchies are turned into export wrappers by the OLAP
            // metadata. Any other metadata type raises MetadataException, and the message names
            // ExportOlapMetadata as the expected class.
            return ((ExportOlapMetadata) exportMetadata).getExportHierarchies(getUnderlyingObject().getHierarchies());
        } else {
            throw new MetadataException(getInvalidExportMetadataMessage(exportMetadata, ExportOlapMetadata.class));
        }
    }
}
