/*
 * Wraps a FilterItem for export. ID, label and description are passed straight through from the
 * wrapped item, and getText renders the item's expression as a string.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ExportFilter;
import com.ralnoro.iquery.metadata.business.ExportGeneralMetadata;
import com.ralnoro.iquery.metadata.business.ExportObjectFactoryInterface;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;

class ExportFilterImpl extends ExportObjectAbstract<FilterItem, ExportFilter> implements ExportFilter {

    /**
     * Construct a new instance.
     */
    public ExportFilterImpl(FilterItem objectToExport, String uniqueExportName,
            ExportObjectFactoryInterface<FilterItem, ExportFilter> factory, ExportGeneralMetadata exportMetadata)
            throws MetadataException {
        super(objectToExport, uniqueExportName, factory, exportMetadata);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getID() throws MetadataException {
        return getUnderlyingObject().getID();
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
    public String getText() throws MetadataException {
        // The text is not stored; it is recomputed on every call from the filter's current
        // expression by the shared StringExpressionUtil instance.
        return StringExpressionUtil.getInstance().getText(getUnderlyingObject().getExpression());
    }
}
